package com.garrilix.common.app

import unnamed.SpUtils

/**
 * The app's run-time state, one place per value: ad playing, ads hidden, the reward cache shown,
 * the ad click count, sign-in running, and the user id (kept in preferences).
 */
object AppState {
    /**
     * Plain fields with no locking or saving. A new process starts from these defaults.
     */
    var adPlaying = false
    var adHidden = false
    var rewardCacheShown = false
    var adClickCount = 0
    var signInRunning = false

    /** A reward ad is on screen (set while it plays). */
    fun isRewardShowing() = adPlaying
    /**
     * Besides the loader's success path, a failed video ends playing through
     * BestInterFullRewardAdPresenter.
     */
    fun setRewardPlaying(playing: Boolean) { adPlaying = playing }
    fun setRewardCacheShow(shown: Boolean) { rewardCacheShown = shown }
    fun setClickCount(count: Int) { adClickCount = count }
    fun isAdHidden() = adHidden
    fun setWechatLoginRunning(running: Boolean) { signInRunning = running }
    /**
     * Returns an empty string when no id has been saved.
     */
    fun getUserId(): String = SpUtils.getString("user_id", "")
    fun setUserId(id: String) = SpUtils.putString("user_id", id)
}

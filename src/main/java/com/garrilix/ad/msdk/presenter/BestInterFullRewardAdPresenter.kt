package com.garrilix.ad.msdk.presenter

import android.app.Activity
import com.garrilix.common.app.AppState
import java.util.WeakHashMap

/** Plays reward videos for one activity through its [LoaderRewardNoPlayAgainPresenter]. */
class BestInterFullRewardAdPresenter private constructor(activity: Activity) {
    /**
     * One loader per activity through getInstance, so its state carries across that activity's
     * videos.
     */
    private val loader = LoaderRewardNoPlayAgainPresenter(activity)

    /**
     * Plays a reward video for [moduleName]; [callback] hears success or failure. A failed video
     * also ends the playing state (the loader ends it on success only), so the next one plays.
     */
    fun showAd(activity: Activity, moduleName: String, callback: LoaderRewardNoPlayAgainPresenter.RewardAdCallback) {
        loader.showRewardVideo(activity, moduleName, object : LoaderRewardNoPlayAgainPresenter.RewardAdCallback {
            override fun success() = callback.success()

            override fun onFail() {
                // Cleared before the caller hears of the failure, so a retry started from onFail
                // is not blocked.
                AppState.setRewardPlaying(false)
                callback.onFail()
            }
        })
    }

    companion object {
        private val instances = WeakHashMap<Activity, BestInterFullRewardAdPresenter>()

        fun getInstance(activity: Activity) = instances.getOrPut(activity) { BestInterFullRewardAdPresenter(activity) }
    }
}

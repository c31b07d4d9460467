/*
 * Loads rewarded-video ads through TTAdNative, keeps the latest loaded ad in cachedAd, and shows
 * it when a caller asks, reporting the outcome through a RewardAdCallback. A load ends in
 * onRewardVideoCached, which either shows the ad at once when showPending is set or hands it to a
 * waiting fetchRewardAd through a one-shot cacheCallback and a blocking deque. showRewardAd
 * installs an interaction listener that settles each session: rewardVerify, set by
 * onRewardArrived, decides whether notifyCallback reports success or failure, on close for most
 * ads and on arrival for ads whose sdkName is "ks". Three CountDownTimers bound the waits: 20 s
 * for a load the user waits on, 20 s for a non-"ks" ad to appear, 30 s for "ks" playback. Each
 * show and the show and playback time-outs start a fresh load, so the next request can find an ad
 * ready.
 */
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.garrilix.common.app.AppState
import com.garrilix.common.dialog.LoadingDialog
import com.garrilix.common.helper.ToastHelper

import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.hgj.jetpackmvvm.util.LogUtils

import unnamed.ActivityUtils
import unnamed.AdConfig
import unnamed.AdEventReporter
import unnamed.AdSdk
import unnamed.AdSwitchConfig
import unnamed.AppLog
import unnamed.ClickUtils
import unnamed.EventReporter
import unnamed.TaskTextProvider
import unnamed.UserStatusUtils

/**
 * Constructing the presenter starts a load at once. The activity passed in is used for the ad
 * native and the dialogs until fetchRewardAd or showRewardVideo replaces it.
 */
class LoaderRewardNoPlayAgainPresenter(activity: Activity) {
    /**
     * Selects the "old" or "new" label sent with each count_reward_video_* event; refreshed from
     * UserStatusUtils on every show.
     */
    private var isOldUser: Boolean = false
    /**
     * One-shot hook run by onRewardVideoCached when no show is pending. fetchRewardAd installs one
     * that pushes cachedAd into the pool on true and then resets itself to the no-op, so later
     * loads feed no pool.
     */
    private var cacheCallback: (Boolean) -> Unit = {}

    //记录当前激励视频激励是否校验通过
    private var rewardVerify = false
    /**
     * 30 s playback timer for "ks" ads; non-null means it is running, so startTimeOut never stacks
     * a second one.
     */
    private var timeOutTimer: CountDownTimer? = null
    private val TAG = LoaderRewardNoPlayAgainPresenter::class.java.simpleName

    //激励视频是否已发放激励
    private var isRewardComplete = false

    //激励视频是否已加载成功
    private var loadSuccess = false

    //激励视频是否已展示
    private var adShown = false

    //当前激励广告加载是否点击
    private var adClicked: Boolean = false
    private var activity: Activity
    private var loadingDialog: LoadingDialog? = null
    private var loadingTimer: CountDownTimer? = null
    private var showTimer: CountDownTimer? = null
    /**
     * Latest ad from onRewardVideoAdLoad. It stays set after being shown, so loadSuccess, which
     * onAdShow clears, is what marks it as usable again or not.
     */
    private var cachedAd: TTRewardVideoAd? = null
    private var reporter: AdEventReporter? = null
    /**
     * Ad of the current show session; set to null while a show waits for a load, and read by the
     * close, reward and reporting paths.
     */
    private var rewardAdToShow: TTRewardVideoAd? = null
    /**
     * When true, the next onRewardVideoCached shows the ad instead of caching it. The loading,
     * show and playback time-outs clear it, so a late load is kept as a cached ad.
     */
    private var showPending = false

    private var moduleType: String = ""
    private var requestId: String = ""
    /**
     * Counts how often the current show request fell back to waiting for a load; showRewardVideo
     * resets it.
     */
    private var retryCount = 0
    /**
     * Attempts in the current load chain; retryLoad raises it before each load, and success or
     * giving up sets it back to 0.
     */
    private var loadTryCount = 0
    private var adNative: TTAdNative? = null
    private var callback: RewardAdCallback? = null

    /**
     * 预缓存激励广告时长，默认10分钟，如果超过这个时间，视为广告已失效
     */
    private var cacheValidDuration: Long = (10 * 60 * 1000).toLong()
    /**
     * Time in ms when the last load was cached with no show pending. fetchRewardAd reuses cachedAd
     * only while now minus this is under cacheValidDuration, 10 * 60 * 1000 = 600000 ms: an ad
     * cached 540 s ago is reused, one cached 660 s ago triggers a new load.
     */
    private var cacheTime: Long = 0

    /**
     * Hand-off queue between the cache callback, which adds on the main path, and fetchRewardAd,
     * which blocks on it from an IO thread.
     */
    private val rewardAdCachePool by lazy { LinkedBlockingDeque<TTRewardVideoAd?>() }

    /**
     * Scope for fetchRewardAd's launch; the SupervisorJob keeps one failing child from cancelling
     * the others.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * notifyCallback calls success at most once and then drops the listener; onFail can come from
     * notifyCallback or from exhausted show retries and leaves the listener in place.
     */
    interface RewardAdCallback {
        /**
         * 广告播放成功
         */
        fun success()

        /**
         * 广告播放失败
         */
        fun onFail()
    }

    /**
     * Preloading here means the first showRewardVideo may already find a ready ad.
     */
    init {
        this.activity = activity
        retryLoad()
    }

    /**
     * 获取预缓存广告，用于一些激励广告的预载加速，提升体验
     * 当前方法优先返回可用的已缓存的广告，如果无可用的广告则会发起请求流程
     */
    suspend fun fetchRewardAd(activity: Activity): TTRewardVideoAd? {
        // With the reward switch at 1 nothing is fetched; showRewardVideo grants the reward
        // without an ad in that state.
        if (AdSwitchConfig.getRewardGoldAdSwitch() == 1) {
            return null
        }
        // Reuse needs a finished load, an ad the mediation manager reports ready, an age under
        // cacheValidDuration and a positive price.
        if (loadSuccess && cachedAd != null && cachedAd?.mediationManager?.isReady == true) {
            if (System.currentTimeMillis() - cacheTime < cacheValidDuration) {
                // The ecpm is a string; one that does not parse becomes -1.0, so an ad without a
                // positive price is never reused. For example "12.5" returns the cached ad, "0"
                // starts a new load.
                val ecpm = cachedAd?.mediationManager?.showEcpm?.ecpm?.toDoubleOrNull() ?: -1.0
                if (ecpm > 0) {
                    //如果广告缓存有效
                    LogUtils.debugInfo(TAG, "广告已缓存时间${(System.currentTimeMillis() - cacheTime) / 1000}s")
                    return cachedAd
                }
            }
        }
        // Clear the pool before a new request, so the wait below is for this request's ad and
        // not an element left over from an earlier call.
        rewardAdCachePool.clear()
        // The timer and the SDK load are started from the main thread, while the caller waits
        // below on IO.
        scope.launch(Dispatchers.Main) {
            // Cleared so the finished load is cached and handed to the pool instead of being
            // shown.
            showPending = false
            this@LoaderRewardNoPlayAgainPresenter.activity = activity
            startLoadingTimeOut()
            retryLoad()
            // The pool only receives cachedAd when the cache callback passes true, which
            // onRewardVideoCached always does.
            cacheCallback = {
                if (it) {
                    rewardAdCachePool.addLast(cachedAd)
                }
                cacheCallback = {}
            }
        }
        // Waits on an IO thread, so a caller on Main lets the load above run, until the cache
        // callback pushes an ad into the pool. A load that never reaches onRewardVideoCached, for
        // example after three failed attempts, gives null after the 20 s loading time-out.
        return withContext(Dispatchers.IO) { rewardAdCachePool.pollFirst(20, TimeUnit.SECONDS) }
    }

    // **********广告展示邏輯************/
    /**
     * 展示激励视频，结果通过回调通知调用方
     */
    fun showRewardVideo(activity: Activity, moduleType: String,
                        callBackListener: RewardAdCallback) {
        AppLog.d(TAG, "showRewardVideo modelType = $moduleType")
        // This returns early only when a fast click comes while a reward is already showing. In
        // every other case the request continues.
        if (ClickUtils.isFastClick() && AppState.isRewardShowing()) {
            AppLog.d(TAG, "2 点击太快 showType = ")
            return
        }
        // Per-request state is reset before deciding, so flags from an earlier session cannot
        // settle this one.
        rewardVerify = false
        isOldUser = UserStatusUtils.isOldUser()
        this.activity = activity
        adShown = false
        retryCount = 0
        isRewardComplete = false
        this.moduleType = moduleType
        callback = callBackListener
        // When a reward is already playing or the switch is 1, no ad is shown; rewardVerify set to
        // true makes notifyCallback report success.
        if (AppState.isRewardShowing() || AdSwitchConfig.getRewardGoldAdSwitch() == 1) {
            //不展示广告，直接回调成功
            rewardVerify = true
            notifyCallback()
        } else {
            Log.d(TAG, "showRewardVideo-isShow:$showPending")
            showRewardAd()
        }
    }

    /**
     * Settles a show. Without rewardVerify it toasts and calls onFail, leaving isRewardComplete
     * false and the callback set. With it, it clears the flag, ends the playing state, marks
     * isRewardComplete so the close, arrival and time-out paths do not settle again, and calls
     * success once before dropping the callback.
     */
    private fun notifyCallback() {
        if (!rewardVerify) {
            AppLog.i(TAG, "setCallback isRewardVerify = false")
            ToastHelper.show("未完整观看广告\n获取"
                + TaskTextProvider.getRewardText() + "失败！")
            callback?.onFail()
            return
        }
        rewardVerify = false
        AppState.setRewardPlaying(false)
        isRewardComplete = true
        AppLog.i(TAG, "setCallback moduleType = $moduleType")
        EventReporter.get().report(AppState, "count_reward_video_play_complete",
            if (isOldUser) "old" else "new")
        AppLog.i(TAG, "rewardVideoAd Callback")
        callback?.success()
        callback = null
    }

    /**
     * 加载激励视频广告
     */
    private fun loadAd() {
        // adNative is created lazily from the current activity and reused. If creation throws, the
        // load is dropped without retry, and a waiting show is left to its time-out.
        if (adNative == null) {
            try {
                adNative = AdSdk.getAdManager().createAdNative(activity)
            } catch (e: Exception) {
                return
            }
        }
        Log.d(TAG, "loadRewardAd-isShow:$showPending")
        Log.e("LoaderRewardPresenter", "加载的广告位id:" + AdConfig.rewardCodeId())
        val adSlot = AdSlot.Builder()
            .setCodeId(AdConfig.rewardCodeId())
            .setAdLoadType(TTAdLoadType.LOAD)
            .setRewardName(TaskTextProvider.getRewardName()) // 奖励的名称
            .setRewardAmount(3)
            .setUserID(AppState.getUserId()) // 用户id
            .setOrientation(1)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(false)
                    .setVolume(0f)
                    .setBidNotify(true)
                    .setUseSurfaceView(false)
                    .setExtraObject("pangle", "pangle media_extra")
                    .setExtraObject("gdt", "gdt custom data")
                    .setExtraObject("ks", "ks custom data")
                    .setExtraObject("gromoreExtra", AdConfig.rewardCodeId())
                    .build()
            )
            .build()
        EventReporter.get().report(AppState, "count_reward_video_load",
            if (isOldUser) "old" else "new")
        adNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                loadSuccess = false
                // Trace: the first load is try 1, failures retry as 2 and 3, and on the third
                // failure 3 > 2 ends the chain and resets the count.
                if (loadTryCount > 2) {
                    loadTryCount = 0
                    // Only a show that is waiting has a loading dialog to close.
                    if (showPending) {
                        dismissDialog()
                    }
                    EventReporter.get().report(AppState, "count_reward_video_load_fail", "$code $message")
                } else {
                    retryLoad()
                }
                Log.e(TAG,
                    "load RewardVideo ad error : " + code + ", " + message + " loadTryCount = " + loadTryCount)
            }

            // This no-argument callback, not onRewardVideoAdLoad, decides between showing and
            // caching.
            override fun onRewardVideoCached() { // 视频物料缓存成功回调
                // The load finished, so the 20 s loading time-out must not fire its toast.
                cancelLoadingTimer()
                loadTryCount = 0
                EventReporter.get().report(AppState, "count_reward_video_load_success",
                    if (isOldUser) "old" else "new")
                Log.d(TAG, "onRewardVideoCached....缓存成功-isShow:$showPending")
                ClickUtils.reset()
                loadSuccess = true
                if (showPending) {
                    showPending = false
                    showRewardAd()
                } else {
                    cacheCallback.invoke(true)
                    // cacheTime is stamped after the callback, and only on this branch; an ad
                    // shown straight away gets no stamp.
                    cacheTime = System.currentTimeMillis()
                }
            }

            // Left empty; cachedAd is taken from onRewardVideoAdLoad instead.
            override fun onRewardVideoCached(ad: TTRewardVideoAd?) {}

            // Stores the ad and marks success before onRewardVideoCached runs; the rest only logs
            // bidding details.
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) { // 视频物料加载成功回调
                cachedAd = ad
                loadSuccess = true
                loadTryCount = 0
                Log.e(TAG, "load RewardVideo ad success !")
                if (cachedAd != null) {
                    AppLog.d(TAG, "showEcpm: " + cachedAd?.mediationManager?.showEcpm)
                }

                //打印多阶竞价及加载信息
                Log.e(TAG, "load RewardVideo ad success !")
                if (cachedAd != null) {
                    val manager = cachedAd?.mediationManager
                    if (manager != null) {
                        if (manager.multiBiddingEcpm != null && !manager.multiBiddingEcpm.isEmpty()) {
                            for (ecpmInfo in manager.multiBiddingEcpm) {
                                if (ecpmInfo != null) {
                                    AppLog.d(TAG, "多阶+client相关信息 " +
                                        "AdNetworkPlatformId" + ecpmInfo.slotId +
                                        "  ReqBiddingType:" + ecpmInfo.reqBiddingType +
                                        "  ecpm:" + ecpmInfo.ecpm +
                                        "  LevelTag:" + ecpmInfo.levelTag +
                                        "  ErrorMsg:" + ecpmInfo.errorMsg)
                                }
                            }
                        }
                        Log.e(TAG, "load RewardVideo ad success " + manager.isReady)
                        AppLog.i(TAG, "reward ad loadinfos: " + cachedAd?.mediationManager?.adLoadInfo)
                    }
                }
            }
        })
    }

    /**
     * 播放过程中30000毫秒超时没有回调，要手动结束活动
     */
    private fun startTimeOut() {
        if (timeOutTimer != null) {
            return
        }
        AppLog.d(TAG, "Video startTimeOut")
        timeOutTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            // Playback ran 30 s without settling: the ad is marked used, a new load starts, and
            // unless the reward is complete the show ecpm is reported and the session settles, as
            // success if onRewardArrived already set rewardVerify, else as failure.
            override fun onFinish() {
                loadSuccess = false
                showPending = false
                retryLoad()
                if (!isRewardComplete) {
                    reportCachedEcpm()
                    Log.e(TAG, "timeout-callBack")
                    notifyCallback()
                }
                dismissDialog()
                cancelTimeOutTimer()
            }
        }.start()
    }

    private fun reportCachedEcpm() {
        rewardAdToShow?.mediationManager?.showEcpm?.let { reportAdEvent(it, "1") }
    }

    /**
     * Report types used by the callers: "1" on show and at playback time-out, "2" on first click,
     * "3" on watch finish. The reporter is created on first use and reused.
     */
    private fun reportAdEvent(ecpmInfo: MediationAdEcpmInfo, reportType: String) {
        if (reporter == null) {
            reporter = AdEventReporter()
        }
        reporter?.report(ecpmInfo, "激励视频", reportType, moduleType)
    }

    private fun onAdClick(ecpmInfo: MediationAdEcpmInfo?) {
        // adClicked limits click reports to one per show; showRewardAd and onAdClose reset it.
        if (ecpmInfo != null && !adClicked) {
            adClicked = true
            AppLog.d(TAG, "onRewardedAdClick")
            reportAdEvent(ecpmInfo, "2")
        }
    }

    /**
     * 取消视频激励超时计时器
     */
    private fun cancelTimeOutTimer() {
        AppLog.d(TAG, "Video cancelTimerOut")
        timeOutTimer?.cancel()
        timeOutTimer = null
    }

    private fun cancelShowTimer() {
        AppLog.d(TAG, "Video cancelShowTimer")
        showTimer?.cancel()
        showTimer = null
    }

    private fun onRewardedAdShow(ecpmInfo: MediationAdEcpmInfo?) {
        if (ecpmInfo != null) {
            AppLog.d(TAG,
                "onRewardedAdShow ad RequestId = " + requestId + " getReqBiddingType() = "
                    + ecpmInfo.reqBiddingType)
            // adShown keeps repeated onAdShow calls from reporting twice; showRewardVideo and
            // onAdClose reset it.
            if (!adShown) {
                adShown = true
                reportAdEvent(ecpmInfo, "1")
                EventReporter.get().report(AppState,"count_reward_video_load_show",
                    if (isOldUser) "old" else "new")
            }
        }
    }

    /**
     * 展示dialog
     */
    private fun showLoadingDialog() {
        AppLog.d(TAG, "initDialog show 0")
        // No dialog is shown for a finished activity.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return
        }
        // Any earlier dialog is closed first, so at most one is referenced.
        if (loadingDialog != null) {
            loadingDialog!!.dismissLoading()
        }
        loadingDialog = LoadingDialog(activity, "加载中,请稍候...", false, true)
        loadingDialog?.show()
    }

    /**
     * 展示广告
     */
    private fun showRewardAd() {
        if (!ActivityUtils.isActivityAlive(activity)) {
            AppLog.i(TAG, "showRewardAd 设置缓存失效 loadSuccess = false")
        }
        // The playing state is set before the attempt; notifyCallback clears it on success.
        AppState.setRewardPlaying(true)
        AppState.setRewardCacheShow(true)
        isOldUser = UserStatusUtils.isOldUser()
        AppState.setClickCount(0)
        adClicked = false
        AppLog.i(TAG, "showRewardAd loadSuccess = $loadSuccess")
        rewardAdToShow = cachedAd

        val isReady = rewardAdToShow?.mediationManager?.isReady
        Log.d(TAG, "showRewardAd TTRewardAd isReady = $isReady")
        // Shown only when loadSuccess is still set and the SDK reports the ad ready; a used ad has
        // loadSuccess cleared by onAdShow.
        if (loadSuccess && rewardAdToShow != null && rewardAdToShow?.mediationManager?.isReady == true) {
            //成功获取到广告，展示广告
            AppLog.d(TAG, "showRewardAd 展示")
            val adToShow = rewardAdToShow
            adToShow?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    // Cleared at show time so only an arrival during this show counts toward
                    // success.
                    rewardVerify = false
                    cancelShowTimer()
                    cancelTimeOutTimer()
                    dismissDialog()
                    // Marks cachedAd as consumed, so neither fetchRewardAd nor a later show reuses
                    // it; the retryLoad below preloads its replacement.
                    loadSuccess = false
                    onRewardedAdShow(adToShow.mediationManager?.showEcpm)
                    showPending = false
                    retryLoad()
                    // A "ks" ad keeps its 30 s playback timer, started again from the show, so a
                    // close before onRewardArrived still settles the session.
                    if (adToShow.mediationManager?.showEcpm?.sdkName == "ks") {
                        startTimeOut()
                    }
                }

                override fun onAdVideoBarClick() {
                    onAdClick(adToShow.mediationManager?.showEcpm)
                }

                // For non-"ks" ads the close settles the session: success if onRewardArrived ran,
                // otherwise the failure toast. "ks" ads settle on arrival or at the playback
                // time-out.
                override fun onAdClose() {
                    adClicked = false
                    adShown = false
                    val sdkName = adToShow.mediationManager?.showEcpm?.sdkName
                    Log.e(TAG, "onAdClose---sdkName-$sdkName")
                    if (rewardAdToShow != null) {
                        val currentSdkName = rewardAdToShow?.mediationManager?.showEcpm?.sdkName
                        if (currentSdkName != "ks" && !isRewardComplete) {
                            notifyCallback()
                            reportWatchFinish()
                        }
                    }
                }

                override fun onVideoComplete() {
                }

                // A playback error turns into a waiting show: a new load with showPending set is
                // shown as soon as it is cached, behind a fresh loading dialog.
                override fun onVideoError() {
                    showPending = true
                    retryLoad()
                    dismissDialog()
                    showLoadingDialog()
                }

                override fun onRewardVerify(isVerify: Boolean, rewardAmount: Int, rewardName: String?,
                                            errorCode: Int, errorMsg: String?) {
                }

                // Sets rewardVerify so the next settle reports success; "ks" ads settle right here
                // instead of on close.
                override fun onRewardArrived(
                    isRewardValid: Boolean, rewardType: Int,
                    extraInfo: Bundle?
                ) {
                    Log.e(TAG, "onRewardArrived--isRewardValid-" + isRewardValid + "-")
                    rewardVerify = true
                    if (rewardAdToShow != null) {
                        val ecpmInfo = rewardAdToShow?.mediationManager?.showEcpm
                        if (ecpmInfo != null) {
                            Log.e(TAG, "onRewardArrived--sdkName-" + ecpmInfo.sdkName)
                            if (ecpmInfo.sdkName == "ks") {
                                if (!isRewardComplete) {
                                    notifyCallback()
                                    reportWatchFinish()
                                }
                            }
                        }
                    }
                }


                override fun onSkippedVideo() {
                    Log.e(TAG, "onRewardSkippedVideo----")
                }
            })
            adToShow?.showRewardVideoAd(activity)
            val ecpmInfo = adToShow?.mediationManager?.showEcpm
            // "ks" ads get the 30 s playback timer, which onAdShow starts again. Other networks get
            // the 20 s show timer, which onAdShow cancels.
            if (ecpmInfo?.sdkName == "ks") {
                startTimeOut()
            } else {
                startShowTimeOut()
            }
        } else {
            // No ready ad: the user gets a loading dialog and the request waits for a load.
            showLoadingDialog()
            //清空待展示的广告
            rewardAdToShow = null
            // A show waits for a load at most four times per showRewardVideo call, because
            // retryCount is reset there. After that it closes the loading dialog and reports the
            // failure.
            if (retryCount > 3) {
                AppLog.i(TAG, "---广告加载失败重试次数大于3次---")
                dismissDialog()
                callback?.onFail()
                return
            }
            retryCount += 1
            // The loading timer is guarded, so a repeated wait keeps the original 20 s deadline
            // instead of restarting it.
            startLoadingTimeOut()
            showPending = true
            retryLoad()
        }
    }

    /**
     * 取消视频激励加载计时器
     */
    private fun cancelLoadingTimer() {
        AppLog.d(TAG, "Video cancelLoadingTimer")
        if (loadingTimer != null) {
            loadingTimer!!.cancel()
            loadingTimer = null
        }
    }

    /**
     * 记录加载次数并重新加载广告
     */
    private fun retryLoad() {
        // Every load, from init, fetch, show, retry and time-outs, passes through here, so
        // loadTryCount counts the whole chain.
        loadTryCount++
        loadAd()
    }

    private fun reportWatchFinish() {
        // Reports type "3" for the current show's ad; nothing is sent when it has no show ecpm.
        if (rewardAdToShow != null) {
            val ecpmInfo = rewardAdToShow?.mediationManager?.showEcpm
            if (ecpmInfo != null) {
                AppLog.i(TAG, "adReportVideoWatchFinish adReport click id = "
                    + rewardAdToShow?.mediationManager?.showEcpm?.slotId)
                reportAdEvent(ecpmInfo, "3")
            }
        }
    }

    /**
     * 20秒倒计时后仍然没有加载成功自动关闭dialog
     */
    private fun startLoadingTimeOut() {
        // One timer at a time; a second call while it runs keeps the first deadline.
        if (loadingTimer != null) {
            return
        }
        AppLog.d(TAG, "Video startLoadingTimeOut")
        loadingTimer = object : CountDownTimer(20000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            // Clearing showPending means a load that finishes later is cached rather than popping
            // up after the toast.
            override fun onFinish() {
                showPending = false
                ToastHelper.show("状态准备未就绪，请稍后再试")
                cancelLoadingTimer()
                dismissDialog()
            }
        }.start()
    }

    /**
     * Does nothing when no dialog is open, so every path may call it.
     */
    private fun dismissDialog() {
        loadingDialog?.dismissLoading()
        loadingDialog = null
        AppLog.d(TAG, "shutDialog onDismiss")
    }

    /**
     * Gives a non-"ks" ad 20 s to reach onAdShow, which cancels this timer; on expiry the ad is
     * treated as unusable and a new load starts.
     */
    private fun startShowTimeOut() {
        if (showTimer != null) {
            return
        }
        AppLog.d(TAG, "Video startShowTimeOut")
        showTimer = object : CountDownTimer(20000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                cancelShowTimer()
                EventReporter.get().report(AppState,
                    "count_reward_video_time_out", if (isOldUser) "old" else "new")
                loadSuccess = false
                showPending = false
                ToastHelper.show("状态准备未就绪，请稍后再试")
                dismissDialog()
                retryLoad()
            }
        }.start()
    }

}

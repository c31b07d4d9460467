// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk), which can't be had. No ad
// service is rebuilt: a load answers on the main looper with a ready ad, a reward video plays to its
// end (show, reward arrived, close) from network "pangle" (or one a test names) with a positive
// ecpm, a banner is a plain placeholder view and an interstitial a placeholder over the screen that
// closes by itself.
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager

/** Test switches of the stand-in. */
object TTAdSdkStub {
    /** When set, the next reward video closes before its reward arrives (then the switch resets). */
    @JvmField
    var nextAdUnfinished = false

    /** The network that serves the ads loaded from now on. */
    @JvmField
    var network = "pangle"

    /** How long an interstitial stays on screen before it closes. */
    const val INTERSTITIAL_MS = 3000L

    internal val main = Handler(Looper.getMainLooper())

    /**
     * The ecpm here is always 120.5 from the network a test picks, whereas the SDK reports the
     * figures of the ad actually shown.
     */
    internal fun ecpm(slot: AdSlot) = MediationAdEcpmInfo(network, slot.codeId, "120.5", 1, "1", "")

    /** The plain placeholder that stands for an ad's creative. */
    internal fun placeholder(activity: Activity, text: String) = TextView(activity).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.rgb(69, 90, 100))
        minHeight = 120
    }
}

enum class TTAdLoadType { LOAD, PRELOAD }

/** An ad request. */
class AdSlot private constructor(val codeId: String, val mediationAdSlot: MediationAdSlot?) {
    class Builder {
        private var codeId = ""
        private var mediation: MediationAdSlot? = null
        fun setCodeId(id: String) = apply { codeId = id }
        /**
         * This stub drops the load type, reward name and amount, user id and orientation, while
         * the SDK sends them with the ad request.
         */
        fun setAdLoadType(type: TTAdLoadType) = this
        fun setRewardName(name: String) = this
        fun setRewardAmount(amount: Int) = this
        fun setUserID(id: String?) = this
        fun setOrientation(orientation: Int) = this
        fun setMediationAdSlot(slot: MediationAdSlot) = apply { mediation = slot }
        fun build() = AdSlot(codeId, mediation)
    }
}

/** The SDK's manager, returned by the app's AdSdk.getAdManager(). */
object TTAdManager {
    fun createAdNative(activity: Activity) = TTAdNative(activity)
}

/** Loads ads; every answer comes on the main looper. */
class TTAdNative(private val activity: Activity) {
    interface RewardVideoAdListener {
        fun onError(code: Int, message: String?)
        fun onRewardVideoAdLoad(ad: TTRewardVideoAd?)
        fun onRewardVideoCached()
        fun onRewardVideoCached(ad: TTRewardVideoAd?)
    }

    interface FullScreenVideoAdListener {
        fun onError(code: Int, message: String?)
        fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?)
    }

    interface NativeExpressAdListener {
        fun onError(code: Int, message: String?)
        fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?)
    }

    fun loadRewardVideoAd(slot: AdSlot, listener: RewardVideoAdListener) {
        TTAdSdkStub.main.post {
            val ad = TTRewardVideoAd(MediationRewardManager(TTAdSdkStub.ecpm(slot)))
            listener.onRewardVideoAdLoad(ad)
            listener.onRewardVideoCached()
            listener.onRewardVideoCached(ad)
        }
    }

    fun loadFullScreenVideoAd(slot: AdSlot, listener: FullScreenVideoAdListener) {
        TTAdSdkStub.main.post { listener.onFullScreenVideoAdLoad(TTFullScreenVideoAd()) }
    }

    fun loadBannerExpressAd(slot: AdSlot, listener: NativeExpressAdListener) {
        TTAdSdkStub.main.post { listener.onNativeExpressAdLoad(listOf(TTNativeExpressAd(TTAdSdkStub.placeholder(activity, "AD")))) }
    }
}

/** A loaded reward video. */
class TTRewardVideoAd(val mediationManager: MediationRewardManager?) {
    interface RewardAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onVideoError()
        fun onRewardVerify(isVerify: Boolean, rewardAmount: Int, rewardName: String?, errorCode: Int, errorMsg: String?)
        fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?)
        fun onSkippedVideo()
    }

    private var listener: RewardAdInteractionListener? = null

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener) {
        this.listener = listener
    }

    /** Plays the ad to its end, or closes it early when [TTAdSdkStub.nextAdUnfinished] was set. */
    fun showRewardVideoAd(activity: Activity) {
        mediationManager?.shown = true
        val unfinished = TTAdSdkStub.nextAdUnfinished
        TTAdSdkStub.nextAdUnfinished = false
        TTAdSdkStub.main.post { listener?.onAdShow() }
        TTAdSdkStub.main.post {
            if (unfinished) {
                listener?.onSkippedVideo()
            } else {
                listener?.onVideoComplete()
                listener?.onRewardVerify(true, 3, null, 0, null)
                listener?.onRewardArrived(true, 0, null)
            }
            listener?.onAdClose()
        }
    }
}

/** A loaded interstitial: a placeholder over the screen for [TTAdSdkStub.INTERSTITIAL_MS]. */
class TTFullScreenVideoAd {
    interface FullScreenVideoAdInteractionListener {
        fun onAdShow()
        fun onAdClose()
    }

    private var listener: FullScreenVideoAdInteractionListener? = null

    fun setFullScreenVideoAdInteractionListener(listener: FullScreenVideoAdInteractionListener) {
        this.listener = listener
    }

    fun showFullScreenVideoAd(activity: Activity) {
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        val view = TTAdSdkStub.placeholder(activity, "AD")
        root.addView(view, FrameLayout.LayoutParams(-1, -1))
        TTAdSdkStub.main.post { listener?.onAdShow() }
        TTAdSdkStub.main.postDelayed({
            root.removeView(view)
            listener?.onAdClose()
        }, TTAdSdkStub.INTERSTITIAL_MS)
    }
}

/** A loaded banner; its view is the placeholder. */
class TTNativeExpressAd(val expressAdView: View)

/*
 * Loads and shows one full-screen video ad per call for an activity. Every outcome ends in the
 * listener's onAdClose: a load error, a null ad, or the ad closing. A caller waiting on that
 * callback therefore always continues, and onAdShow fires only when an ad actually appears.
 */
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import unnamed.AdSdk
import unnamed.EventReporter
import unnamed.AdListener
import java.util.WeakHashMap

/** Shows interstitials for one activity and tells the listener when one shows and closes. */
class InterFullSinglePresenter private constructor() {
    fun showAd(position: Int, listener: AdListener, activity: Activity) {
        // The code id is built from the position, so position 3 gives "interstitial_3".
        val slot = AdSlot.Builder().setCodeId("interstitial_$position").build()
        AdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot, object : TTAdNative.FullScreenVideoAdListener {
            // A failure is reported as a close, so the caller's flow goes on as if an ad had
            // ended.
            override fun onError(code: Int, message: String?) = listener.onAdClose()

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                // A load that returns no ad counts as a close as well.
                ad ?: return listener.onAdClose()
                ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    override fun onAdShow() {
                        // The show event is reported before the listener is told, and its label is
                        // the position as text.
                        EventReporter.report(activity, "interstitial_show", position.toString())
                        listener.onAdShow()
                    }

                    override fun onAdClose() = listener.onAdClose()
                })
                // The interaction listener is set before showing, so the show and close callbacks
                // are not missed.
                ad.showFullScreenVideoAd(activity)
            }
        })
    }

    companion object {
        /**
         * The instance holds no per-activity state, but it is still cached per activity. Weak keys
         * drop the entry with the activity.
         */
        private val instances = WeakHashMap<Activity, InterFullSinglePresenter>()

        fun getInstance(activity: Activity) = instances.getOrPut(activity) { InterFullSinglePresenter() }
    }
}

/*
 * Loads a banner express ad through the ad SDK. The code id comes from the stored position, and
 * the stored module becomes the label of the show event. setPosition must run before showBanner,
 * or position 0 and an empty module are used.
 */
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import unnamed.AdSdk
import unnamed.EventReporter

/** Shows a banner ad in a container, labelled with its position and module. */
open class BannerAdPresenter(@Suppress("UNUSED_PARAMETER") activity: Activity) {
    private var position = 0
    private var module = ""

    fun setPosition(position: Int, module: String) {
        this.position = position
        this.module = module
    }

    fun showBanner(container: ViewGroup, activity: Activity) {
        // The code id is built from the position, so position 0, as AdPresenter sets it, gives
        // "banner_0".
        val slot = AdSlot.Builder().setCodeId("banner_$position").build()
        AdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            // A load error is ignored, and the container keeps whatever it already shows.
            override fun onError(code: Int, message: String?) {}

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                // Only the first ad is used. A null or empty list returns without touching the
                // container.
                val ad = ads?.firstOrNull() ?: return
                // Clears the container first, so a repeated call replaces the old banner instead
                // of stacking another.
                container.removeAllViews()
                container.addView(ad.expressAdView)
                // The event is reported only after the ad view has been added.
                EventReporter.report(activity, "banner_show", module)
            }
        })
    }
}

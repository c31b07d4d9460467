/*
 * Keeps one banner presenter per activity for dialog bottom ads. setAdConfig stores an on or off
 * switch and fixes the banner position at 0, and showAd loads a banner only while the switch is
 * on.
 */
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.widget.FrameLayout
import java.util.WeakHashMap

/** The bottom ad of dialogs: a banner in their ad layout. */
class AdPresenter(activity: Activity) : BannerAdPresenter(activity) {
    private var enabled = true

    fun setAdConfig(show: Boolean, module: String, extra: String) = apply {
        enabled = show
        setPosition(0, module)
    }

    fun showAd(activity: Activity, layout: FrameLayout) {
        if (enabled) showBanner(layout, activity)
    }

    companion object {
        private val instances = WeakHashMap<Activity, AdPresenter>()

        /**
         * The WeakHashMap lets an entry disappear once its activity is no longer referenced
         * elsewhere.
         */
        fun getInstance(activity: Activity) = instances.getOrPut(activity) { AdPresenter(activity) }
    }
}

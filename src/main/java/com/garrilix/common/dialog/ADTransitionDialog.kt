/*
 * Shows a countdown popup that closes itself when the count runs out and then plays a reward video
 * through the shared ad presenter. onCreate starts tick, which rewrites the text once a second on
 * a main-looper handler and schedules the next tick until the count is spent. The ad outcome comes
 * back through RewardAdCallback, and only success reaches the caller's callback.
 */
package com.garrilix.common.dialog

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.ad.msdk.presenter.LoaderRewardNoPlayAgainPresenter
import com.garrilix.feed.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

/**
 * A short transition before a reward video: [text] with a countdown of [SECONDS], then the video;
 * [callback] runs once the video has finished (an unfinished one only tells the user).
 */
class ADTransitionDialog(
    context: Context,
    private val text: String? = null,
    private val callback: () -> Unit
) : CenterPopupView(context) {
    private val handler = Handler(Looper.getMainLooper())
    private var left = SECONDS

    override fun getImplLayoutId() = R.layout.dialog_ad_transition

    override fun onCreate() {
        super.onCreate()
        tick()
    }

    private fun tick() {
        findViewById<TextView>(R.id.tvAdTransition).text =
            "${text ?: context.getString(R.string.ads_transition_default)}\n$left"
        // The decrement happens after the check, so with SECONDS at 3 the text shows 3, 2, 1 and
        // then 0, and only the tick that showed 0 goes on to the ad, about three seconds after
        // onCreate.
        if (left-- > 0) {
            handler.postDelayed({ tick() }, 1000)
            return
        }
        dismiss()
        // The cast holds for dialogs built by showAdTransition, which creates them over the
        // activity it was given.
        val activity = context as Activity
        BestInterFullRewardAdPresenter.getInstance(activity).showAd(activity, "ad_transition",
            object : LoaderRewardNoPlayAgainPresenter.RewardAdCallback {
                override fun success() = callback()
                override fun onFail() {}
            })
    }

    companion object {
        const val SECONDS = 3

        fun showAdTransition(activity: Activity?, callback: () -> Unit) = showAdTransition(activity, null, callback)

        fun showAdTransition(activity: Activity?, text: String?, callback: () -> Unit) {
            activity ?: return
            XPopup.Builder(activity).asCustom(ADTransitionDialog(activity, text, callback)).show()
        }
    }
}

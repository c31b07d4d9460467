/*
 * Shows a centered popup telling the user how many more groups remain before the reward, with a
 * progress bar, a close button, a confirm button and an ad frame. onCreate fills the views from
 * the constructor values, then loads the ad through AdPresenter. Confirm runs the caller's
 * callback before dismissing.
 */
package com.garrilix.feed.ui.dialog

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.garrilix.ad.msdk.presenter.AdPresenter
import com.garrilix.feed.R
import com.lxj.xpopup.core.CenterPopupView

import unnamed.TaskTextProvider

class ADPlanRedPaperDialog(
    context: Context,
    private val joinedCount: Int,
    private val targetCount: Int,
    private val adPlanEnabled: Boolean?,
    private val confirmCallback: (() -> Unit)
) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_ad_plan_red_paper

    override fun onCreate() {
        super.onCreate()
        findViewById<AppCompatImageView>(R.id.ivConfirm).let {
            // A null adPlanEnabled falls back to the zero-red button image, just as false does.
            it.setImageResource(if (adPlanEnabled == true) R.drawable.ic_ad_plan_button else R.drawable.ic_zero_red_button)
            it.setOnClickListener {
                confirmCallback()
                dismiss()
            }
        }
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvContent).let {
            // The remaining count is targetCount minus joinedCount, so 3 joined of 5 gives 2.
            // There is no clamp, so a joinedCount above the target shows a negative number.
            it.text =
                "再领${targetCount - joinedCount}个群${TaskTextProvider.getTimeUnit()}后可${TaskTextProvider.getRewardText()}"
        }


        findViewById<ProgressBar>(R.id.progressBar).let {
            // This is an integer percentage: 3 of 5 gives 300 / 5 = 60. A targetCount of 0 throws
            // ArithmeticException.
            it.progress = (joinedCount * 100) / targetCount
        }

        showAd(findViewById(R.id.flAd))
    }

    private fun showAd(layout: FrameLayout) {
        // The popup must be built with an Activity context, or this cast throws
        // ClassCastException.
        val activity = context as Activity
        AdPresenter(activity).apply {
            setPosition(1, "${TaskTextProvider.getTimeUnit()}任务未满足弹窗")
            showAd(activity, layout)
        }
    }
}

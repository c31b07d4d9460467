/*
 * Shows a full-screen popup after a nine-grid lottery result, with a zero button and a continue
 * button. The continue button's icon and the code it reports depend on a status passed in through
 * setResult. setResult must run before onCreate, which reads the status to pick the icon. Each tap
 * invokes the stored callback with a code, then dismisses. A bottom ad is also shown, and the same
 * view event is tracked in both onShow and onCreate.
 */
package com.garrilix.feed.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.WindowManager

import androidx.databinding.DataBindingUtil

import com.garrilix.base.BaseCenterPopup
import com.garrilix.common.app.CommonApp
import com.garrilix.common.bean.qcjb.BottomADParam
import com.garrilix.feed.R
import com.garrilix.feed.databinding.DialogNineLotteryResultBinding

import unnamed.EventReporter
import unnamed.ScreenUtils
import unnamed.TaskTextProvider

//九宫格抽奖结果展示与操作弹窗
@SuppressLint("ViewConstructor")
class NineLotteryResultDialog(
    context: Context,
) : BaseCenterPopup(context) {

    override fun getImplLayoutId() = R.layout.dialog_nine_lottery_result

    /**
     * Defaults to 0. Without setResult, the continue button shows the ad icon and reports 1.
     */
    private var status: Int = 0
    /**
     * Assigned by setResult, which must run before either button is tapped, or the click throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var resultCallback: ((Int) -> Unit)
    /**
     * Returns the popup itself, so this call can be chained before showing it.
     */
    fun setResult(status: Int, callback: (Int) -> Unit) = apply { this.status = status; resultCallback = callback }

    /**
     * Lets the popup span the whole screen width.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth(CommonApp.appContext)

    override fun onShow() {
        super.onShow()
        EventReporter.getInstance()
            .trackEvent(CommonApp.appContext, "ctxtq_lose_view")
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        dialog?.let {
            // The !! throws if the dialog has no window. The attributes are assigned back so the
            // 0.7 dim amount takes effect.
            dialog?.window?.attributes!!.let {
                it.dimAmount = 0.7f
                dialog?.window?.attributes = it
            }
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        }
        setBackgroundColor(context.resources.getColor(R.color.color2190A0))
        // bind returns null when contentView has no binding, and in that case neither button gets
        // a listener.
        DataBindingUtil.bind<DialogNineLotteryResultBinding>(contentView)?.let { binding ->

            binding.continueButton.text = "继续${TaskTextProvider.getActionText()}"
            // Status 0 and 2 show the small ad icon at the start, and 1 clears all drawables. Any
            // other value leaves the drawables untouched.
            when (status) {
                0 -> {
                    binding.continueButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.mipmap.icon_samll_ad, 0, 0, 0
                    )
                }

                1 -> {
                    binding.continueButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, 0, 0
                    )
                }

                2 -> {
                    binding.continueButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.mipmap.icon_samll_ad, 0, 0, 0
                    )
                }
            }
            // The ad label embeds the continue text set above, so this call must stay after that
            // assignment.
            showBottomAd(binding.adContainer, BottomADParam(true, "九宫格-${binding.continueButton.text}",""))
            // The zero button reports 0 whatever the status is.
            binding.zeroButton.setOnClickListener {
                resultCallback.invoke(0)
                dismiss()
            }

            binding.continueButton.setOnClickListener {
                // Status 0 and 2 report 1, and status 1 reports 2. Any other status reports
                // nothing but still dismisses.
                when (status) {
                    0 -> {
                        resultCallback.invoke(1)
                    }

                    1 -> {
                        resultCallback.invoke(2)
                    }

                    2 -> {
                        resultCallback.invoke(1)
                    }
                }
                dismiss()
            }
        }

        // The same event is also tracked in onShow.
        EventReporter.getInstance().trackEvent(CommonApp.appContext, "ctxtq_lose_view")
    }

    override fun initPopupContent() {
        super.initPopupContent()
        val params = popupContentView.layoutParams
        // Adds 100 to the reported screen height, so 1920 becomes 2020 and the content is taller
        // than the screen.
        params.height = ScreenUtils.getScreenHeight(CommonApp.appContext) + 100
        popupContentView.layoutParams = params
    }
}

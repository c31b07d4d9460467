/*
 * Shows a full-screen centered popup that tells the user a withdrawal cannot go ahead and then
 * reports back. tipType 0 gives the insufficient-balance wording and any other value gives the
 * used-up daily count wording, built from TaskTextProvider pieces. The window is dimmed to 0.7
 * behind the popup. Both the close icon and the confirm button dismiss it and pass 0 to callback,
 * so the caller cannot tell them apart.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.WindowManager
import androidx.annotation.NonNull
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawTipBinding
import com.garrilix.common.app.CommonApp
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ScreenUtils
import unnamed.TaskTextProvider

@SuppressLint("ViewConstructor")
class WithdrawTipDialog(
    @NonNull activity: Activity,
    @NonNull private val tipType: Int,
    private val callback: (Int) -> Unit
) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_withdraw_tip

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(CommonApp.appContext)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        dialog?.let {
            val params = dialog?.window?.attributes
            params!!.dimAmount = 0.7f
            dialog?.window?.attributes = params
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        val binding = DataBindingUtil.bind<DialogWithdrawTipBinding>(contentView)
        if (binding != null) {
            binding.titleTv.text =
                if (tipType == 0) "${TaskTextProvider.accountText()}${TaskTextProvider.coinText()}${TaskTextProvider.balanceText()}不足" else "可${TaskTextProvider.withdrawText()}次数不足"
            // Both branches end with the withdraw word plus 吧~, so only the lead-in differs; the
            // second branch contains a forced line break.
            binding.contentTv.text =
                "${if (tipType == 0) "${TaskTextProvider.earnText()}更多${TaskTextProvider.coinText()}再来" else "今日“极速${TaskTextProvider.withdrawText()}”${TaskTextProvider.withdrawText()}次数已\n用完，明日再来"}${TaskTextProvider.withdrawText()}吧~"

            binding.closeIv.setOnClickListener {
                dismiss()
                callback(0)
            }

            binding.confirmBtn.setOnClickListener {
                dismiss()
                callback(0)
            }


        }
    }

    override fun initPopupContent() {
        super.initPopupContent()
        val params = popupContentView.layoutParams
        // The content is 100 more than the screen height, as in the success popup.
        params.height = 100 + ScreenUtils.getScreenHeight(CommonApp.appContext)
        popupContentView.layoutParams = params
    }
}

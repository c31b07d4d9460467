/*
 * Shows a centered popup saying the payment action failed because no wallet of the chosen kind is
 * bound, and reports the user's tap back to the caller. payType 2 picks the zfb icon and 支付宝
 * wording and any other value picks the wx ones, with the remaining words taken from
 * TaskTextProvider. Bind runs the optional onBind and close passes payType to callback; both then
 * dismiss the popup.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import androidx.annotation.NonNull
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawBindPayBinding
import com.garrilix.common.app.CommonApp
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ScreenUtils
import unnamed.TaskTextProvider

@SuppressLint("ViewConstructor")
class PayBindDialog(
    @NonNull activity: Activity,
    private val payType: Int,
    private val callback: (payType: Int) -> Unit,
    private val onBind: (() -> Unit)?=null
) : CenterPopupView(activity) {


    override fun getImplLayoutId(): Int = R.layout.dialog_withdraw_bind_pay

    /**
     * Caps the popup's width at the full screen width.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(CommonApp.appContext)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // When the content view has no data binding this is null, and the popup then shows no
        // texts and has no listeners.
        val binding = DataBindingUtil.bind<DialogWithdrawBindPayBinding>(contentView)
        if (binding != null) {
            binding.payIconIv.setImageResource(if (payType == 2) R.mipmap.withdraw_zfb else R.mipmap.withdraw_wx)
            binding.titleTv.text = "${if (payType == 2) "支付宝" else "微信"}${TaskTextProvider.payActionText()}失败"
            binding.contentTv.text = "你的${TaskTextProvider.accountText()}当前还未绑定${if (payType == 2) "支付宝" else "微信"} \n绑定成功后方可${TaskTextProvider.withdrawText()}～"

            binding.bindBtn.setOnClickListener {
                onBind?.invoke()
                dismiss()
            }

            binding.closeBtn.setOnClickListener {
                callback(payType)
                dismiss()
            }
        }
    }
}

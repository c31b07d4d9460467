/*
 * Shows a full-screen centered success popup with the credited amount, a payment-type icon, a
 * title and an HTML line announcing a new task. The fields are read only in onCreate and nothing
 * in this class assigns them, so they must be set before the popup is created. callback is
 * lateinit and throws if a button is tapped before it is assigned. Continue sends 0 and withdraw
 * sends 1, each after dismissing.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.text.Html
import android.util.Log
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSuccessNewBinding
import com.garrilix.common.app.CommonApp
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ScreenUtils
import unnamed.TaskTextProvider

@SuppressLint("ViewConstructor")
class WithdrawSuccessNewDialog protected constructor() : CenterPopupView(null) {

    private var amount = 0f // 金额
    private var payType = 0 // 支付方式
    private var title: String? = null // 标题
    private var detail: String? = null // 详情
    private lateinit var callback: (Int) -> Unit

    override fun getImplLayoutId(): Int = R.layout.dialog_withdraw_success_new

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(CommonApp.appContext)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // Copies the window attributes, sets the dim to 0.7, writes them back and enables
        // FLAG_DIM_BEHIND so the area behind the popup darkens.
        dialog?.let {
            val params = dialog?.window?.attributes
            params!!.dimAmount = 0.7f
            dialog?.window?.attributes = params
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        val binding = DataBindingUtil.bind<DialogWithdrawSuccessNewBinding>(contentView)
        if (binding != null) {
            Log.e("gaohua", "moneyTv:${binding.moneyTv}")
            // Float formatting: 1.5f shows as +1.5, and the default 0f shows as +0.0.
            binding.moneyTv.text = "+$amount"
            binding.payTypeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (payType == 2) R.mipmap.icon_success_zfb else R.mipmap.icon_success_wx,
                0,
                0,
                0
            )

            // The <br> becomes a line break, and a null detail is printed as the word null.
            binding.taskTv.text =
                Html.fromHtml("收到一个新的${TaskTextProvider.withdrawText()}任务<br>$detail")
            binding.titleTv.text = title

            binding.continueBtn.setOnClickListener {
                dismiss()
                callback(0)
            }

            binding.withdrawBtn.setOnClickListener {
                dismiss()
                callback(1)
            }

        }
    }

    override fun initPopupContent() {
        super.initPopupContent()
        val params = popupContentView.layoutParams
        // Makes the content 100 more than the screen height, so 1920 becomes 2020.
        params.height = 100 + ScreenUtils.getScreenHeight(CommonApp.appContext)
        popupContentView.layoutParams = params
    }
}

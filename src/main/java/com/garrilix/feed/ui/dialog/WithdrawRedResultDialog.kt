/*
 * Shows a centered popup with a money amount and dims the window behind it to 0.7. Text size, top
 * margin and the title's vertical offset depend on whether the amount string is longer than four
 * characters. Close only dismisses, while continue dismisses and then runs callback. Every
 * dismissal, whatever the path, runs dismissCallback through onDismiss, so continue triggers both
 * callbacks.
 */
package com.garrilix.feed.ui.dialog

import android.app.Activity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.garrilix.common.app.CommonApp
import com.garrilix.feed.R
import com.garrilix.feed.databinding.DialogWithdrawRedResultBinding
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ScreenUtils
import unnamed.dp
import unnamed.throttleClick

open class WithdrawRedResultDialog(
    activity: Activity, private val money: String,
    private val callback: () -> Unit,
    private val dismissCallback: () -> Unit
) :
    CenterPopupView(activity) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_red_result
    }

    override fun getMaxWidth(): Int {
        // Caps the popup width at the full screen width, measured through the application
        // instance.
        return ScreenUtils.getScreenWidth(CommonApp.instance)
    }

    override fun onDismiss() {
        super.onDismiss()
        dismissCallback()
    }

    override fun onCreate() {
        super.onCreate()
        // The dim settings are applied only when a backing dialog exists.
        if (dialog != null) {
            val attributes = dialog?.window?.attributes
            attributes!!.dimAmount = 0.7f
            dialog?.window?.attributes = attributes
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        val binding = DataBindingUtil.bind<DialogWithdrawRedResultBinding?>(contentView)

        if (binding != null) {
            binding.moneyTv.text = money
            // Longer amounts use a smaller font and a different offset
            binding.titleLayout.translationY =
                -context.dp(if (money.length > 4) 0f else 6f)
                    .toFloat()
            // For example, "12.50" has five characters, which gives 40sp text, a 30dp top margin
            // and no title shift. "8.8" gets 63sp text, a 14dp margin and a 6dp upward shift.
            binding.moneyTv.textSize = if (money.length > 4) 40f else 63f
            var params = binding.moneyTv.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = context.dp(if (money.length > 4) 30f else 14f)
            binding.moneyTv.layoutParams = params
            binding.closeIv.throttleClick {
                dismiss()
            }
            binding.continueTv.throttleClick {
                dismiss()
                callback()
            }
        }
    }
}

/*
 * Shows a centered popup where the user picks between the wx and zfb rows and then confirms or
 * closes. payType holds the current pick and starts at 2, so zfb is preselected. Each row's click
 * listener updates payType and swaps the selected state and check-mark visibility between the two
 * rows. Confirm dismisses and passes 2 for zfb or 1 otherwise to onSelected, while close passes 0,
 * so 0 means the popup was closed without confirming.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.View
import androidx.annotation.NonNull
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSelectPayTypeCommonBinding
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class WithdrawSelectPayTypeDialog(
    @NonNull activity: Activity,
    amount: Double,
    private val onSelected: (payType: Int) -> Unit,
)  : CenterPopupView(activity) {

    /**
     * Current choice: 1 after tapping the wx row, and 2 after tapping the zfb row or when neither
     * row was tapped.
     */
    var payType = 2
    fun setChecked(checked: Boolean) {

    }

    override fun getImplLayoutId(): Int = R.layout.dialog_withdraw_select_pay_type_common

    override fun onDestroy() {
        super.onDestroy()
        Log.e("gaohua","onDestroy---")
    }

    override fun onDismiss() {
        super.onDismiss()
        Log.e("gaohua","onDismiss---")
    }

    override fun onCreate() {
        super.onCreate()
        val binding = DataBindingUtil.bind<DialogWithdrawSelectPayTypeCommonBinding>(contentView)
        if (binding != null) {
            binding.closeIv.setOnClickListener {
                dismiss()
                onSelected(0)
            }

            // Net effect of these four lines: the zfb row is selected, the wx row is not, and the
            // zfb check mark is shown, which matches the default payType of 2.
            binding.wxLayout.isSelected = true
            binding.zfbLayout.isSelected = true
            binding.wxLayout.isSelected = false
            binding.zfbCheckIv.visibility = View.VISIBLE

            binding.wxLayout.setOnClickListener {
                payType = 1
                binding.wxLayout.isSelected = true
                binding.zfbLayout.isSelected = false
                binding.wxCheckIv.visibility = View.VISIBLE
                binding.zfbCheckIv.visibility = View.GONE
            }

            binding.zfbLayout.setOnClickListener {
                payType = 2
                binding.zfbLayout.isSelected = true
                binding.wxLayout.isSelected = false
                binding.zfbCheckIv.visibility = View.VISIBLE
                binding.wxCheckIv.visibility = View.GONE
            }

            // Any payType other than 2 is reported as 1.
            binding.confirmBtn.setOnClickListener {
                if (payType==2){
                    dismiss()
                    onSelected(2)
                }else{
                    dismiss()
                    onSelected(1)
                }
            }
        }
    }
}

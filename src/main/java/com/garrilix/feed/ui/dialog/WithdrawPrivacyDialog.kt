/*
 * Shows a centered two-button popup whose subtitle is the withdraw_privacy string filled with a
 * fixed argument. Only the cancel button reports back: it passes true to revokeCallback before
 * dismissing, while confirm just dismisses.
 */
package com.garrilix.feed.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.hjq.shape.view.ShapeTextView
import com.garrilix.feed.R
import com.lxj.xpopup.core.CenterPopupView

class WithdrawPrivacyDialog(context: Context,
                            private val revokeCallback: (Boolean) -> Unit) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_confirm
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_sub_title).text = context.getString(R.string.withdraw_privacy, "\u4e00\u70b9\u91d1\u559c")
        findViewById<ShapeTextView>(R.id.tvCancel).setOnClickListener {
            onCancelClick(it)
        }
        findViewById<ShapeTextView>(R.id.tvConfirm).setOnClickListener {
            onConfirmClick(it)
        }
    }

    override fun getPopupWidth(): Int {
        return 0
    }

    override fun getPopupHeight(): Int {
        return 0
    }

    private fun onConfirmClick(view: View) {
        dismiss()
    }

    private fun onCancelClick(view: View) {
        // Cancel is the only path that calls revokeCallback, so closing the popup any other way
        // never invokes it.
        revokeCallback.invoke(true)
        dismiss()
    }
}

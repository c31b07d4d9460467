package com.garrilix.common.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A small modal loading dialog: a spinner and, when [showMessage], the [message] under it. */
class LoadingDialog(activity: Activity, message: String, cancelable: Boolean, showMessage: Boolean) : Dialog(activity) {

    init {
        // Whether back press or an outside tap closes the dialog follows [cancelable].
        setCancelable(cancelable)
        val box = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
            addView(ProgressBar(activity))
        }
        // Without showMessage the text view is never added, so [message] goes unused.
        if (showMessage) box.addView(TextView(activity).apply { text = message })
        setContentView(box)
    }

    /** Closes the dialog when it is showing. */
    fun dismissLoading() {
        // Does nothing when the dialog is already closed or was never shown.
        if (isShowing) dismiss()
    }
}

package com.garrilix.common.helper

import android.view.Gravity
import android.widget.Toast
import com.garrilix.common.app.CommonApp
import unnamed.ThreadHelper

/** Short toasts on the main thread. */
object ToastHelper {

    /** Shows [msg] (nothing when empty), centred when [isCenter]. */
    fun show(msg: String?, isCenter: Boolean = false) {
        // Null or empty returns before the thread hop, so nothing is queued.
        if (msg.isNullOrEmpty()) return
        // Toast needs a looper thread; posting to the UI thread lets background callers use this.
        ThreadHelper.runOnUiThread {
            val toast = Toast.makeText(CommonApp.appContext, msg, Toast.LENGTH_SHORT)
            if (isCenter) toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }
}

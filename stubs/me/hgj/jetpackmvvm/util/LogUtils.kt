// Stand-in for JetpackMvvm's me.hgj.jetpackmvvm.util.LogUtils (library not served here).
package me.hgj.jetpackmvvm.util

import android.util.Log

/** Debug logging. */
object LogUtils {
    fun debugInfo(tag: String?, msg: String?) {
        // Always logs, unlike the library's log switch.
        Log.d(tag, msg ?: "")
    }
}

/*
 * Thin wrappers that pass tag and message straight to android.util.Log at debug and info level.
 */
package unnamed

import android.util.Log

/** The app's log. */
object AppLog {
    fun d(tag: String, msg: String) { Log.d(tag, msg) }
    fun i(tag: String, msg: String) { Log.i(tag, msg) }
}

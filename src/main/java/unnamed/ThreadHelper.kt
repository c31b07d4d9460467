package unnamed

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread. */
object ThreadHelper {
    /** Runs [task] now when on the main thread, else posts it there. */
    fun runOnUiThread(task: Runnable) {
        // On the main thread the task runs before this returns; elsewhere it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else Handler(Looper.getMainLooper()).post(task)
    }
}

/** A piece of work for [ThreadHelper.runOnUiThread]. */
abstract class UiTask : Runnable

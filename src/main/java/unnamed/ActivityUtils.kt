package unnamed

import android.app.Activity

/** One alive check under the three names the callers use. */
object ActivityUtils {
    /** True when [activity] exists and is neither finishing nor destroyed. */
    fun isActivityAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    fun isAlive(activity: Activity?) = isActivityAlive(activity)
    fun isActivityActive(activity: Activity?) = isActivityAlive(activity)
}

package unnamed

import android.app.Activity

/** The activity alive check. */
object ActivityUtils {
    /** True when [activity] exists and is neither finishing nor destroyed. */
    fun isActivityAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed
}

package unnamed

import com.garrilix.common.app.CommonApp

/** App package facts. */
object AppUtils {
    /** The installed versionCode (the manifest's android:versionCode). */
    @Suppress("DEPRECATION")
    fun getVersionCode(): Int {
        val context = CommonApp.appContext
        // The Int versionCode; any major part of a long version code is not read.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    }
}

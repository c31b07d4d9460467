/*
 * Small display helpers that read from the given context's resources, falling back to
 * CommonApp.appContext when the activity or context is null. The density conversions round half up
 * by adding 0.5 before truncating. The status bar helpers change the window's system UI flags and
 * color.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.garrilix.common.app.CommonApp

/** Screen size in pixels. */
object ScreenUtils {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}

/** dp and px conversion. */
object DensityUtils {
    /**
     * Example: 16dp at density 2.75 gives 44.0, plus 0.5 is 44.5, which truncates to 44 px.
     */
    fun dp(context: Context?, value: Float): Int =
        (value * (context ?: CommonApp.appContext).resources.displayMetrics.density + 0.5f).toInt()

    /**
     * The inverse of dp: 44px at density 2.75 gives 16.0, plus 0.5, which truncates to 16.
     */
    fun px2dp(px: Int): Int = (px / CommonApp.appContext.resources.displayMetrics.density + 0.5f).toInt()
}

fun Context.dp(value: Float): Int = DensityUtils.dp(this, value)

/** Status bar: content drawn under a transparent bar, its height, dark icons. */
object StatusBarUtils {
    @Suppress("DEPRECATION")
    fun setTranslucent(activity: Activity?) {
        val window = activity?.window ?: return
        // Overwrites every other systemUiVisibility flag, so setDarkText must run after this one
        // to keep dark icons.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    fun getStatusBarHeight(activity: Activity?): Int {
        val res = (activity ?: CommonApp.appContext).resources
        // Looks up the platform's status_bar_height dimen by name; returns 0 when the resource is
        // missing.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @Suppress("DEPRECATION")
    fun setDarkText(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}

/** View size helpers. */
object ViewUtils {
    fun setHeight(view: View, height: Int) {
        // With no params yet, this creates params with width MATCH_PARENT. In either case the
        // height is set and the params are reassigned, so the view lays out again.
        view.layoutParams = (view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
            .apply { this.height = height }
    }
}

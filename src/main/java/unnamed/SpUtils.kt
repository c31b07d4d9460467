/*
 * Typed get and put calls over the private SharedPreferences file "app_prefs". Each getter returns
 * its default for a missing key. Each put uses apply, so the value changes in memory at once and
 * is written to disk in the background.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.garrilix.common.app.CommonApp

/** The app's preferences (one SharedPreferences file of [CommonApp]). */
object SpUtils {
    /**
     * This is a getter, so each call asks the context for the file again.
     */
    private val sp: SharedPreferences
        get() = CommonApp.appContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun getBoolean(key: String, def: Boolean = false) = sp.getBoolean(key, def)
    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
    /**
     * getString may return null; the elvis operator turns that into def.
     */
    fun getString(key: String, def: String = ""): String = sp.getString(key, def) ?: def
    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()
    fun getInt(key: String, def: Int = 0) = sp.getInt(key, def)
    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()
    fun getLong(key: String, def: Long = 0L) = sp.getLong(key, def)
    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()
}

package com.garrilix.feed.home

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.destroy.LogOutFragment
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.feed.R
import com.garrilix.feed.ui.adapter.UserSettingAdapter
import com.garrilix.feed.ui.fragment.ToolAboutUsFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.hjq.bar.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The settings page, opened from the home's settings entry. */
class SettingsJobsTest : HomeTest() {
    lateinit var page: BaseReplaceFragmentActivity
    private val rows: RecyclerView get() = page.findViewById(R.id.rvSetting)
    private val data get() = (rows.adapter as UserSettingAdapter).data

    private fun openSettings(): Intent {
        launch()
        started()
        act.findViewById<View>(R.id.tvSettings).performClick()
        val intent = started().single()
        page = open(intent)
        idleUntil { data.isNotEmpty() }
        return intent
    }

    private fun row(id: Int) = rows.row(data.indexOfFirst { it.id == id })
    private fun tap(id: Int) = row(id).performClick().also { advance(100) }
    private fun updateDot() = row(1).findViewById<View>(R.id.stv_small_red_dot).visibility

    @Test
    fun rowsComeFromServerAndOpenTheirPages() {
        openSettings()
        assertEquals(listOf("Check for updates", "Privacy policy", "About us", "User agreement", "Cancel account"),
            data.indices.map { rows.row(it).findViewById<TextView>(R.id.tvTitle).text.toString() })
        assertEquals(View.VISIBLE, updateDot())
        tap(2)
        val web = started(page).single()
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("${server.url}page/privacy", web.getStringExtra("Url"))
        assertEquals("Privacy policy", web.getStringExtra("Title"))
        tap(9)
        assertTrue(opened(page).single() is LogOutFragment)
        tap(3)
        assertTrue(opened(page).single() is ToolAboutUsFragment)
    }

    @Test
    fun backgroundVoiceSwitchIsSavedAndReadBack() {
        val controller = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, openSettings()).setup()
        page = controller.get()
        assertFalse(page.findViewById<View>(R.id.logoutText).isSelected)
        page.findViewById<View>(R.id.logoutText).performClick()
        assertTrue(page.findViewById<View>(R.id.logoutText).isSelected)
        page = controller.recreate().get()
        assertTrue(page.findViewById<View>(R.id.logoutText).isSelected)
        controller.pause().stop().destroy()
    }

    @Test
    fun updateCheckWithAndWithoutUpdate() {
        server.home.latestVersion = 1
        openSettings()
        assertEquals(View.INVISIBLE, updateDot())
        server.home.latestVersion = 2
        tap(1)
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Version code 2: faster pages and fixes.", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals(View.VISIBLE, updateDot())
        dialog.dismiss()

        server.home.latestVersion = 1
        tap(1)
        idleUntil { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" }
        assertEquals(View.INVISIBLE, updateDot())
    }

    @Test
    fun agreementDialogCancelOpensAppDetails() {
        openSettings()
        tap(8)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tvCancel).performClick()
        advance(100)
        val intent = started(page).single()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals(Uri.parse("package:" + page.packageName), intent.data)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun titleBarBackFinishes() {
        openSettings()
        page.findViewById<TitleBar>(R.id.titleBar).leftView.performClick()
        assertTrue(page.isFinishing)
    }
}

package com.garrilix.feed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.feed.ui.MainActivity
import com.garrilix.feed.ui.fragment.UserSettingFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import appserver.HomeRoutes
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeScratchTest : AppTest() {
    fun texts(v: View, out: MutableList<String> = mutableListOf()): MutableList<String> {
        if (!v.isShown) return out
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }
    fun shot(v: View, name: String) {
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888); v.draw(Canvas(b))
        File("target/screenshots/$name.png").apply { parentFile.mkdirs() }.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun settings() {
        val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { texts(act.window.decorView).contains("Settings") }
        idleUntil { texts(act.window.decorView).contains("Guest 10001") }
        val f = HomeScratchTest::class.java // keep
        act.window.decorView.findViewById<View>(R.id.tvSettings).performClick()
        val intent = shadowOf(act).nextStartedActivity
        println("settings intent: $intent ${intent?.extras?.keySet()}")
        val s = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, intent).setup().get()
        idleUntil { texts(s.window.decorView).contains("About us") }
        println("settings shows: " + texts(s.window.decorView))
        shot(s.window.decorView, "settings")
        val rv = s.window.decorView.findViewById<RecyclerView>(R.id.rvSetting)
        val voice = s.window.decorView.findViewById<View>(R.id.logoutText)
        voice.performClick(); println("voice selected=${voice.isSelected}")
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { ShadowDialog.getLatestDialog() != null }
        println("dialog shown: ${ShadowDialog.getLatestDialog()}")
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        println("row 2 intent: ${shadowOf(s).nextStartedActivity?.extras}")
        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        println("row 3 intent: ${shadowOf(s).nextStartedActivity?.extras}")
        rv.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        println("after agreement: " + texts(s.window.decorView))
        shot(s.window.decorView, "agreement")
    }
}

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
        idleUntil { texts(act.window.decorView).any { it.startsWith("\u00a5") } }
        println("home shows: " + texts(act.window.decorView) + " user=" + server.user.name)
        val content = act.findViewById<View>(android.R.id.content)
        advance(60000); shadowOf(android.os.Looper.getMainLooper()).idle()
        shot(content, "home_content")
        content.findViewById<View>(R.id.tvKefu).performClick()
        println("kefu intent: ${shadowOf(act).nextStartedActivity?.extras}")
        val rv = content.findViewById<RecyclerView>(R.id.rvRedPaper)
        while (shadowOf(act).nextStartedActivity != null) {}
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        println("group intent: ${shadowOf(act).nextStartedActivity?.extras}")
        println("home after click: " + texts(content))
        val w = Robolectric.buildActivity(com.garrilix.common.webview.WebViewActivity::class.java,
            android.content.Intent().putExtra("Url", server.url + "page/kefu").putExtra("Title", "Customer service")).setup().get()
        println("web shows: " + texts(w.window.decorView))
    }
}

package com.garrilix.feed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import appserver.AppServer
import com.garrilix.common.network.ApiClient
import com.garrilix.feed.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.AppConfigStore
import java.io.File
import java.time.Duration

/**
 * The start: runs the server stand-in on a free loopback port, points the app at it, launches the
 * launcher activity, prints the texts the home shows and writes a picture of it to
 * target/screenshots/home.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        // Port 0 lets the server take any free port. The real address is read back through
        // server.url.
        val server = AppServer.start(0)
        try {
            ApiClient.baseUrl = server.url
            var configLoaded = false
            // The load calls back through the main looper, so the loop below idles it until the
            // flag flips. Unlike AppTest.idleUntil, this wait has no deadline.
            AppConfigStore.load { configLoaded = true }
            while (!configLoaded) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val root = activity.window.decorView
            val texts = mutableListOf<String>()
            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idle()
                texts.clear()
                collectTexts(root, texts)
                // The loop runs at least 11 passes (over half a second of sleeps) even once the
                // name shows, so later parts of the home can arrive. After 100 passes (about 5 s)
                // it goes on regardless.
                if (texts.any { it.contains(server.user.name) } && i > 10) break
                Thread.sleep(50)
            }
            // Lets the first screen's timed parts (the daily interstitial) run their course.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            texts.clear()
            collectTexts(root, texts)
            println("The home shows:")
            texts.forEach { println("  $it") }
            // createBitmap throws on a zero width or height, so the decor view must already be
            // laid out by setup().
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // This is a relative path, resolved against the run's working directory.
            val file = File("target/screenshots/home.png")
            file.parentFile?.mkdirs()
            // PNG is lossless, so the quality argument of 100 has no effect.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: ${file.absolutePath}")
        } finally {
            server.stop()
        }
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) (0 until view.childCount).forEach { collectTexts(view.getChildAt(it), texts) }
    }
}

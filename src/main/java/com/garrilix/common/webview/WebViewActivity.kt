package com.garrilix.common.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** Shows the page at extra "Url" in a WebView under the title of extra "Title"; extra "Task" is not read. */
class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing title shows as blank, not as "null".
        val pageTitle = intent.getStringExtra("Title") ?: ""
        title = pageTitle
        val titleView = TextView(this).apply {
            text = pageTitle
            textSize = 18f
            setPadding(32, 24, 32, 24)
        }
        val webView = WebView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView)
            // -1 is MATCH_PARENT: the web view fills the height left under the title.
            addView(webView, LinearLayout.LayoutParams(-1, -1))
        })
        // Without a Url extra nothing is loaded. openPage always puts one, empty when url is null.
        intent.getStringExtra("Url")?.let { webView.loadUrl(it) }
    }

    companion object {
        /** Opens [url] under [title]; the two flags are taken as the callers pass them and change nothing here. */
        fun openPage(context: Context?, url: String?, title: String, showTitle: Boolean, fromTask: Boolean) {
            // A null context opens nothing.
            context ?: return
            val intent = Intent(context, WebViewActivity::class.java)
                .putExtra("Url", url ?: "")
                .putExtra("Title", title)
            // startActivity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or it
            // throws.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun launch(activity: Activity, url: String?, title: String?, showTitle: Boolean) =
            openPage(activity, url, title ?: "", showTitle, false)

        fun start(activity: Activity, url: String?, title: String, showTitle: Boolean) =
            openPage(activity, url, title, showTitle, false)
    }
}

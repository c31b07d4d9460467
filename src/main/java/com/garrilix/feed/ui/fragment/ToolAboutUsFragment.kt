/*
 * Builds its view in code as one padded text view, with no layout file.
 */
package com.garrilix.feed.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garrilix.feed.R
import unnamed.AppUtils

/** The about page: the app's name and version. */
class ToolAboutUsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            // Fills the format string with the app name and AppUtils' version code; the padding is
            // in raw pixels, not dp.
            text = getString(R.string.home_about_text, getString(R.string.app_name), AppUtils.getVersionCode())
            setPadding(48, 48, 48, 48)
        }
}

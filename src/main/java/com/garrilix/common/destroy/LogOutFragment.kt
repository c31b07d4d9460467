package com.garrilix.common.destroy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garrilix.feed.R

/** The account cancellation page: tells the user how to close the account. */
class LogOutFragment : Fragment() {
    /**
     * The view is built in code, so no layout is inflated. The padding is in pixels, not dp.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            setText(R.string.home_log_out_text)
            setPadding(48, 48, 48, 48)
        }
}

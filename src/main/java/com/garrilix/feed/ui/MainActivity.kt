package com.garrilix.feed.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.feed.ui.fragment.FeedHomeFragment

/**
 * The launcher: shows the home feed, from which the groups, the settings and the withdraw dialog
 * are reached.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation. After a recreation the manager restores the fragment itself, and
        // adding another would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, FeedHomeFragment())
                .commit()
        }
    }
}

package com.garrilix.mvvm.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** An activity that shows one fragment, named with its arguments in the intent that starts it. */
open class BaseReplaceFragmentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState != null) return
        // Without a class name there is nothing to show, so the activity finishes.
        val name = intent.getStringExtra(KEY_FRAGMENT) ?: return finish()
        // Built by class name, so the fragment needs a constructor the factory can call.
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
        fragment.arguments = intent.getBundleExtra(KEY_ARGUMENTS)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }

    companion object {
        private const val KEY_FRAGMENT = "fragment_class"
        private const val KEY_ARGUMENTS = "fragment_arguments"

        /** Starts the activity showing [fragment]; for a result through [launcher] when one is given. */
        fun startFragment(fragment: Fragment, activity: Activity, launcher: ActivityResultLauncher<Intent>?) {
            // Only the class name and arguments travel; other state of the passed fragment is
            // lost.
            val intent = Intent(activity, BaseReplaceFragmentActivity::class.java)
                .putExtra(KEY_FRAGMENT, fragment.javaClass.name)
                .putExtra(KEY_ARGUMENTS, fragment.arguments)
            if (launcher != null) launcher.launch(intent) else activity.startActivity(intent)
        }
    }
}

package com.garrilix.feed.helper

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garrilix.feed.ui.fragment.FeedWithdrawFragment
import unnamed.DismissCallback
import unnamed.GsonUtils
import unnamed.SpUtils

/**
 * Opens the withdraw dialog (FeedWithdrawFragment) from the home and from a chat group. The dialog
 * loads the balance and counts from the server itself.
 */
class WithdrawEntryHelper private constructor() {
    companion object {
        /**
         * A single instance, created on the first getInstance call; Kotlin's default lazy is
         * synchronized.
         */
        private val helper by lazy { WithdrawEntryHelper() }

        @JvmStatic
        fun getInstance() = helper
    }

    /** From the home: remembers the first group, which the red result's "later" jumps to. */
    fun toWithdraw(activity: Activity, fragment: Fragment, balance: Double, allWithdrawNum: Int, haveWithdrawNum: Int, groupType: Int, groupName: String) {
        // Written as JSON {"type": groupType, "name": groupName} under "group_info". Every call
        // replaces the previous value.
        SpUtils.putString("group_info", GsonUtils.toJson(mapOf("type" to groupType, "name" to groupName)))
        showWithdraw(activity, fragment, balance, allWithdrawNum, haveWithdrawNum) {}
    }

    /** Shows the dialog; [onWithdrawSuccess] runs when it closes after a withdrawal. */
    fun showWithdraw(activity: Activity, fragment: Fragment, balance: Double, allWithdrawNum: Int, haveWithdrawNum: Int, onWithdrawSuccess: () -> Unit) {
        val dialog = FeedWithdrawFragment.getInstance()
        dialog.setDismissListener(object : DismissCallback {
            override fun onDismissed() {
                // A non-null withdrawResult at dismiss counts as a withdrawal. Closing without one
                // skips the callback.
                if (dialog.mViewModel.withdrawResult.value != null) onWithdrawSuccess()
            }
        })
        // Uses the activity's manager when it is a FragmentActivity, otherwise the fragment's
        // child manager.
        dialog.showDialog((activity as? FragmentActivity)?.supportFragmentManager ?: fragment.childFragmentManager)
    }
}

package unnamed

import android.app.Activity
import com.garrilix.common.dialog.LoadingDialog

/** Shows one [LoadingDialog] at a time. */
object LoadingDialogUtils {
    private var dialog: LoadingDialog? = null

    fun showLoading(activity: Activity, message: String) {
        // Closes any open dialog first, so only one is ever shown.
        dismissLoading()
        dialog = LoadingDialog(activity, message, false, true).apply { show() }
    }

    fun dismissLoading() {
        dialog?.dismissLoading()
        // Cleared even when nothing was open, so a second dismiss does nothing.
        dialog = null
    }
}

/** A loading state without a screen of its own: ending it closes the [LoadingDialogUtils] dialog. */
object LoadingHelper {
    var loading = false
        private set

    fun startState() = true
    fun endState() = false

    fun setState(state: Boolean) {
        loading = state
        // Ending the state closes the dialog; starting it shows none.
        if (!state) LoadingDialogUtils.dismissLoading()
    }
}

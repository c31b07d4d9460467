/*
 * Builds a plain AlertDialog in the fragment's context to show an update answer.
 */
package unnamed

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.garrilix.common.bean.UpdateInfoBean
import com.garrilix.feed.R

/** Shows the update notice: the new version and its notes. */
class UpdateDialogHelper {
    fun show(fragment: Fragment, info: UpdateInfoBean) {
        // A fragment with no context yet gives null here, and then nothing is shown.
        val context = fragment.context ?: return
        // The title uses versionName, falling back to the numeric version as text; the OK button
        // only closes the dialog.
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.home_update_title, info.versionName ?: info.version.toString()))
            .setMessage(info.content)
            .setPositiveButton(R.string.home_ok, null)
            .show()
    }
}

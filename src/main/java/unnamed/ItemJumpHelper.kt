package unnamed

import android.app.Activity
import androidx.core.os.bundleOf
import com.garrilix.feed.chat_group.ui.fragment.ChatGroupFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity

/** The one way into a chat group: ChatGroupFragment in its own activity, with the legal-jump flag. */
object ItemJumpHelper {
    fun jump(activity: Activity?, type: Int, name: String) {
        // No activity, no jump.
        activity ?: return
        val fragment = ChatGroupFragment().apply {
            // These keys must match what ChatGroupFragment reads, since only the class and its
            // arguments reach the new activity.
            arguments = bundleOf("chat_group_type" to type, "chat_group_name" to name, "chat_group_is_legal_jump" to true)
        }
        BaseReplaceFragmentActivity.startFragment(fragment, activity, null)
    }
}

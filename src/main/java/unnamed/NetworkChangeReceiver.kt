package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Calls its listener on each connectivity-change broadcast it is registered for. */
class NetworkChangeReceiver : BroadcastReceiver() {
    private var listener: (() -> Unit)? = null

    fun setOnNetworkChangeListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The intent is not read, so every received broadcast fires; with no listener set it is
        // ignored.
        listener?.invoke()
    }
}

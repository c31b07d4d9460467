// Stand-in for JetpackMvvm's me.hgj.jetpackmvvm.network.manager.NetState and NetworkStateManager (library not served here).
package me.hgj.jetpackmvvm.network.manager

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** A network state: connected or not. */
class NetState(val isSuccess: Boolean = true)

/** Holds the current [NetState]; whoever sees the network change posts the new state. */
class NetStateLiveData : MutableLiveData<NetState>(NetState()) {
    /** Observes while the fragment's view lives. */
    fun observeInFragment(fragment: Fragment, observer: Observer<NetState>) {
        observe(fragment.viewLifecycleOwner, observer)
    }
}

/** The app-wide network state holder. */
class NetworkStateManager private constructor() {
    /**
     * Replays its value to new observers, unlike the library's UnPeekLiveData.
     */
    val mNetworkStateCallback = NetStateLiveData()

    companion object {
        val instance: NetworkStateManager by lazy { NetworkStateManager() }
    }
}

package com.garrilix.common.network

/** A page that can load its data again. */
interface ReloadListener {
    /**
     * No arguments: the page itself must know what to fetch again.
     */
    fun onReload()
}

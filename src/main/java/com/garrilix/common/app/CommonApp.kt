package com.garrilix.common.app

import android.app.Application
import android.content.Context
import unnamed.AppConfigStore

/** The app's Application: keeps the process-wide instance and loads the remote config at start. */
open class CommonApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppConfigStore.load()
    }

    /** Whether an ad is playing; the value is kept in [AppState]. */
    fun setAdPlaying(playing: Boolean) = AppState.setRewardPlaying(playing)

    companion object {
        lateinit var instance: CommonApp
        val appContext: Context get() = instance.applicationContext
    }
}

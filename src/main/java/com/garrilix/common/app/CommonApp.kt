package com.garrilix.common.app

import android.app.Application
import android.content.Context
import unnamed.AppConfigStore

/** The app's Application: keeps the process-wide instance and loads the remote config at start. */
open class CommonApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before the config load, so code run from load can already use appContext.
        instance = this
        AppConfigStore.load()
    }

    companion object {
        /**
         * Reading this before onCreate throws UninitializedPropertyAccessException.
         */
        lateinit var instance: CommonApp
        val appContext: Context get() = instance.applicationContext
    }
}

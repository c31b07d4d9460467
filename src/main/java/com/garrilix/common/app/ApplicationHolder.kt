package com.garrilix.common.app

import android.app.Application
import android.content.Context

/** The application context under the name some screens use; see [CommonApp]. */
object ApplicationHolder {
    val context: Context get() = CommonApp.appContext
}

/** The application under the name some dialogs use; see [CommonApp]. */
object AppHolder {
    val app: Application get() = CommonApp.instance
}

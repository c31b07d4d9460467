package com.garrilix.common.helper

import com.garrilix.common.app.CommonApp
import com.garrilix.feed.R

/** App facts shown in settings. */
object AppInfoHelper {
    /** The filing number from the `filing_number` string; empty when the app has none. */
    @JvmStatic
    fun getFilingNumber(): String = CommonApp.appContext.getString(R.string.filing_number)
}

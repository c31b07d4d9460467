package com.garrilix.common.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** An AlertDialog that shows the view given with setView. */
open class CustomViewDialog(activity: Activity?, cancelable: Boolean) : AlertDialog(activity!!, cancelable, null)

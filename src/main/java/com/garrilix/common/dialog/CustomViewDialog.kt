package com.garrilix.common.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** An AlertDialog that shows the view given with setView; VerifyDialog is the same dialog. */
open class CustomViewDialog(activity: Activity?, cancelable: Boolean) : AlertDialog(activity!!, cancelable, null)

typealias VerifyDialog = CustomViewDialog

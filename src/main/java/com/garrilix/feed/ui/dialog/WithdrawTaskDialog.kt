/*
 * Shows a popup for a withdrawal task with an amount, a bar of progress out of total, a title
 * image chosen by pay type and a live countdown to a deadline. Instances come only from the nested
 * Build, whose deadline is one second past the next midnight and whose setCallback wraps the
 * action so it fires at most once. The callback gets 0 from the close button, 1 from the open
 * button and 2 from onDismiss. Both buttons dismiss after reporting, so the once-only wrapper
 * keeps the later 2 from reaching the caller. When the deadline passes, the countdown loop
 * dismisses the popup, which reports 2.
 */
package com.garrilix.feed.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.garrilix.common.base.BaseFullPopupView
import com.garrilix.feed.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import unnamed.TaskTextProvider
import unnamed.TrackClick
import unnamed.format

@SuppressLint("ViewConstructor")
class WithdrawTaskDialog private constructor(
    context: Context,
    private val amount: String,
    private val progress: Int,
    private val total: Int,
    private val deadline: Calendar,
    private val payType: Int,
    private val dismissOnTouchOutside: Boolean,
    private val dismissOnBackPressed: Boolean,
    private var callback: (Int) -> Unit
) : BaseFullPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_task
    }

    override fun onDismiss() {
        super.onDismiss()
        callback.invoke(2)
    }

    override fun onCreate() {
        super.onCreate()
        // These flags come from the builder, and both default to true.
        popupInfo.isDismissOnTouchOutside = dismissOnTouchOutside
        popupInfo.isDismissOnBackPressed = dismissOnBackPressed
        setType(payType)
        findViewById<TextView>(R.id.layAmountTv).text = amount
        findViewById<TextView>(R.id.layUnitTv).text = TaskTextProvider.unit().toString()
        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.max = total
        progressBar.progress = progress
        findViewById<ImageView>(R.id.openIv)
            .setImageResource(
                when {
                    // A finished task, such as 5 of 5 or 6 of 5, shows the finish button image,
                    // while 3 of 5 shows the new one.
                    progress >= total -> {
                        R.mipmap.tx_icon_task_video_btn_finish
                    }
                    else -> {
                        R.mipmap.tx_icon_task_video_btn_new
                    }
                }
            )
        findViewById<TextView>(R.id.progressTv).text = "$progress"
        findViewById<TextView>(R.id.progressCountTv).text = "/$total"
        findViewById<View>(R.id.closeIv).setOnClickListener(object : View.OnClickListener {
            @TrackClick(desc = "\u4efb\u52a1\u5f39\u7a97-\u5173\u95ed", key = "cashout-popup-click", name = "cashout")
            override fun onClick(view: View) {
                callback.invoke(0)
                dismiss()
            }
        })
        findViewById<View>(R.id.openIv).setOnClickListener { onOpenClick(it) }
        startCountDown()
    }

    private fun setType(payType: Int) {
        // Only payType 1 picks the first title image; 0, the builder default, and every other
        // value fall through to the second.
        if (payType == 1) {
            findViewById<ImageView>(R.id.layTitleIv).setImageResource(R.mipmap.icon_wx_title)
        } else {
            findViewById<ImageView>(R.id.layTitleIv).setImageResource(R.mipmap.icon_zfb_title)
        }
    }

    override fun getPopupWidth(): Int {
        return 0
    }

    override fun getPopupHeight(): Int {
        return 0
    }

    private fun onOpenClick(view: View) {
        callback.invoke(1)
        dismiss()
    }

    // Updates the countdown text every second and closes the dialog once the deadline has passed
    private fun startCountDown() {
        val textView = findViewById<TextView>(R.id.countDownTv)
        // The loop reads the clock on IO and posts the text and the closing to Main; it ends with
        // the lifecycle scope.
        lifecycleScope.launch(Dispatchers.IO) {
            var deadline = deadline
            while (true) {
                val nowCalendar = Calendar.getInstance()
                val nowTime = nowCalendar.timeInMillis
                val endTime = deadline.timeInMillis
                // For example, a deadline 90 seconds ahead gives a positive difference that is
                // formatted and shown. Once the clock reaches the deadline, the difference is zero
                // or negative and the loop stops.
                val diffTime = endTime - nowTime
                if (diffTime <= 0) {
                    withContext(Dispatchers.Main) {
                        // isShow keeps the loop from dismissing a popup the user has already
                        // closed.
                        if (isShow) {
                            dismiss()
                        }
                    }
                    return@launch
                }
                val time = diffTime.format()
                withContext(Dispatchers.Main) {
                    textView.text = time
                }
                // Each tick takes one second plus the time spent on the clock read and the Main
                // switches, so the ticks drift slightly later.
                delay(1000L)
            }
        }
    }

    class Build {
        private var payType = 0
        /**
         * Gives tomorrow's date at 00:00:01 in the default time zone, fixed when the Build is
         * created; no setter changes it.
         */
        private var deadline = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 1)
        }
        /**
         * This no-op default means a dialog built without setCallback ignores all three codes.
         */
        private var callback: (Int) -> Unit = {}
        private var dismissOnTouchOutside = true
        private var dismissOnBackPressed = true

        fun setPayType(payType: Int): Build {
            this.payType = payType
            return this
        }

        // The given action runs at most once
        fun setCallback(callback: (Int) -> Unit): Build {
            // Clearing pendingCallback before invoking ensures only the first of close, open or
            // dismiss reaches the caller.
            var pendingCallback: ((Int) -> Unit)? = callback
            this.callback = {
                if (pendingCallback != null) {
                    val action = pendingCallback!!
                    pendingCallback = null
                    action(it)
                }
            }
            return this
        }

        fun build(activity: Activity,
                  amount: String,
                  progress: Int,
                  total: Int): WithdrawTaskDialog {
            // The same deadline Calendar object is passed to every dialog built from one Build.
            return WithdrawTaskDialog(activity,
                amount,
                progress,
                total,
                deadline,
                payType,
                dismissOnTouchOutside,
                dismissOnBackPressed,
                callback)
        }
    }
}

/*
 * Builds the chat group's popups on XPopup: an input box, a general dialog with a title, a text
 * and up to two buttons, and two helpers that fill that general dialog with a task tip or an
 * arriving-money animation. ChatGroupSimpleDialog is the shared base. Its onButton lambda runs
 * with the dialog as receiver, so a caller can dismiss the dialog or reach its views, and the
 * money helper also overrides onShow to start its count-up.
 */
package com.garrilix.feed.chat_group.ui.dialog

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.animation.doOnEnd
import androidx.core.widget.doAfterTextChanged
import com.garrilix.feed.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import java.math.BigDecimal

/** The chat input: an edit box reporting each change, and a send button. */
@SuppressLint("ViewConstructor")
class ChatGroupInputDialog(context: Context, private val onChange: (String) -> Unit, private val onSend: (String) -> Unit) :
    CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_chat_group_input

    override fun onCreate() {
        super.onCreate()
        val input = findViewById<EditText>(R.id.etInput)
        // Reports the whole current text on every edit, passing a null Editable on as an empty
        // string.
        input.doAfterTextChanged { onChange(it?.toString() ?: "") }
        findViewById<View>(R.id.tvSend).setOnClickListener {
            // Sends the text as typed, even when it is empty, then clears the box before
            // dismissing, so onChange also receives the empty text.
            onSend(input.text.toString())
            input.setText("")
            dismiss()
        }
    }

    companion object {
        fun showDialog(activity: Activity?, onChange: (String) -> Unit, onSend: (String) -> Unit): BasePopupView? =
            activity?.let { XPopup.Builder(it).asCustom(ChatGroupInputDialog(it, onChange, onSend)).show() }
    }
}

/** A title, a text and up to two buttons (dialog_chat_group_simple); [onButton] gets 0 for the left, 1 for the right one. */
@SuppressLint("ViewConstructor")
open class ChatGroupSimpleDialog(
    context: Context,
    private val title: String,
    private val content: String,
    private val leftText: String?,
    private val rightText: String,
    private val onButton: ChatGroupSimpleDialog.(Int) -> Unit = { dismiss() },
) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.dialog_chat_group_simple

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvContent).text = content
        findViewById<TextView>(R.id.tvLeft).apply {
            text = leftText
            // A null leftText hides the left button, which turns this into a one-button dialog.
            visibility = if (leftText == null) GONE else VISIBLE
            setOnClickListener { onButton(0) }
        }
        findViewById<TextView>(R.id.tvRight).apply {
            text = rightText
            setOnClickListener { onButton(1) }
        }
    }

    fun show(activity: Activity) {
        // Back presses and taps outside do not close this dialog, so a button's handler is the way
        // out; the default handler only dismisses.
        XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(this).show()
    }
}

/** Tells how many videos are still needed before the draw, and the chances left today. */
object ChatGroupMoneyWithdrawTipDialog {
    fun showDialog(activity: Activity, videosLeft: Int, chancesLeft: Int) {
        ChatGroupSimpleDialog(activity, "Task", "Open $videosLeft more with an ad to unlock the draw.\nChances left today: $chancesLeft", null, "OK").show(activity)
    }
}

/** Shows [money] arriving: the total counts up from [fromMoney], and on close the amount flies up to [regionTop]. */
object ChatGroupRedArrivedDialog {
    fun showDialog(activity: Activity, fromMoney: String, money: String, regionTop: Int, onClose: () -> Unit, onWithdraw: () -> Unit) {
        val from = fromMoney.toBigDecimalOrNull() ?: BigDecimal.ZERO
        // Unparseable amounts count as zero. For example, fromMoney "1.50" and money "0.30" give a
        // target of 1.80, so the text counts from 1.50 up to 1.80.
        val to = from + (money.toBigDecimalOrNull() ?: BigDecimal.ZERO)
        object : ChatGroupSimpleDialog(activity, "+$money", "$from", "Close", "Go", { button ->
            val amount = findViewById<TextView>(R.id.tvTitle)
            if (button == 1) {
                dismiss()
                onWithdraw()
            } else amount.animate().translationY(regionTop - amount.y).setDuration(300).withEndAction {
                dismiss()
                onClose()
            }.start()
        }) {
            override fun onShow() {
                super.onShow()
                val total = findViewById<TextView>(R.id.tvContent)
                ValueAnimator.ofFloat(from.toFloat(), to.toFloat()).setDuration(800).apply {
                    // The frames in between are float values formatted to two places. The end
                    // listener then writes the exact BigDecimal text, so float rounding does not
                    // show in the final value.
                    addUpdateListener { total.text = String.format("%.2f", it.animatedValue as Float) }
                    doOnEnd { total.text = to.toPlainString() }
                }.start()
            }
        }.show(activity)
    }
}

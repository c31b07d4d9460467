/*
 * Builds its content in code rather than from a layout: a white vertical column with a pay icon,
 * the amount text and one button. showDialog stores the amount and the icon choice before showing,
 * so onCreateView can read them later. A tap on the button dismisses the dialog and then runs
 * whatever listener was set.
 */
package com.common.withdraw.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.common.withdraw.R

/** Offers a reward video for a withdrawal: shows the amount and the pay icon; its watch button calls the listener. */
class AtmWithDrawADDialogFragment : DialogFragment() {
    /**
     * These are read only in onCreateView. Showing through plain show() instead of showDialog
     * leaves the empty amount and the withdraw_wx icon.
     */
    private var money = ""
    private var isAlipay = false
    /**
     * Null until setOnWatchAdListener runs, and in that case a tap only dismisses.
     */
    private var onWatchAd: (() -> Unit)? = null

    companion object {
        fun newInstance() = AtmWithDrawADDialogFragment()
    }

    /**
     * Returns false before the fragment has created its dialog, because dialog is null until then.
     */
    fun isShowing() = dialog?.isShowing == true

    fun setOnWatchAdListener(listener: () -> Unit) {
        onWatchAd = listener
    }

    /** [isAlipay]: the Alipay icon (pay type 2), else the WeChat one. */
    fun showDialog(manager: FragmentManager, tag: String, money: String, isAlipay: Boolean) {
        this.money = money
        this.isAlipay = isAlipay
        show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // These values are raw pixels, not dp, so the visible margin depends on screen
            // density.
            setPadding(48, 48, 48, 48)
            setBackgroundColor(Color.WHITE)
            addView(ImageView(ctx).apply { setImageResource(if (isAlipay) R.mipmap.withdraw_zfb else R.mipmap.withdraw_wx) })
            addView(TextView(ctx).apply {
                text = money
                textSize = 28f
                setTextColor(Color.BLACK)
            })
            addView(Button(ctx).apply {
                text = "Watch a video"
                setOnClickListener {
                    // Dismisses first, so the listener's work, such as starting a video, begins
                    // with the dialog already closing.
                    dismiss()
                    onWatchAd?.invoke()
                }
            })
        }
    }
}

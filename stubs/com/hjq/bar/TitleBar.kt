// Stand-in for hjq TitleBar's com.hjq.bar.TitleBar (library not served here).
package com.hjq.bar

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** A bar with a back control at the start and a centred title; taps go to the listener. */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val dp = resources.displayMetrics.density
    private var listener: OnTitleBarListener? = null

    /** The back control. */
    val leftView = TextView(context).apply {
        text = "<"
        textSize = 20f
        gravity = Gravity.CENTER
        setPadding((16 * dp).toInt(), 0, (16 * dp).toInt(), 0)
    }

    val titleView = TextView(context).apply {
        textSize = 17f
        typeface = Typeface.DEFAULT_BOLD
    }

    init {
        minimumHeight = (48 * dp).toInt()
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        leftView.setOnClickListener { listener?.onLeftClick(this) }
        // No right view here, so onRightClick never fires, unlike the library.
        titleView.setOnClickListener { listener?.onTitleClick(this) }
    }

    fun setTitle(title: CharSequence?): TitleBar = apply { titleView.text = title }

    fun setOnTitleBarListener(listener: OnTitleBarListener?): TitleBar = apply { this.listener = listener }
}

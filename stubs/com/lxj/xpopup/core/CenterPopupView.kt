// Stand-in for XPopup's com.lxj.xpopup.core.CenterPopupView (library not served here).
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

/**
 * A popup whose [popupContentView] is a container holding the [getImplLayoutId] layout
 * ([contentView]) centred, at most [getMaxWidth] wide.
 */
open class CenterPopupView(context: Context?) : BasePopupView(context) {
    /** The inflated [getImplLayoutId] layout; set before [onCreate]. */
    protected val contentView: View
        get() = implView!!

    override fun getMaxWidth(): Int = (resources.displayMetrics.widthPixels * 0.8f).toInt()

    override fun addInnerContent(impl: View) {
        val container = object : FrameLayout(context) {
            override fun measureChildWithMargins(child: View, widthSpec: Int, widthUsed: Int, heightSpec: Int, heightUsed: Int) =
                super.measureChildWithMargins(child, maxWidthSpec(widthSpec), widthUsed, heightSpec, heightUsed)
        }
        (impl.layoutParams as LayoutParams).gravity = Gravity.CENTER
        container.addView(impl)
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}

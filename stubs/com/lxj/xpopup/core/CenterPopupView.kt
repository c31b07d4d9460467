// Stand-in for XPopup's com.lxj.xpopup.core.CenterPopupView (library not served here).
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.View

/** A popup whose [contentView] (the [getImplLayoutId] layout) is centred, at most [getMaxWidth] wide. */
open class CenterPopupView(context: Context?) : BasePopupView(context) {
    /** The inflated [getImplLayoutId] layout; set before [onCreate]. */
    protected val contentView: View
        get() = popupContentView

    override fun getMaxWidth(): Int = (resources.displayMetrics.widthPixels * 0.8f).toInt()

    override fun initPopupContent() {
        (getChildAt(0)?.layoutParams as? LayoutParams)?.gravity = Gravity.CENTER
        super.initPopupContent()
    }
}

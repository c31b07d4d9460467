package com.garrilix.common.base

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ScreenUtils

/** Popup base that spans the whole screen width; subclasses give the layout. */
abstract class BaseFullPopupView(context: Context) : CenterPopupView(context) {
    /**
     * The full screen width in pixels, so the popup is never capped narrower than the screen.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth(context)
}

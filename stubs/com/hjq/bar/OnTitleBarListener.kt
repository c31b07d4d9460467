// Stand-in for hjq TitleBar's com.hjq.bar.OnTitleBarListener (library not served here).
package com.hjq.bar

/** Taps on a [TitleBar]; each has an empty default. */
interface OnTitleBarListener {
    fun onLeftClick(titleBar: TitleBar) {}

    fun onTitleClick(titleBar: TitleBar) {}

    fun onRightClick(titleBar: TitleBar) {}
}

// Stand-in for XPopup's com.lxj.xpopup.XPopup (library not served here).
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo

/** Entry point of the popups: [Builder] collects options for one popup. */
class XPopup {
    /** Collects popup options and hands them to the popup given to [asCustom]. */
    class Builder(@Suppress("UNUSED_PARAMETER") context: Context?) {
        private val info = PopupInfo()

        fun dismissOnBackPressed(value: Boolean) = apply { info.isDismissOnBackPressed = value }

        fun dismissOnTouchOutside(value: Boolean) = apply { info.isDismissOnTouchOutside = value }

        fun shadowBgColor(color: Int) = apply { info.shadowBgColor = color }

        /** Gives [popup] these options and returns it, ready for `show()`. */
        fun asCustom(popup: BasePopupView): BasePopupView = popup.also { it.popupInfo = info }
    }
}

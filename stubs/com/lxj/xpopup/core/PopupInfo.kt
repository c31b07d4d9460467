// Stand-in for XPopup's com.lxj.xpopup.core.PopupInfo (library not served here).
package com.lxj.xpopup.core

/** The options of one popup; a popup reads them while it is shown. */
class PopupInfo {
    var isDismissOnTouchOutside = true
    var isDismissOnBackPressed = true
    /** Colour of the layer behind the popup content. */
    var shadowBgColor = 0x7F000000
}

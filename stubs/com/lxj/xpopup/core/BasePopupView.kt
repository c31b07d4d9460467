// Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView and FullScreenDialog (library not served here).
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * A full-screen popup layer (shadow colour behind its content) shown over its activity in a
 * [FullScreenDialog]. The first [show] inflates [getImplLayoutId] and calls [onCreate]; every show
 * then calls [initPopupContent] and [onShow]; [dismiss] closes it and calls [onDismiss] and
 * [onDestroy]. Its lifecycle is RESUMED while shown and DESTROYED once dismissed, so
 * `lifecycleScope` work stops then; a new show starts a new lifecycle.
 */
abstract class BasePopupView(context: Context?) : FrameLayout(context), LifecycleOwner {
    /** Options from XPopup.Builder, or the defaults. */
    var popupInfo = PopupInfo()

    /** The dialog the popup is shown in; made on the first [show]. */
    var dialog: FullScreenDialog? = null

    /** True while the popup is showing. */
    @Volatile
    var isShow = false
        private set

    private var created = false
    private var registry = LifecycleRegistry(this)

    /** The popup content: the view [addInnerContent] put in this layer. */
    val popupContentView: View
        get() = getChildAt(0)

    /** The inflated [getImplLayoutId] layout; set before [onCreate]. */
    protected var implView: View? = null
        private set

    override fun getLifecycle(): Lifecycle = registry

    protected open fun getImplLayoutId(): Int = 0

    /** Widest the content may be, in pixels; 0 for no limit. */
    protected open fun getMaxWidth(): Int = 0

    /** Content width in pixels; 0 keeps the layout's own. */
    protected open fun getPopupWidth(): Int = 0

    /** Content height in pixels; 0 keeps the layout's own. */
    protected open fun getPopupHeight(): Int = 0

    /** Puts the popup content in this layer: here the inflated layout ([implView]) itself. */
    protected open fun addInnerContent(impl: View) = addView(impl)

    protected open fun onCreate() {}

    protected open fun onShow() {}

    protected open fun onDismiss() {}

    open fun onDestroy() {}

    /** Applies the popup size to [implView]; runs on every show, after [onCreate]. */
    protected open fun initPopupContent() {
        val content = implView ?: return
        val params = content.layoutParams
        if (getPopupWidth() > 0) params.width = getPopupWidth()
        if (getPopupHeight() > 0) params.height = getPopupHeight()
        content.layoutParams = params
    }

    open fun show(): BasePopupView {
        if (isShow) return this
        val shownIn = dialog ?: FullScreenDialog(context, this).also { dialog = it }
        if (registry.currentState == Lifecycle.State.DESTROYED) registry = LifecycleRegistry(this)
        isShow = true
        // No show animation here, unlike XPopup, which animates popups in.
        shownIn.show()
        if (!created) {
            created = true
            if (getImplLayoutId() != 0) {
                addInnerContent(LayoutInflater.from(context).inflate(getImplLayoutId(), this, false).also { implView = it })
            }
            setBackgroundColor(popupInfo.shadowBgColor)
            registry.currentState = Lifecycle.State.CREATED
            onCreate()
        }
        initPopupContent()
        registry.currentState = Lifecycle.State.RESUMED
        onShow()
        return this
    }

    /** Closes the popup; may be called from any thread (it runs on the main one). */
    open fun dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { dismiss() }
            return
        }
        if (!isShow) return
        isShow = false
        // Closes at once here, with no dismiss animation, unlike XPopup.
        dialog?.dismiss()
        registry.currentState = Lifecycle.State.DESTROYED
        // Like the library, the dismiss callbacks come once the popup has gone, after the caller's
        // own code.
        Handler(Looper.getMainLooper()).post {
            onDismiss()
            onDestroy()
        }
    }

    fun isDismiss(): Boolean = !isShow

    /** [widthSpec] narrowed to [getMaxWidth], for measuring [implView]. */
    protected fun maxWidthSpec(widthSpec: Int): Int {
        val max = getMaxWidth()
        return if (max > 0 && MeasureSpec.getSize(widthSpec) > max) {
            MeasureSpec.makeMeasureSpec(max, MeasureSpec.getMode(widthSpec))
        } else widthSpec
    }

    override fun measureChildWithMargins(child: View, widthSpec: Int, widthUsed: Int, heightSpec: Int, heightUsed: Int) {
        val spec = if (child === implView) maxWidthSpec(widthSpec) else widthSpec
        super.measureChildWithMargins(child, spec, widthUsed, heightSpec, heightUsed)
    }

    /** A tap on the shadow outside the content dismisses the popup when the options allow it. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && popupInfo.isDismissOnTouchOutside) {
            val bounds = Rect()
            implView?.let { bounds.set(0, 0, it.width, it.height); offsetDescendantRectToMyCoords(it, bounds) }
            if (!bounds.contains(event.x.toInt(), event.y.toInt())) dismiss()
        }
        return true
    }
}

/** Borderless, transparent, full-screen dialog holding one popup; back dismisses it if allowed. */
class FullScreenDialog(context: Context, private val popup: BasePopupView) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(popup)
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Closed by other means (e.g. cancel): close the popup too, unless it is shown again.
        setOnDismissListener { if (!isShowing) popup.dismiss() }
    }

    @Deprecated("Dialog.onBackPressed is deprecated on new SDKs but still called here")
    override fun onBackPressed() {
        if (popup.popupInfo.isDismissOnBackPressed) popup.dismiss()
    }
}

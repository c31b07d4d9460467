package com.garrilix.feed.chat_group.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Pull-to-refresh holder of one list: pulling down further than [PULL_PX] while the list is at its top
 * calls the refresh listener, unless refreshing is disabled or already running.
 */
class ChatRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var enabledRefresh = true
    private var busy = false
    private var listener: (() -> Unit)? = null
    private var downY = 0f

    fun setEnabledRefresh(enabled: Boolean) {
        enabledRefresh = enabled
    }

    fun setRefreshing(refreshing: Boolean) {
        busy = refreshing
        alpha = if (refreshing) 0.6f else 1f
    }

    fun setOnRefreshListener(listener: () -> Unit) {
        this.listener = listener
    }

    /** Starts a refresh as a pull would. */
    fun refresh() {
        // Busy is set before the listener runs, so a nested call returns at once; the owner must
        // call setRefreshing(false) before the next refresh can start.
        if (!enabledRefresh || busy) return
        setRefreshing(true)
        listener?.invoke()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) downY = ev.y
        // Takes over the gesture after 40 px down (PULL_PX / 4), only while the first child is at
        // its top; with no child it never does.
        return ev.actionMasked == MotionEvent.ACTION_MOVE && ev.y - downY > PULL_PX / 4 &&
            enabledRefresh && !busy && getChildAt(0)?.canScrollVertically(-1) == false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Refreshes only past 160 px, e.g. a 100 px pull is taken over yet starts nothing.
        if (ev.actionMasked == MotionEvent.ACTION_UP && ev.y - downY > PULL_PX) refresh()
        return true
    }

    companion object {
        const val PULL_PX = 160f
    }
}

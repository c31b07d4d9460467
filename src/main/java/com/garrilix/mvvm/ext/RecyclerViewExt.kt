package com.garrilix.mvvm.ext

import androidx.recyclerview.widget.RecyclerView

/** Sets the layout manager and adapter; [isScroll] turns nested scrolling on or off. */
fun RecyclerView.setupRecycler(
    layoutManager: RecyclerView.LayoutManager,
    adapter: RecyclerView.Adapter<*>,
    isScroll: Boolean
): RecyclerView {
    this.layoutManager = layoutManager
    this.adapter = adapter
    // False leaves the scrolling to an enclosing scroll parent; the same view is returned.
    isNestedScrollingEnabled = isScroll
    return this
}

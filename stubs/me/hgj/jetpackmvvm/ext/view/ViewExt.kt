// Stand-in for JetpackMvvm's me.hgj.jetpackmvvm.ext.view extensions (library not served here).
package me.hgj.jetpackmvvm.ext.view

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

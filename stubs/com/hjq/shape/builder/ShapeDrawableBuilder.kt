// Stand-in for hjq ShapeView's com.hjq.shape.builder.ShapeDrawableBuilder (library not served here).
package com.hjq.shape.builder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

/** Builds a shape background for [view] from a solid and a stroke colour. */
class ShapeDrawableBuilder(private val view: View) {
    private var solidColor = Color.TRANSPARENT
    private var strokeColor = Color.TRANSPARENT

    fun setSolidColor(color: Int) = apply { solidColor = color }

    fun setStrokeColor(color: Int) = apply { strokeColor = color }

    /** Makes the shape (solid fill, 2dp stroke when a stroke colour is set) the view's background. */
    fun intoBackground() {
        view.background = GradientDrawable().apply {
            setColor(solidColor)
            if (strokeColor != Color.TRANSPARENT) {
                setStroke((2 * view.resources.displayMetrics.density).toInt(), strokeColor)
            }
        }
    }
}

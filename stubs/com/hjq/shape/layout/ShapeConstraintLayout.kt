// Stand-in for hjq ShapeView's com.hjq.shape.layout.ShapeConstraintLayout (library not served here).
package com.hjq.shape.layout

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.hjq.shape.builder.ShapeDrawableBuilder

/** A ConstraintLayout whose background [shapeDrawableBuilder] builds. */
open class ShapeConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    /**
     * Ignores XML shape attributes, unlike the library.
     */
    val shapeDrawableBuilder = ShapeDrawableBuilder(this)
}

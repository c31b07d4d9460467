// Stand-in for hjq ShapeView's com.hjq.shape.view.ShapeTextView and ShapeView (library not served here).
package com.hjq.shape.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.hjq.shape.builder.ShapeDrawableBuilder

/** A TextView whose background [shapeDrawableBuilder] builds. */
open class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {
    /**
     * XML shape attributes go unread, unlike the library.
     */
    val shapeDrawableBuilder = ShapeDrawableBuilder(this)
}

/** A plain View whose background [shapeDrawableBuilder] builds. */
open class ShapeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    val shapeDrawableBuilder = ShapeDrawableBuilder(this)
}

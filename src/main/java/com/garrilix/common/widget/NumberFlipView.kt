package com.garrilix.common.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.sign

/** A text view that counts from one value to another in fixed steps over a given time. */
class NumberFlipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private val ticker = Handler(Looper.getMainLooper())

    /**
     * Counts from [from] to [to] in steps of [step] over [duration] ms, each value written with
     * [format] (e.g. "%.2f"); the last value shown is [to].
     */
    fun setText(from: Float, to: Float, duration: Long, step: Float, format: String) {
        // Drops the pending ticks of an earlier run so two counts never interleave.
        ticker.removeCallbacksAndMessages(null)
        // A step of zero or less gives no steps, so [to] is shown at once. from == to does the
        // same.
        val steps = if (step > 0f) ceil(abs(to - from) / step).toInt() else 0
        text = String.format(Locale.US, format, if (steps > 0) from else to)
        for (i in 1..steps) {
            // Example: 0 to 1 by 0.3 over 900 ms gives ceil(3.33) = 4 steps, 225 ms apart, showing
            // 0.3, 0.6, 0.9, then 1 instead of 1.2.
            val value = if (i == steps) to else from + sign(to - from) * step * i
            ticker.postDelayed({ text = String.format(Locale.US, format, value) }, duration * i / steps)
        }
    }

    fun setCharDefaultBackground(@DrawableRes resId: Int) = setBackgroundResource(resId)
}

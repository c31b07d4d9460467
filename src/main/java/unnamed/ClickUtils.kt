package unnamed

import android.os.SystemClock
import android.view.View

/**
 * Tap throttle: a tap counts only when the last counted tap under the same key is older than the
 * interval.
 */
object ClickUtils {
    private const val INTERVAL = 800
    /**
     * One entry per distinct key, kept until reset().
     */
    private val lastClicks = HashMap<String, Long>()

    /** True (and remembered) when no tap under [key] counted in the last [ms] milliseconds. */
    fun canClick(key: String, ms: Int): Boolean {
        // Time since boot, so changing the wall clock does not affect the throttle.
        val now = SystemClock.elapsedRealtime()
        val last = lastClicks[key]
        // Last at 1000, now 1500, ms 800: refused, and last stays 1000, so a refused tap does not
        // restart the interval.
        if (last != null && now - last < ms) return false
        lastClicks[key] = now
        return true
    }

    /**
     * All callers share the empty key, so a tap anywhere blocks the next within 800 ms.
     */
    fun isClickValid() = canClick("", INTERVAL)

    /** True when the tap comes too soon after the last counted one. */
    fun isFastClick() = !isClickValid()

    /** Forgets all taps, so the next one counts. */
    fun reset() = lastClicks.clear()
}

/** Runs [block] on a tap of this view, at most once per throttle interval. */
fun View.throttleClick(block: () -> Unit) =
    setOnClickListener { if (ClickUtils.canClick("view" + System.identityHashCode(this), 800)) block() }

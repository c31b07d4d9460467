package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Local-date checks. */
object DateUtils {
    /**
     * A new format each call, in the default time zone; Locale.US keeps the digits ASCII.
     */
    private fun day(time: Long): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(time))

    /** True when [time] (milliseconds since the epoch) falls on today's local date. */
    fun isToday(time: Long): Boolean = day(time) == getCurrentDate()

    /** Today's local date as yyyyMMdd. */
    fun getCurrentDate(): String = day(System.currentTimeMillis())
}

/** Remaining milliseconds as countdown text: hh:mm:ss, or mm:ss under an hour. */
fun Long.format(): String {
    // Negative time shows 00:00. 3_725_000 ms gives 01:02:05; 65_000 gives 01:05.
    val seconds = coerceAtLeast(0L) / 1000
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    return if (h > 0) String.format(Locale.US, "%02d:%02d:%02d", h, m, s) else String.format(Locale.US, "%02d:%02d", m, s)
}

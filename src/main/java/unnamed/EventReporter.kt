package unnamed

import android.content.Context
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo

/**
 * The one statistics reporter: it keeps what the code reports in memory, in order, as (event, value) pairs.
 */
object EventReporter {
    /**
     * Adds from several threads do not interleave, but iterating needs a lock on the list.
     */
    val events: MutableList<Pair<String, String>> = java.util.Collections.synchronizedList(mutableListOf())

    fun get() = this
    fun getInstance() = this

    /**
     * The context is ignored; only the event and value are kept.
     */
    fun report(context: Any?, event: String, value: String) {
        events.add(event to value)
    }

    fun onEvent(context: Context?, event: String, value: String) = report(context, event, value)
    /**
     * Events without a value are stored with "".
     */
    fun onEvent(event: String) = report(null, event, "")
    fun trackEvent(context: Context?, event: String) = report(context, event, "")
    fun getShowMakePaymentPopup() = "show_make_payment_popup"
}

/** Reports an ad's show (1), click (2) or finished watch (3) with its network and ecpm. */
class AdEventReporter {
    fun report(info: MediationAdEcpmInfo, adType: String, reportType: String, module: String) {
        // The value is adType|module|sdkName|ecpm, one pipe-separated string.
        EventReporter.report(info, "ad_report_$reportType", "$adType|$module|${info.sdkName}|${info.ecpm}")
    }
}

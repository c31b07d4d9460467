// Stand-in for the app server's withdraw part (page, submission, pay binding, ad and video counts).
package appserver

import com.google.gson.JsonObject
import java.time.LocalDate
import java.util.Locale

/**
 * Withdraw routes. The amounts keep the videos they need and those watched today; a day allows
 * [dailyMax] withdrawals and [transitionAds] transition ads, each of which tops the balance up to
 * the chosen amount. A newcomer amount is taken once and pays a red bean on top.
 */
class WithdrawRoutes(private val server: AppServer) {
    class Amount(val id: Int, val money: Double, val needVideo: Int, val isBig: Boolean, val isNuser: Int, var dayVideo: Int = 0)

    val amounts = mutableListOf(Amount(1, 0.3, 0, false, 1), Amount(2, 1.0, 2, false, 0), Amount(3, 5.0, 0, false, 0), Amount(4, 50.0, 0, true, 0))
    var dailyMax = 3
    var withdrawsToday = 0
    var transitionAds = 3
    var serviceClicks = 0
    private var day = LocalDate.now()

    init {
        server.route("withdraw/page") { newDay(); page() }
        server.route("withdraw/submit") { newDay(); submit(it) }
        server.route("withdraw/bind") { server.user.boundPayTypes.add(it.get("payType").asInt); mapOf("bound" to server.user.boundPayTypes) }
        server.route("withdraw/video") { newDay(); video(it) }
        server.route("withdraw/service") { mapOf("clicks" to ++serviceClicks) }
    }

    private fun fmt(v: Double) = String.format(Locale.US, "%.2f", v)

    private fun newDay() {
        if (day == LocalDate.now()) return
        day = LocalDate.now()
        withdrawsToday = 0
        transitionAds = 3
        amounts.forEach { it.dayVideo = 0 }
    }

    private fun amount(req: JsonObject) = amounts.firstOrNull { it.id == req.get("id")?.asInt } ?: throw ApiError(404, "no such amount")

    private fun page() = mapOf(
        "money" to fmt(server.user.balance), "kszq_remain_num" to transitionAds,
        "yzsm" to "Please confirm it is you: large amounts are checked once.",
        "txguizeUrl" to server.url + "withdraw/rules", "txmx_url" to server.url + "withdraw/details",
        "withdrawList" to amounts.map {
            mapOf("id" to it.id, "money" to fmt(it.money), "needVideo" to it.needVideo, "dayVideo" to it.dayVideo, "isBig" to it.isBig,
                "isNuser" to it.isNuser, "isSelect" to false, "tixian" to mapOf("id" to it.id, "money" to fmt(it.money)))
        })

    private fun submit(req: JsonObject): Any {
        val chosen = amount(req)
        if (req.get("txType")?.asInt !in server.user.boundPayTypes) throw ApiError(4001, "pay type not bound")
        if (chosen.money > server.user.balance + 1e-9) throw ApiError(4003, "balance too low")
        if (withdrawsToday >= dailyMax) throw ApiError(4004, "today's count is used up")
        if (chosen.dayVideo < chosen.needVideo) throw ApiError(4005, "watch the videos first")
        if (chosen.isBig && req.get("verified")?.asBoolean != true) throw ApiError(4002, "verification needed")
        server.user.balance -= chosen.money
        withdrawsToday++
        var bonus: String? = null
        if (chosen.isNuser == 1) {
            amounts.remove(chosen)
            val bonusAmount = server.random.nextInt(1, 31) / 100.0
            server.user.balance += bonusAmount
            bonus = fmt(bonusAmount)
        }
        return mapOf("is_big" to chosen.isBig, "money" to chosen.money, "withdraw_tips2" to "It arrives within a day.",
            "detx_btn_text" to "Contact service", "waiter_url" to server.url + "withdraw/service_page", "hongbaoMoney" to bonus)
    }

    /** type 1: a transition ad, 2: a reward video for the amount. */
    private fun video(req: JsonObject): Any {
        val chosen = amount(req)
        if (req.get("type")?.asInt == 1) {
            if (transitionAds <= 0) throw ApiError(4006, "no transition ads left today")
            transitionAds--
            server.user.balance = maxOf(server.user.balance, chosen.money)
        } else {
            chosen.dayVideo = minOf(chosen.needVideo, chosen.dayVideo + 1)
        }
        return mapOf("dayVideo" to chosen.dayVideo, "money" to fmt(server.user.balance))
    }
}

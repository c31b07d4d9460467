// Part of the app-server stand-in (stubs/appserver): the chat groups the app's server would hold, their
// members' messages, envelopes, the group's video task and the nine-grid draw.
package appserver

import java.util.Locale

/**
 * `chat/...` paths. Group types: 1 normal (a newcomer envelope on its first page), 2 fixed envelopes,
 * 3 speed group (envelopes that expire, a limited number a day). Message types: 1 envelope, 2 left
 * text, 3 right text, 4 ad. Envelope hb_type: 1 normal (ad first), 2 fixed (ad when ad_status 1),
 * 3/4 newcomer. A refused take answers the code the app's envelope status uses: 2 taken, 3 expired,
 * 4 invalid, 5 finished.
 */
class ChatGroupRoutes(private val server: AppServer) {
    private class Envelope(val id: String, val group: Int, val hbType: Int, val adStatus: Int, val amount: Double, val expiresAt: Long) {
        var taken = false
        var finished = false
    }

    private val rnd get() = server.random
    private val envelopes = LinkedHashMap<String, Envelope>()
    private val members = listOf("Ada", "Ben", "Cleo", "Dan", "Eve", "Finn", "Gus", "Hana")
    private val texts = listOf("Good morning everyone", "Anyone here?", "Nice one!", "Lucky today", "Thanks all",
        "See you later", "Just joined", "Hello from the south", "What a day", "Count me in")
    private val ads = listOf("Try the new puzzle game", "Fresh fruit delivered today", "Learn to draw in 7 days")
    val peopleNum = mapOf(1 to 200 + rnd.nextInt(300), 2 to 100 + rnd.nextInt(200), 3 to 50 + rnd.nextInt(100))
    private val historyPages = HashMap<Int, Int>()
    private var seq = 0

    /** How long the newcomer envelope lives after its page is first served. */
    var newerExpireMs = 120_000L
    /** Seconds a speed-group envelope lives. */
    var speedExpireSec = 30
    /** Speed-group envelopes left today. */
    var speedLeft = 5
    /** Video task: videos needed, watched (each ad-opened envelope counts), draw chances left today. */
    var videoNum = 3
    var userVideoNum = 0
    var chancesLeft = 2
    private var smallTaken = 0
    private var lotteryLosses = 0

    init {
        server.route("chat/page") { page(it.int("group_type"), it.int("type")) }
        server.route("chat/random") { req ->
            val groupType = req.int("group_type")
            val withEnvelope = req.str("type") != "2" && groupType != 3 && rnd.nextInt(4) == 0
            list(if (withEnvelope) envelope(groupType, if (groupType == 2) 2 else 1) else text(groupType))
        }
        server.route("chat/feed") { list(msg(4, "Sponsor", ads[rnd.nextInt(ads.size)])) }
        server.route("chat/refresh") { refreshBean() }
        server.route("chat/take") { take(envelopes[it.str("hongbao_id")]) }
        server.route("chat/newer/expire") { mapOf("is_expire" to expired(newer())) }
        server.route("chat/newer/take") { take(newer()).plus("is_newer_red" to true) }
        server.route("chat/ai") { req ->
            val text = req.str("text").trim()
            val reply = if (text.endsWith("?")) "Good question: \"$text\"" else "You said \"$text\" (${text.length} chars), welcome!"
            list(msg(2, members[text.length % members.size], reply))
        }
        server.route("chat/next") { req ->
            val groupType = req.int("group_type")
            if (speedLeft <= 0) mapOf("finish" to true, "list" to emptyList<Any>())
            else if (envelopes.values.any { it.group == groupType && !it.taken && !expired(it) }) mapOf("finish" to false, "list" to emptyList<Any>())
            else { speedLeft--; mapOf("finish" to false, "list" to listOf(envelope(groupType, 1))) }
        }
        server.route("chat/lottery") { lottery() }
    }

    private fun page(groupType: Int, type: Int): Map<String, Any?> {
        val list = ArrayList<Map<String, Any?>>()
        if (type == 1) {
            repeat(3) { list.add(text(groupType)) }
            when (groupType) {
                1 -> newerOrNull().let { if (it == null) list.add(envelope(1, 4)) else if (!it.taken) list.add(envelopeMsg(it)) }
                2 -> list.add(envelope(2, 2))
                3 -> if (speedLeft > 0) { speedLeft--; list.add(envelope(3, 1)) }
            }
        } else {
            val served = historyPages.getOrDefault(groupType, 0)
            if (served < 3) repeat(5) { list.add(text(groupType)) }
            historyPages[groupType] = served + 1
        }
        return refreshBean().let { rb ->
            @Suppress("UNCHECKED_CAST") val task = rb["ew_tx_task"] as Map<String, Any?>
            mapOf("pageActionType" to type, "pullMoreAddPosition" to 1, "people_num" to peopleNum[groupType],
                "ad_msg_rate" to 6 - groupType, "appear_ad_msg_num" to 3, "static_oper_time" to 3,
                "cpad_switch_mrscjrhbqym" to 1, "cpad_switch_reward_run_view" to 3, "finish" to (groupType == 3 && speedLeft <= 0),
                "user_money" to rb["user_money"], "hb_tx_task" to rb["hb_tx_task"], "list" to list) + task
        }
    }

    private fun refreshBean() = mapOf("user_money" to money(server.user.balance),
        "ew_tx_task" to mapOf("has_de_tx" to 0, "video_num" to videoNum, "user_video_num" to userVideoNum, "sy_dk_num" to chancesLeft),
        "hb_tx_task" to mapOf("total_num" to server.withdraw.dailyMax, "lq_num" to server.withdraw.withdrawsToday))

    private fun msg(type: Int, name: String, text: String) =
        mapOf("type" to type, "name" to name, "touxiang" to "${server.url}avatar/$name.png", "msg" to text)

    private fun text(groupType: Int) = msg(2, members[rnd.nextInt(members.size)], texts[rnd.nextInt(texts.size)]) + ("group_type" to groupType)

    /** A new envelope; in groups 1 and 2 it finishes the older untaken ones. */
    private fun envelope(groupType: Int, hbType: Int): Map<String, Any?> {
        if (groupType != 3) envelopes.values.filter { it.group == groupType && it.hbType < 3 && !it.taken }.forEach { it.finished = true }
        val now = System.currentTimeMillis()
        val expiresAt = when { hbType >= 3 -> now + newerExpireMs; groupType == 3 -> now + speedExpireSec * 1000L; else -> 0L }
        val adStatus = if (hbType == 2) rnd.nextInt(2) else if (hbType == 4) 0 else 1
        val e = Envelope("hb${++seq}", groupType, hbType, adStatus, (10 + rnd.nextInt(90)) / 100.0, expiresAt)
        envelopes[e.id] = e
        return envelopeMsg(e)
    }

    private fun envelopeMsg(e: Envelope) = msg(1, members[e.id.hashCode().mod(members.size)], "Best wishes") + mapOf(
        "hongbao_id" to e.id, "hb_type" to e.hbType, "ad_status" to e.adStatus, "group_type" to e.group,
        "expire" to if (e.expiresAt > 0) ((e.expiresAt - System.currentTimeMillis() + 999) / 1000).coerceAtLeast(0) else 0)

    private fun expired(e: Envelope) = e.expiresAt in 1 until System.currentTimeMillis()

    private fun newerOrNull() = envelopes.values.firstOrNull { it.hbType >= 3 }
    private fun newer() = newerOrNull() ?: throw ApiError(4, "Invalid")

    /** Credits the envelope once; refuses a taken, finished, expired or unknown one. */
    private fun take(e: Envelope?): Map<String, Any?> {
        e ?: throw ApiError(4, "Invalid")
        if (e.taken) throw ApiError(2, "Already taken")
        if (e.finished) throw ApiError(5, "All gone")
        if (expired(e)) throw ApiError(3, "Expired")
        e.taken = true
        credit(e.amount)
        if (e.adStatus == 1 && userVideoNum < videoNum) userVideoNum++
        if (e.hbType == 2) smallTaken++
        return mapOf("hongbao_money" to money(e.amount), "group_type" to e.group, "xehb_num" to smallTaken.toString())
    }

    /** A draw needs the video task done and a chance left; a loss may be retried, a win credits and restarts the task. */
    private fun lottery(): Map<String, Any?> {
        if (chancesLeft <= 0 || userVideoNum < videoNum) throw ApiError(6, "Task not done")
        val index = rnd.nextInt(9)
        if (lotteryLosses == 0 && rnd.nextInt(3) == 0) {
            lotteryLosses++
            return mapOf("index" to index, "status" to 0, "amount" to "0.00")
        }
        val amount = (30 + rnd.nextInt(70)) / 100.0
        credit(amount)
        chancesLeft--
        userVideoNum = 0
        lotteryLosses = 0
        return mapOf("index" to index, "status" to 1, "amount" to money(amount))
    }

    private fun credit(amount: Double) {
        server.user.balance = Math.round((server.user.balance + amount) * 100) / 100.0
    }

    private fun money(v: Double) = String.format(Locale.US, "%.2f", v)
    private fun list(m: Map<String, Any?>) = mapOf("list" to listOf(m))
    private fun com.google.gson.JsonObject.str(k: String) = get(k)?.takeIf { !it.isJsonNull }?.asString ?: ""
    private fun com.google.gson.JsonObject.int(k: String) = str(k).toIntOrNull() ?: 0
}

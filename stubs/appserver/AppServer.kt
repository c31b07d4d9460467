// Stand-in for the app's backend server, which can't be had: a small HTTP server on 127.0.0.1 (JDK
// com.sun.net.httpserver) that keeps its state in memory and computes every answer from that state and
// the request.
package appserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.random.Random

/**
 * The app's server stand-in.
 *
 * Protocol: every path is a POST to `url + path` (paths lower-case, prefixed by area: `home/...`,
 * `setting/...`, `withdraw/...`, `chat/...`, `reward/...`, `auth/...`, `app/config`). The body is a JSON
 * object of the request params; the answer is always HTTP 200 with `{"code":200,"msg":"ok","data":..}`,
 * or `{"code":c,"msg":m}` when the handler throws [ApiError] (500 with the message for any other
 * exception, 404 for an unknown path). `data` is the handler's return value serialized by Gson, so
 * handlers return objects (or JsonObjects) with the field names of the app's beans.
 *
 * Each area's `XRoutes(server)` registers its paths with [route] in its `init` and keeps its own state;
 * the user (and so the one balance) is [user], the app-config switches are [config], randomness comes
 * from the seeded [random]. Requests are handled one at a time on the server's single thread, so the
 * routes need no locking.
 */
class AppServer private constructor(port: Int, seed: Long) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val gson = Gson()
    val url = "http://127.0.0.1:${http.address.port}/"
    val random = Random(seed)
    val user = UserState("10001", "Guest 10001", "${url}avatar/10001.png", 0.0, mutableSetOf())

    /** The app-config switches, field names as com.garrilix.common.bean.AppConfigBean. */
    val config = JsonObject().apply {
        addProperty("is_show_wechat_sign_in", true)
        add("userData", JsonObject().apply { addProperty("is_xryd", false) })
        addProperty("guoduye_time", "3")
        addProperty("cpad_switch_gbdz", 1)
        addProperty("xehb_ad_cp_rate", "3")
        addProperty("dialog_bottom_ad_switch", true)
        addProperty("reward_gold_ad_switch", 0)
        addProperty("ad_switch", true)
    }

    private val auth: AuthRoutes
    val home = HomeRoutes(this)
    val withdraw = WithdrawRoutes(this)
    val chat = ChatGroupRoutes(this)
    val reward = RewardRoutes(this)

    init {
        auth = AuthRoutes(this)
        http.start()
    }

    /** Registers [handler] for POST `url + path`; it gets the request JSON and returns the data. */
    fun route(path: String, handler: (JsonObject) -> Any?) {
        http.createContext("/$path") { ex ->
            val answer = JsonObject()
            try {
                if (ex.requestURI.path != "/$path" || ex.requestMethod != "POST") throw ApiError(404, "no such path")
                val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
                val req = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject
                val data = handler(req)
                answer.addProperty("code", 200)
                answer.addProperty("msg", "ok")
                if (data != null) answer.add("data", gson.toJsonTree(data))
            } catch (e: ApiError) {
                answer.addProperty("code", e.code)
                answer.addProperty("msg", e.msg)
            } catch (e: Exception) {
                answer.addProperty("code", 500)
                answer.addProperty("msg", e.toString())
            }
            val bytes = answer.toString().toByteArray(Charsets.UTF_8)
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
    }

    /** Hands out a one-time sign-in code, as the `auth/code` path does. */
    fun issueAuthCode(): String = auth.issueAuthCode()

    fun stop() = http.stop(0)

    companion object {
        fun start(port: Int = 0, seed: Long = 7): AppServer = AppServer(port, seed)

        /** Starts the server on the port given as the first argument (default 8080) and waits. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 8080)
            println("AppServer listening on ${server.url}")
            Thread.currentThread().join()
        }
    }
}

// Part of the app-server stand-in (stubs/appserver): app config and sign-in by code.
package appserver

/**
 * `app/config` answers the config switches; `auth/code` hands out a one-time code for a sign-in
 * profile (what the sign-in stand-in asks for); `auth/login` {code} exchanges it once for the
 * nickname and avatar, which become the user's name and avatar.
 */
class AuthRoutes(private val server: AppServer) {
    private class Profile(val nickname: String, val headimgurl: String)

    private val pending = java.util.concurrent.ConcurrentHashMap<String, Profile>()

    init {
        server.route("app/config") { server.config }
        server.route("auth/code") { issueAuthCode() }
        server.route("auth/login") { req ->
            val code = req.get("code")?.takeIf { it.isJsonPrimitive }?.asString
                ?: throw ApiError(400, "code missing")
            val profile = pending.remove(code) ?: throw ApiError(401, "auth code unknown or used")
            server.user.name = profile.nickname
            server.user.avatar = profile.headimgurl
            profile
        }
    }

    fun issueAuthCode(): String {
        val n = server.random.nextInt(1000, 10000)
        val code = "code-${server.random.nextLong(1L shl 40, Long.MAX_VALUE).toString(36)}"
        pending[code] = Profile("WX User $n", "${server.url}avatar/wx$n.png")
        return code
    }
}

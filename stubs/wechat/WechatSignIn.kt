// Stand-in for the WeChat sign-in SDK and the WeChat app: asked to log in, it hands out an auth code
// at once (unless a test asks for no answer). The code comes from the app-server stand-in's
// `auth/code` path, so `auth/login` accepts it.
package wechat

import com.garrilix.common.network.ApiClient

/** Plain WeChat sign-in stand-in. */
object WechatSignIn {
    /** Test switch: the next login gets no answer, as if the user left WeChat; then it resets. */
    var nextLoginUnanswered = false

    /** Asks for an auth code; [done] runs on the main thread with the code, or null when none came. */
    fun login(done: (String?) -> Unit) {
        if (nextLoginUnanswered) {
            nextLoginUnanswered = false
            return
        }
        ApiClient.post<String>("auth/code", emptyMap(), String::class.java) { done(it.data) }
    }
}

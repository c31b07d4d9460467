package unnamed

import android.app.Activity
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.network.ApiClient
import com.garrilix.common.network.Status
import org.greenrobot.eventbus.EventBus
import wechat.WechatSignIn

/**
 * WeChat sign-in: [startLogin] asks the sign-in SDK for an auth code, which comes back as a
 * [BindWXEvent]; [loginByCode] exchanges the code at the server for the user's profile.
 */
class WechatLoginPresenter(activity: Activity, private val listener: WechatLoginListener) {
    private var loginPosition: String? = null

    fun startLogin(position: String) {
        // Kept before the SDK call; a later startLogin overwrites it.
        loginPosition = position
        // A null code is posted with status -1, any other with 0, together with this call's
        // position.
        WechatSignIn.login { code -> EventBus.getDefault().post(BindWXEvent(position, code, if (code == null) -1 else 0)) }
    }

    fun getLoginPosition(): String? = loginPosition

    fun loginByCode(code: String?) {
        // Success passes the data as it is, possibly null; every other status goes to
        // onWechatLoginFail with the server's message, possibly null.
        ApiClient.post<WechatBean>("auth/login", mapOf("code" to code), WechatBean::class.java) { result ->
            if (result.status == Status.SUCCESS) listener.onWechatLoginSuccess(result.data)
            else listener.onWechatLoginFail(result.msg)
        }
    }
}

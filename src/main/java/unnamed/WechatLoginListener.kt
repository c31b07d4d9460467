package unnamed

import com.garrilix.common.bean.tx.WechatBean

/** Result of a WeChat sign-in. */
interface WechatLoginListener {
    /**
     * infoBean is null when a successful answer carries no data.
     */
    fun onWechatLoginSuccess(infoBean: WechatBean?)
    fun onWechatLoginFail(msg: String?)
}

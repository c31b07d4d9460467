package com.garrilix.common.bean.tx

/** The signed-in WeChat user's profile, as `auth/login` answers it. */
data class WechatBean(var nickname: String? = null, var headimgurl: String? = null)

package com.garrilix.common.bean.walk

/** EventBus event: a WeChat sign-in started at [position] ended with [code] (null when none) and [resultCode] (0 = ok). */
class BindWXEvent(val position: String?, val code: String?, val resultCode: Int)

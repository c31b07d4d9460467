package com.garrilix.common.network

/** One server answer: [status], the parsed [data] on success, else the answer's [code] and [msg]. */
data class ApiResult<T>(val status: Status, val data: T? = null, val code: Int = 0, val msg: String? = null)

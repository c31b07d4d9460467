package com.garrilix.common.bean

/**
 * One withdraw amount of the withdraw page (Gson): its money, the videos it needs and those
 * watched today, the big and newcomer flags, the tixian data submitted for it, and the selection.
 */
class WithdrawItemBean(
    val id: Int = 0,
    val money: String? = null,
    val isNuser: Int = 0,
    var isSelect: Boolean? = null,
    val tixian: Any? = null,
    val needVideo: Int? = null,
    val dayVideo: Int? = null,
    val isBig: Boolean? = null,
)

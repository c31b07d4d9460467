package com.garrilix.common.bean

/** A credited reward: the amount, the new balance, and the server's message when refused. */
data class GoldBean(var gold: Double = 0.0, var balance: Double = 0.0, var msg: String? = null)

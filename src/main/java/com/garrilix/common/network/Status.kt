package com.garrilix.common.network

/** Outcome of a request. */
enum class Status { SUCCESS, ERROR }

package com.garrilix.common.bean

/** Update check answer (server `setting/update`): the latest version code and its notes. */
data class UpdateInfoBean(
    var version: Int = 0,
    var versionName: String? = null,
    var content: String? = null,
    var url: String? = null
)

package com.garrilix.common.bean

/** Settings rows (server `setting/list`). */
class UserSettingModel {
    /**
     * Null, not an empty list, when the answer has no aboutList.
     */
    data class Result(var aboutList: List<About>? = null) {
        /** One row: dispatched by [id]; [notice] shows the red dot of the update row. */
        data class About(var id: Int = 0, var text: String? = null, var url: String? = null, var notice: Boolean? = null)
    }
}

package com.garrilix.common.bean

/** Home main data (server `home/main`): the user's header, the group list and the home ad switches. */
class DDHLMainModel {
    /**
     * Every field has a default, so Kotlin emits a no-argument constructor. A field the answer
     * leaves out keeps its default: null here, or the MyList default.
     */
    data class Result(
        var userName: String? = null,
        var userMoney: Double? = null,
        var kefuUrl: String? = null,
        var userPic: String? = null,
        var hbTxTask: HbTxTask? = null,
        var list: List<MyList>? = null,
        var cpFrequencyFromGroup: Int? = null,
        var cpadSwitchMrscjrsy: Int? = null
    ) {
        /** Counts passed to the withdraw entry: [lqNum] done out of [totalNum]. */
        data class HbTxTask(var lqNum: Int? = null, var totalNum: Int? = null)

        /** One group row; [isClick] is set on the client when the row is tapped. */
        data class MyList(
            var type: Int = 0,
            var name: String = "",
            var content: String? = null,
            var icon: String? = null,
            var isClick: Boolean = false
        )
    }
}

package com.garrilix.common.bean.walk

/** Events of the home's video tasks, red packs, task withdrawals and sports rewards. */
class HomeRewardVideoTaskEvent(val taskId: String, val position: Int, val status: Int) {
    companion object {
        /**
         * The only position value this class names.
         */
        const val POSITION_FLOW_REWARD_TASK = 1
    }
}

class RedPackRewardEvent(val position: Int, val from: String)
class TaskWithdrawEvent(val position: Int, val taskId: String)

/**
 * [position] is one of the POSITION_ values below; [extra] may be null.
 */
class YunDongEvent(val taskId: String, val success: Boolean, val position: Int, val extra: String?) {
    companion object {
        const val POSITION_RED = 1
        const val POSITION_STEP = 2
        const val POSITION_MONEY_RED = 3
    }
}

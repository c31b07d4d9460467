package com.garrilix.common.bean.chat_group

/** One chat message as the server sends it (type 1 envelope, 2 left text, 3 right text, 4 ad), with the fields of every kind. */
class ChatGroupMessageBean(
    var type: Int = 0,
    var name: String? = null,
    var touxiang: String? = null,
    var msg: String? = null,
    var hongbao_id: String? = null,
    var hb_type: Int? = null,
    var ad_status: Int? = null,
    var hb_status: Int? = null,
    var expire: Int? = null,
    var group_type: Int? = null,
)

/** A feed (ad) message answer. */
class ChatGroupFeedMessageBean(val list: List<ChatGroupMessageBean>? = null)

/** A random message answer; also the AI reply answer. */
class ChatGroupRandomMessageBean(val list: List<ChatGroupMessageBean>? = null)

/** The next envelope of a speed group; [finish] when the group has none left. */
class ChatGroupNextBean(val finish: Boolean? = null, val list: List<ChatGroupMessageBean>? = null)

/** Answer of the newcomer envelope's expiry check. */
class ChatGroupExpireBean(val is_expire: Boolean? = null)

/** A nine-grid draw: the drawn cell [index] (0..8), [status] for NineLotteryResultDialog and the credited [amount]. */
class ChatGroupLotteryBean(val index: Int = 0, val status: Int = 0, val amount: String? = null)

/** A group page: its switches and counters, the user's money and task fields, and the messages. */
class ChatGroupPageBean(
    val ad_msg_rate: Int? = null,
    val appear_ad_msg_num: Int? = null,
    val cpad_switch_mrscjrhbqym: Int? = null,
    val cpad_switch_reward_run_view: Int? = null,
    val pageActionType: Int? = null,
    val pullMoreAddPosition: Int? = null,
    val static_oper_time: Int? = null,
    val finish: Boolean? = null,
    val people_num: Int? = null,
    val user_money: String? = null,
    val sy_dk_num: Int? = null,
    val user_video_num: Int? = null,
    val video_num: Int? = null,
    val has_de_tx: Int? = null,
    val hb_tx_task: ChatGroupPageRefreshBean.HbTxTask? = null,
    val list: List<ChatGroupMessageBean>? = null,
)

/** The group's money and its two withdraw tasks. */
class ChatGroupPageRefreshBean(
    var user_money: String? = null,
    var ew_tx_task: EwTxTask? = EwTxTask(),
    var hb_tx_task: HbTxTask? = null,
) {
    /** Video task: [video_num] to watch, [user_video_num] watched, [sy_dk_num] chances left today. */
    class EwTxTask(var has_de_tx: Int? = null, var video_num: Int? = null, var user_video_num: Int? = null, var sy_dk_num: Int? = null)

    /** Withdraw counts: [total_num] allowed, [lq_num] done. */
    class HbTxTask(var total_num: Int? = null, var lq_num: Int? = null)
}

/** The answer of taking an envelope. */
class ChatGroupResultBean(
    var hongbao_money: String? = null,
    var group_type: Int? = null,
    var is_newer_red: Boolean? = null,
    var xehb_num: String? = null,
)

package com.garrilix.feed.chat_group.bean

/** Fields shared by the list's message beans; plain classes, so `indexOf` matches by identity. */
open class MessageBaseBean {
    /**
     * The message kind: 1 envelope, 2 left text, 3 right text, 4 ad.
     */
    var type: Int = 0
    var name: String? = null
    var touxiang: String? = null
    var msg: String? = null
    var group_type: Int? = null
}

/** A text from another member (type 2). */
class MessageLeftTextBean : MessageBaseBean()

/** The user's own text (type 3). */
class MessageRightTextBean : MessageBaseBean()

/** A feed (ad) message (type 4). */
class MessageLeftADBean : MessageBaseBean()

/** An envelope (type 1): hb_status 1 open, 2 taken, 3 expired, 4 invalid, 5 finished; [expire] seconds left. */
class MessageLeftRedEnvelopeBean : MessageBaseBean() {
    var hongbao_id: String? = null
    var hb_type: Int? = null
    var ad_status: Int? = null
    var hb_status: Int? = null
    /**
     * Seconds left; null when the server sent none.
     */
    var expire: Int? = null
}

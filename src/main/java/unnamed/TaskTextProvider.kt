/*
 * Gives the same two-asterisk text for every UI word: each constant holds MASK and each function
 * returns it, so any string built from them shows the mask. The JvmStatic functions can be called
 * from Java as static methods. The two typealiases let code reach this same object under other
 * names.
 */
package unnamed

/**
 * Stands between the code and some of its UI words: every member gives the neutral mask "**".
 * KeyWordsUtils and RewardNameUtil are the same object.
 */
object TaskTextProvider {
    /**
     * Changing this one value changes every member below it.
     */
    private const val MASK = "**"

    const val groupName = MASK
    const val title = MASK
    const val amount = MASK
    const val coin = MASK
    const val speed = MASK
    const val stage = MASK
    const val day = MASK
    const val button = MASK
    const val period = MASK
    const val suffix = MASK
    const val section = MASK
    const val step = MASK
    const val prefix = MASK
    const val home = MASK

    fun getUnitText() = MASK
    fun payActionText() = MASK
    fun accountText() = MASK
    fun withdrawText() = MASK
    fun coinText() = MASK
    fun balanceText() = MASK
    fun earnText() = MASK
    fun getTimeUnit() = MASK
    fun getRewardText() = MASK
    fun getActionText() = MASK
    fun unit() = MASK
    fun getDayLimitPrefix() = MASK
    fun getMainPrefix() = MASK
    fun getQuickPrefix() = MASK
    fun receive() = MASK
    fun redPacket() = MASK
    fun withdraw() = MASK
    fun cash() = MASK
    @JvmStatic fun getRewardName() = MASK
    @JvmStatic fun getAmountLabel() = MASK
    @JvmStatic fun getActionName() = MASK
    @JvmStatic fun getRuleText() = MASK
}

typealias KeyWordsUtils = TaskTextProvider
typealias RewardNameUtil = TaskTextProvider

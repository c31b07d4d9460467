package unnamed

import com.garrilix.ad.msdk.presenter.LoaderRewardNoPlayAgainPresenter

/**
 * Reward-ad callback: a finished ad hands the helper's callback type,
 * position and task id to [RewardVideoHelper.dispatchCallback]; an unfinished one does nothing more
 * (the presenter has told the user).
 */
class RewardCallbackAdapter(private val helper: RewardVideoHelper) : LoaderRewardNoPlayAgainPresenter.RewardAdCallback {
    /**
     * Reads the helper's fields when the ad finishes, so values set after this adapter was built
     * are the ones used.
     */
    override fun success() = helper.dispatchCallback(helper.callbackType, helper.position, helper.taskId, null)

    /**
     * Nothing happens here on a failure.
     */
    override fun onFail() {}
}

/** Shows the result of a double-reward request. */
interface RewardView {
    fun showReward(bean: com.garrilix.common.bean.GoldBean, type: String)
    fun showMessage(msg: String?)
}

package com.common.withdraw.tixian

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiClient
import com.garrilix.common.network.ApiResult
import com.garrilix.common.network.Status
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/**
 * The withdraw flow behind BaseWithdrawDialogFragment and WithdrawBaseFragment: one set of state
 * and events. The server answers a submission with a [WithdrawResult] or refuses it with a code:
 * 4001 pay type not bound, 4002 verification needed, 4003 balance too low, others (count used up,
 * videos missing) with a message; every refusal but the first two reloads the page.
 */
open class WithdrawBaseViewModel : BaseViewModel() {
    /**
     * The submission in flight. confirmWithdraw sends nothing while this is null.
     */
    private var info: WithdrawInfoBean? = null
    /**
     * 0 is the direct path through withdrawTriggerLiveData, and 1 resubmits after verification.
     * requestWithdraw chooses the path by this value.
     */
    private var withdrawType = 0
    /**
     * Sent as "verified" with every submission, including retries.
     */
    private var bigVerifyShown = false

    /** The pay type to bind. */
    val payBindLiveData = MutableLiveData<Int>()
    /** Withdraw through the big-amount check. */
    val withdrawTriggerLiveData = MutableLiveData<Boolean?>()
    /** The server asks for verification: verify dialog, then the phone permission. */
    val bigVerifyLiveData = MutableLiveData<Boolean?>()
    /** The withdraw info being submitted. */
    val withdrawInfoLiveData = MutableLiveData<WithdrawInfoBean?>()
    /** Play the reward video the withdrawal waits for. */
    val rewardLiveData = MutableLiveData<Boolean?>()
    val successLiveData = MutableLiveData<WithdrawResult?>()
    val redBeanEvent = MutableLiveData<WithdrawResult?>()
    val refreshEvent = MutableLiveData<Boolean>()
    val withdrawResult = MutableLiveData<WithdrawResult?>()
    private val tipDialogEvent = MutableLiveData<Boolean?>()

    fun getPayBindEvent(): LiveData<Int> = payBindLiveData
    fun getWithdrawSubmitEvent(): LiveData<Boolean?> = withdrawTriggerLiveData
    fun getPermissionCheckEvent(): LiveData<Boolean?> = bigVerifyLiveData
    fun getWithdrawAdEvent(): LiveData<Boolean?> = rewardLiveData
    fun getWithdrawInfoEvent(): LiveData<WithdrawInfoBean?> = withdrawInfoLiveData
    fun getTipDialogEvent(): LiveData<Boolean?> = tipDialogEvent

    /** The fragments show every dialog, so the flow keeps no activity. */
    fun attachActivity(activity: Activity) {}

    fun getWithdrawInfo() = info
    fun getWithdrawType() = withdrawType
    fun isBigVerifyShown() = bigVerifyShown
    fun setBigVerifyShown(shown: Boolean) { bigVerifyShown = shown }

    /** Submits a withdrawal; the server checks binding, balance, count, videos and verification. */
    fun withdraw(info: WithdrawInfoBean) {
        this.info = info
        // Every new submission starts on the direct path.
        withdrawType = 0
        // Observers receive the info before the request is sent.
        withdrawInfoLiveData.value = info
        confirmWithdraw()
    }

    fun confirmWithdraw() {
        // Nothing is sent before withdraw or after clear.
        val withdrawInfo = info ?: return
        // For example, id 5, txType 2 and no verification yet send {id=5, txType=2,
        // verified=false}.
        val params = mapOf("id" to withdrawInfo.id, "txType" to withdrawInfo.txType, "verified" to bigVerifyShown)
        ApiClient.post("withdraw/submit", params, WithdrawResult::class.java, ::onAnswer)
    }

    /**
     * Retries with the kept info on the verified path.
     */
    fun onPermissionGranted() = withdrawAfterVerify(info)

    fun withdrawAfterVerify(info: WithdrawInfoBean?) {
        withdrawType = 1
        // A null argument keeps the info already held.
        if (info != null) this.info = info
        confirmWithdraw()
    }

    /** Resumes after a reward video: withdraw through the big-amount check. */
    open fun withdrawDirect(info: WithdrawInfoBean?) {
        withdrawType = 0
        if (info != null) this.info = info
        // No request is made here. Observers of withdrawTriggerLiveData run the submission.
        withdrawTriggerLiveData.value = true
    }
    /**
     * Type 0 goes the direct way, and any other value retries as verified.
     */
    fun requestWithdraw(info: WithdrawInfoBean?) = if (withdrawType == 0) withdrawDirect(info) else withdrawAfterVerify(info)

    /** Asks the fragment for a reward video; its end comes back as withdrawDirect. */
    protected fun playRewardAd() {
        // Reset so the end of the video resumes on the direct path.
        withdrawType = 0
        // Posted: asked from inside another video's success, the loader would drop the new callback.
        rewardLiveData.postValue(true)
    }

    /**
     * Pay type 2 here and 1 below, the same values as txType.
     */
    fun onBindAlipay() = bindPayType(2)
    fun onBindWechat() = bindPayType(1)

    /** Binds the pay type on the server, then submits the waiting withdrawal again. */
    private fun bindPayType(payType: Int) = ApiClient.post<Any>("withdraw/bind", mapOf("payType" to payType), Any::class.java) {
        // On success the waiting info is submitted again, which does nothing if none is held. A
        // null message shows an empty toast.
        if (it.status == Status.SUCCESS) confirmWithdraw() else ToastHelper.show(it.msg ?: "")
    }

    /** -1 for a big withdrawal, 2 otherwise (the payment dialog's btnType). */
    fun getSuccessDialogType(): Any = if (withdrawResult.value?.isIs_big == true) -1 else 2

    private fun onAnswer(answer: ApiResult<WithdrawResult>) {
        val result = answer.data
        // Success needs both the status and a body. A success without data falls through to the
        // code switch and so reloads.
        if (answer.status == Status.SUCCESS && result != null) {
            // Kept so getSuccessDialogType can read is_big afterwards.
            withdrawResult.value = result
            // A null or empty hongbaoMoney is a plain success. Any other value goes to onRedBean.
            if (result.hongbaoMoney.isNullOrEmpty()) successLiveData.value = result else onRedBean(result)
            return
        }
        when (answer.code) {
            // Asks to bind the submitted pay type, or 1 when there is no info or txType.
            4001 -> payBindLiveData.value = info?.txType ?: 1
            4002 -> {
                // Marked big so the verified resubmission carries it. There is no reload while the
                // flow waits.
                info?.isBig = true
                bigVerifyLiveData.value = true
            }
            else -> {
                ToastHelper.show(answer.msg ?: "")
                // Only 4003 also opens the tip dialog. Every code here shows a toast and reloads.
                if (answer.code == 4003) tipDialogEvent.value = true
                refreshEvent.value = true
            }
        }
    }

    /** A red-bean result; the feed page reloads first so its total is the new balance. */
    protected open fun onRedBean(result: WithdrawResult) {
        redBeanEvent.value = result
    }

    open fun clear() {
        // withdrawType and bigVerifyShown survive clear, so a later withdrawal still sends the old
        // verified flag until it is reset.
        info = null
        withdrawResult.value = null
    }
}

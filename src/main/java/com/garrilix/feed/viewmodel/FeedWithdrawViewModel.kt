package com.garrilix.feed.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.common.withdraw.tixian.WithdrawInfoBean
import com.garrilix.common.bean.WithdrawItemBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.event.AdTypes
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiClient
import com.garrilix.common.network.Status
import unnamed.CpAdHelper

/** The withdraw page of the server (Gson): balance, amounts, transition ads left, verify text, urls. */
class WithdrawPageBean(
    val money: String? = null,
    val withdrawList: MutableList<WithdrawItemBean>? = null,
    val kszq_remain_num: Int? = null,
    val txguizeUrl: String? = null,
    val txmx_url: String? = null,
    val yzsm: String? = null,
)

/**
 * FeedWithdrawFragment's view model: the page, the chosen amount and the ad steps. A transition ad
 * tops the balance up to the chosen amount (one of the day's transition ads), a reward video counts
 * towards the amount's videos; both report to the server when the fragment resumes after the ad.
 */
class FeedWithdrawViewModel : WithdrawBaseViewModel() {
    val pageData = MutableLiveData<WithdrawPageBean>()
    var selectedItem: WithdrawItemBean? = null
        private set
    val taskVideoEvent = MutableLiveData<Boolean>()
    val withdrawEvent = MutableLiveData<Boolean>()
    /**
     * 0 means no ad is pending. Otherwise it holds the adType from loadAdWithType, consumed by the
     * next withdrawDirect.
     */
    private var pendingAd = 0

    fun selectItem(item: WithdrawItemBean) {
        selectedItem = item
    }

    fun loadData(done: (() -> Unit)? = null) = ApiClient.post<WithdrawPageBean>("withdraw/page", emptyMap(), WithdrawPageBean::class.java) {
        val page = it.data
        if (it.status == Status.SUCCESS && page != null) {
            pageData.value = page
            done?.invoke()
        } else ToastHelper.show(it.msg ?: "")
    }

    /** [adType] is AdTypes.AD_TRANSITION or AdTypes.REWARD_VIDEO. */
    fun loadAdWithType(activity: Activity, adType: Int) {
        // Set before the ad plays, so the withdrawDirect that follows the ad knows which ad it
        // was.
        pendingAd = adType
        playRewardAd()
    }

    /** After the ad: report it, reload, then withdraw (a transition ad with no videos missing) or show the video task. */
    override fun withdrawDirect(info: WithdrawInfoBean?) {
        val adType = pendingAd
        val item = selectedItem
        // Cleared before the request, so a second withdrawDirect takes the base path instead of
        // reporting the ad twice.
        pendingAd = 0
        // With no pending ad or no chosen item, the base class withdraws as usual.
        if (adType == 0 || item == null) return super.withdrawDirect(info)
        ApiClient.post<Any>("withdraw/video", mapOf("id" to item.id, "type" to adType), Any::class.java) { result ->
            if (result.status != Status.SUCCESS) return@post ToastHelper.show(result.msg ?: "")
            loadData {
                val selected = selectedItem ?: return@loadData
                // Null counts are treated as 0. For example, dayVideo 3 and needVideo 3 withdraw,
                // while dayVideo 2 and needVideo 3 show the video task. A reward video always
                // leads to the task.
                if (adType == AdTypes.AD_TRANSITION && (selected.dayVideo ?: 0) >= (selected.needVideo ?: 0)) withdrawEvent.value = true
                else taskVideoEvent.value = true
            }
        }
    }

    /**
     * The red-bean result is posted only after the page reloads; a failed reload shows its message
     * and posts nothing.
     */
    override fun onRedBean(result: WithdrawResult) = loadData { redBeanEvent.value = result }

    fun showInterstitialAd(activity: Activity, position: Int) = CpAdHelper.showCpAd(activity, position)

    fun recordCustomerServiceClick() = ApiClient.post<Any>("withdraw/service", emptyMap(), Any::class.java) {}

    override fun clear() {
        // Drops any pending ad, so a later withdrawDirect takes the base path.
        pendingAd = 0
        super.clear()
    }
}

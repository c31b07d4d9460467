/*
 * Each request posts to the server and publishes its answer to its own LiveData for the screen to
 * observe. Most answers pass through ok, so a refusal shows a toast and leaves the LiveData
 * unchanged. The loading flags are set before a request and cleared in its callback, for callers
 * to check before asking again. groupType is shared state: requestRandomMessage stores it, and the
 * feed, refresh and newcomer requests read it, so they depend on a page load coming first.
 */
package com.garrilix.feed.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.bean.chat_group.ChatGroupExpireBean
import com.garrilix.common.bean.chat_group.ChatGroupFeedMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupNextBean
import com.garrilix.common.bean.chat_group.ChatGroupPageBean
import com.garrilix.common.bean.chat_group.ChatGroupPageRefreshBean
import com.garrilix.common.bean.chat_group.ChatGroupRandomMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupResultBean
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiClient
import com.garrilix.common.network.ApiResult
import com.garrilix.common.network.Status
import unnamed.LoadingDialogUtils

/**
 * The chat group's data, all from the server (`chat/...` paths): the page, random, feed and AI
 * messages, envelope takes and checks, and the loading flags that keep requests from overlapping.
 */
class ChatGroupViewModel : ViewModel() {
    val mPageResultLD = MutableLiveData<ApiResult<ChatGroupPageBean>?>()
    val mMessageBackLD = MutableLiveData<ChatGroupRandomMessageBean?>()
    val mRedEnvelopeMoneyResultLD = MutableLiveData<ChatGroupResultBean?>()
    val mIsExpireLD = MutableLiveData<Boolean>()
    val mRefreshGroupInfoResultLD = MutableLiveData<ChatGroupPageRefreshBean?>()
    val mNewerRedExpireResultLD = MutableLiveData<ChatGroupExpireBean?>()
    val mNewerRedResultLD = MutableLiveData<ChatGroupResultBean?>()
    val mChatGroupFeedLD = MutableLiveData<ChatGroupFeedMessageBean?>()
    val mRandomMessageLD = MutableLiveData<ChatGroupRandomMessageBean?>()
    val mNextResultLD = MutableLiveData<ChatGroupNextBean?>()
    val mMoneyLD = MutableLiveData<String>()

    /** The input text; the last non-empty one is kept for the AI reply, as sending clears it first. */
    val mInputLD = object : MutableLiveData<String>() {
        override fun setValue(value: String?) {
            // Null and empty values still reach observers but leave lastInput as it was.
            if (!value.isNullOrEmpty()) lastInput = value
            super.setValue(value)
        }
    }
    private var lastInput = ""

    var isRandomMessageLoading = false
    var mIsPullMessageLoading = false
    var isCheckingNewerRedExpire = false
    var isTakingRedEnvelope = false
    var isTakingNewerRed = false

    private var groupType = ""
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted on the main looper, so the expiry flag is set on the main thread, as setValue
     * requires.
     */
    private val expireRunnable = Runnable { mIsExpireLD.value = true }

    private inline fun <reified T> post(path: String, params: Map<String, Any?>, crossinline done: (ApiResult<T>) -> Unit) =
        ApiClient.post<T>(path, params, T::class.java) { done(it) }

    /** Shows a refusal's message; true when the answer carries data. */
    private fun <T> ok(result: ApiResult<T>): Boolean {
        // A success with null data shows no toast but still counts as a failure.
        if (result.status != Status.SUCCESS) ToastHelper.show(result.msg ?: "")
        return result.status == Status.SUCCESS && result.data != null
    }

    /** An opened envelope of groups 1 and 2 expires if no take result comes within [EXPIRE_WAIT_MS]. */
    fun startRedExpireCheck() {
        // Removing first keeps a single pending check: calling again restarts the wait instead of
        // adding a second timer.
        handler.removeCallbacks(expireRunnable)
        // EXPIRE_WAIT_MS is 30 000 ms, so a check started at t = 0 sets mIsExpireLD to true at t =
        // 30 s unless a take answer arrives first.
        handler.postDelayed(expireRunnable, EXPIRE_WAIT_MS)
    }

    /** Page load: type 1 the first page, 2 the next history page. */
    fun requestRandomMessage(type: String, groupType: String, hbParentId: Int?) {
        // Stored for the later requests that take no group type of their own.
        this.groupType = groupType
        post<ChatGroupPageBean>("chat/page", mapOf("type" to type, "group_type" to groupType, "hb_parent_id" to hbParentId)) {
            // The whole result goes out, failures included, so the observer handles errors itself.
            mPageResultLD.value = it
        }
    }

    /** One random message; [type] "2" asks for a text only. */
    fun requestOneRandomMessage(groupType: String, type: String) {
        isRandomMessageLoading = true
        post<ChatGroupRandomMessageBean>("chat/random", mapOf("group_type" to groupType, "type" to type)) {
            isRandomMessageLoading = false
            // No ok check here: a failed answer publishes null and shows no toast.
            mRandomMessageLD.value = it.data
        }
    }

    fun requestOneFeedMessage() {
        mIsPullMessageLoading = true
        post<ChatGroupFeedMessageBean>("chat/feed", mapOf("group_type" to groupType)) {
            mIsPullMessageLoading = false
            if (ok(it)) mChatGroupFeedLD.value = it.data
        }
    }

    fun requestRefreshGroupInfo() {
        post<ChatGroupPageRefreshBean>("chat/refresh", mapOf("group_type" to groupType)) {
            if (ok(it)) mRefreshGroupInfoResultLD.value = it.data
        }
    }

    fun requestTakeRedEnvelope(hbId: String, groupType: String) {
        isTakingRedEnvelope = true
        post<ChatGroupResultBean>("chat/take", mapOf("hongbao_id" to hbId, "group_type" to groupType)) {
            isTakingRedEnvelope = false
            // Any take answer, success or failure, cancels the expiry timer, so only a missing
            // answer marks the envelope expired.
            handler.removeCallbacks(expireRunnable)
            // The loading dialog is closed before the result is checked, so it also closes on
            // failure.
            LoadingDialogUtils.dismissLoading()
            if (ok(it)) mRedEnvelopeMoneyResultLD.value = it.data
        }
    }

    /** Expiry check of the group's newcomer envelope. */
    fun requestIsTimeOver() {
        isCheckingNewerRedExpire = true
        post<ChatGroupExpireBean>("chat/newer/expire", mapOf("group_type" to groupType)) {
            isCheckingNewerRedExpire = false
            LoadingDialogUtils.dismissLoading()
            if (ok(it)) mNewerRedExpireResultLD.value = it.data
        }
    }

    fun requestTakeNewerRed() {
        isTakingNewerRed = true
        post<ChatGroupResultBean>("chat/newer/take", mapOf("group_type" to groupType)) {
            isTakingNewerRed = false
            LoadingDialogUtils.dismissLoading()
            if (ok(it)) mNewerRedResultLD.value = it.data
        }
    }

    /** The server's reply to the text just sent. */
    fun requestAiReply(groupType: String) {
        // Sends lastInput, not mInputLD's current value, which may already have been cleared.
        post<ChatGroupRandomMessageBean>("chat/ai", mapOf("group_type" to groupType, "text" to lastInput)) {
            if (ok(it)) mMessageBackLD.value = it.data
        }
    }

    /** The speed group's next envelope. */
    fun requestNextRedEnvelope(groupType: String) {
        post<ChatGroupNextBean>("chat/next", mapOf("group_type" to groupType)) {
            if (ok(it)) mNextResultLD.value = it.data
        }
    }

    /**
     * Drops a pending expiry check so it cannot fire after the model is cleared.
     */
    override fun onCleared() = handler.removeCallbacks(expireRunnable)

    companion object {
        const val EXPIRE_WAIT_MS = 30_000L
    }
}

/*
 * Runs a chat-group screen: server batches, a self-rescheduling random-message loop and periodic
 * feed messages are turned into typed row beans by addMessageToList and appended to messageItems,
 * the same list the MultiTypeAdapter renders, while the user's own text is appended directly.
 * ChatGroupViewModel LiveData drives these updates through createObserver. Tapping a red envelope
 * starts a claim flow of optional ad transition, newer-envelope expiry check and claim request,
 * ending in a result page or an arrival dialog whose callback refreshes the balance and may
 * restart the loop. Group type 3 adds an envelope countdown that requests the next envelope when
 * it finishes.
 */
package com.garrilix.feed.chat_group.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.garrilix.common.bean.chat_group.ChatGroupFeedMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupPageBean
import com.garrilix.common.bean.chat_group.ChatGroupPageRefreshBean
import com.garrilix.common.bean.chat_group.ChatGroupRandomMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupResultBean
import com.garrilix.common.dialog.ADTransitionDialog
import com.garrilix.common.event.ChatGroupFinishEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ReloadListener
import com.garrilix.common.network.Status
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.bean.MessageLeftADBean
import com.garrilix.feed.chat_group.bean.MessageLeftRedEnvelopeBean
import com.garrilix.feed.chat_group.bean.MessageLeftTextBean
import com.garrilix.feed.chat_group.bean.MessageRightTextBean
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupInputDialog
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupMoneyWithdrawTipDialog
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupRedArrivedDialog
import com.garrilix.feed.databinding.FragmentChatGroupBinding
import com.garrilix.feed.helper.WithdrawEntryHelper
import com.garrilix.feed.ui.fragment.NineLotteryFragment
import com.garrilix.feed.viewmodel.ChatGroupViewModel
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.core.BasePopupView
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityUtils
import unnamed.AppConfigStore
import unnamed.ClickUtils
import unnamed.CpAdHelper
import unnamed.CpAdPositions
import unnamed.DateUtils
import unnamed.DensityUtils
import unnamed.KeyWordsUtils
import unnamed.LoadingDialogUtils
import unnamed.AppLog
import unnamed.MessageLeftADBinder
import unnamed.MessageLeftRedEnvelopeBinder
import unnamed.MessageLeftTextBinder
import unnamed.MessageRightTextBinder
import unnamed.NetworkChangeReceiver
import unnamed.RedEnvelopeListener
import unnamed.SpUtils
import unnamed.StatusBarUtils
import unnamed.UserInfoCache
import unnamed.ViewUtils

/**
 * 聊天群封装类
 */
class ChatGroupFragment : BaseDbFragment<ChatGroupViewModel, FragmentChatGroupBinding>(),
    ReloadListener {

    private val binding get() = mDatabind

    /**
     * Created once; setupMessageList registers a binder for each of the four row bean classes that
     * addMessageToList produces.
     */
    private val messageAdapter by lazy {
        MultiTypeAdapter()
    }

    private var isFirstResume = true
    /**
     * Set from the saved state or launch arguments in parseArguments; the code treats 1 as the
     * ordinary group and 3 as the limited-time group, and several branches also single out 2.
     */
    private var groupType: Int? = -1
    private var groupName: String? = ""
    private var pageBean: ChatGroupPageBean? = null
    /**
     * Backing list for the adapter: each update assigns it to messageAdapter.items, so in-place
     * adds here are what the list shows once the adapter is notified.
     */
    private var messageItems: MutableList<Any>? = ArrayList()
    private val gson by lazy {
        Gson()
    }

    /**
     * Local copy of the balance and withdraw tasks; updatePageUi seeds it from the page bean and a
     * group-info refresh replaces it wholesale.
     */
    private var refreshBean: ChatGroupPageRefreshBean? = ChatGroupPageRefreshBean()
    /**
     * Window y of the balance area, measured in showRedArrivedDialog; 0 means not yet measured.
     */
    private var moneyRegionTop = 0
    /**
     * Non-ad rows inserted since the last feed request; the adapter observer resets it to 0 once
     * it reaches appear_ad_msg_num.
     */
    private var currentInsertMsgCount = 0
    private var currentRedEnvelope: MessageLeftRedEnvelopeBean? = null
    /**
     * Index chosen by the adapter observer just before it requests a feed message; -1 until the
     * first such request.
     */
    private var insertPosition = -1
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Gate for startOneRandomMessage. initView opens it for every group type except 1; for type 1
     * it is opened later by updatePageUi, the delayed runnable, an expired newer envelope or the
     * arrival dialog.
     */
    private var canStartRandomMessage = false
    /**
     * Set when a result page is opened after a claim whose follow-up should start new messages;
     * onActivityResult consumes it to pass needSendNewMsg.
     */
    private var fromTakeRedResult = false
    /**
     * Registered on the hosting activity in initView and unregistered from it in onDestroyView.
     */
    private var networkReceiver: NetworkChangeReceiver? = null
    // 限时群红包倒计时任务
    private var countDownJob: Job? = null
    // 随机会话延迟任务
    private var messageJob: Job? = null
    // 正在等待红包领取结果
    @Volatile
    private var waitingRedResult = false

    /**
     * 是否自动滚动到底部
     */
    @Volatile
    private var autoScrollEnabled = true

    /**
     * Posted on binding.root when a touch ends and removed on the next touch-down, so scrolling to
     * the bottom resumes only after the finger has been off the list for static_oper_time seconds.
     */
    private val autoScrollRunnable = Runnable {
        AppLog.d("ChatGroupFragment", "list_up_count_down_can_scroll")
        autoScrollEnabled = true
        // 重新置底
        val size = messageAdapter.items.size
        if (size > 0) {
            binding.rvMessage.smoothScrollToPosition(size - 1)
        }
    }

    /**
     * 随机会话
     */
    private val randomMessageRunnable = Runnable {
        // Posted with a 10 s delay by updatePageUi for a type 1 group holding a newer envelope; it
        // opens the gate itself because that path leaves canStartRandomMessage closed.
        canStartRandomMessage = true
        startOneRandomMessage(1)
    }

    /**
     * 是否延迟启动随机会话
     */
    private var mDelayedRandomPending = false

    /**
     * 需要重新创建输入弹窗
     */
    private var inputDialogNeeded = false

    /**
     * 输入弹窗对象
     */
    private var inputPopup: BasePopupView? = null

    /**
     * 刷新群信息标记
     */
    private var pendingRefresh = false

    /**
     * 非前台时收到的红包结果，在 onResume 中处理
     */
    private var pendingRedResultOnResume = false

    /**
     * Threshold seen by the previous checkBackFromResultCount call of this page instance; 0 means
     * none yet.
     */
    private var lastBackFromResultNumConfig = 0

    /**
     * 点击红包
     */
    private val groupRedEnvelopeListener = object : RedEnvelopeListener {
        // Called by the envelope row binder. Example in a type 1 group: hb_type 4 skips the ad and
        // goes straight to the expiry check; hb_type 3 shows the ad transition, then checks
        // expiry; hb_type 1 shows the ad, then claims; hb_type 2 with ad_status 1 shows a 5 s ad
        // notice, then claims; anything else claims at once.
        override fun openRedEnvelope(redEnvelopeBean: MessageLeftRedEnvelopeBean) {
            if (isDetachedOrGone()) {
                return
            }
            if (!checkRedEnvelopeCanOpen(redEnvelopeBean)) {
                return
            }
            // Stored before any request so the result observers, the finish event and
            // handleRedResult all act on this envelope.
            currentRedEnvelope = redEnvelopeBean
            if (groupType == 1 || groupType == 2) {
                // Starts the ViewModel expiry check only on the first tap of a waiting period;
                // waitingRedResult stays true until a claim result or an expiry clears it.
                if (!waitingRedResult) {
                    mViewModel.startRedExpireCheck()
                }
                waitingRedResult = true
            }
            val isNewer = redEnvelopeBean.hb_type == 3 || redEnvelopeBean.hb_type == 4
            AppLog.d("ChatGroupFragment", "is_newer:$isNewer  red_type:${redEnvelopeBean.hb_type}")
            if (groupType == 1) {
                if (isNewer) {
                    // Cancels the pending 10 s start of random messages while a newer envelope is
                    // being handled.
                    binding.rvMessage.removeCallbacks(randomMessageRunnable)
                    if (redEnvelopeBean.hb_type == 4) {
                        checkNewerRedExpire(1)
                        return
                    }
                }
            } else if (groupType == 3) {
                // Cancelling the countdown makes its completion handler receive a
                // CancellationException, so the next-envelope request that a finished countdown
                // triggers is skipped.
                if (countDownJob?.isCancelled == false || countDownJob?.isCompleted == false || countDownJob?.isActive == true) {
                    countDownJob?.cancel()
                }
            }
            // The ad transition callback chooses the follow-up: newer envelopes (hb_type 3) go
            // through the expiry check, ordinary ones (hb_type 1) claim directly.
            if (redEnvelopeBean.hb_type == 1 || redEnvelopeBean.hb_type == 3) {
                ADTransitionDialog.showAdTransition(mActivity) {
                    if (isNewer) {
                        checkNewerRedExpire(2)
                    } else {
                        takeRedEnvelope(3)
                    }
                }
                return
            }
            if (redEnvelopeBean.hb_type == 2 && redEnvelopeBean.ad_status == 1) {
                ADTransitionDialog.showAdTransition(mActivity, "观看5s广告即可" + KeyWordsUtils.receive()) {
                    takeRedEnvelope(4)
                }
                return
            }
            takeRedEnvelope(2)
        }
    }

    /**
     * 开启一次随机会话
     *
     * @param position 调用位置
     */
    @Synchronized
    private fun startOneRandomMessage(position: Int) {
        if (mActivity == null) {
            return
        }
        AppLog.d("ChatGroupFragment", "start_one_random_message_call_position:$position")
        AppLog.d(
            "ChatGroupFragment",
            "start_one_random_message:${mViewModel.isRandomMessageLoading} ${mViewModel.mPageResultLD.value?.data != null}   isVisible=$isVisible  isResumed=$isResumed isHidden=$isHidden${ActivityUtils.isActivityAlive(mActivity!!)}  $canStartRandomMessage"
        )
        // Bails out while a request is in flight, before page data exists, when hidden, or while
        // the gate is closed; because of these checks callers invoke it freely from lifecycle and
        // result callbacks.
        if (isDetachedOrGone() || mViewModel.isRandomMessageLoading) {
            return
        }
        if (mViewModel.mPageResultLD.value?.data == null || !isVisible) {
            return
        }
        if (!(ActivityUtils.isActivityAlive(mActivity!!) && canStartRandomMessage)) {
            return
        }
        // Only one delayed request exists at a time: an earlier job still waiting is cancelled and
        // replaced.
        if (messageJob?.isCancelled == false || messageJob?.isCompleted == false || messageJob?.isActive == true) {
            messageJob?.cancel()
        }
        messageJob = lifecycleScope.launch {
            // Waits ad_msg_rate seconds, 5 when the page omits it; for example ad_msg_rate 8 gives
            // an 8000 ms delay. lifecycleScope cancels the wait if the fragment is destroyed.
            delay((pageBean?.ad_msg_rate ?: 5) * 1000L)
            if (isVisible && !isDetachedOrGone()) {
                // Type "2" is requested while an envelope claim is pending or in the limited-time
                // group, "0" otherwise. The response arrives in onRandomMessage, which calls
                // startOneRandomMessage again, forming the loop.
                val type = if (waitingRedResult || groupType == 3) "2" else "0"
                mViewModel.requestOneRandomMessage(groupType.toString(), type)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {

        // 监听列表数据
        mViewModel.mPageResultLD.observe(this) {
            // The binding receives every resource, including loading and error states, before the
            // detach check; only SUCCESS rebuilds the page.
            binding.setResource(it)
            if (isDetachedOrGone()) {
                return@observe
            }
            it ?: return@observe
            // pageBean is replaced on every non-null resource, so later reads of ad_msg_rate or
            // static_oper_time use whatever data this resource carries.
            pageBean = it.data
            when (it.status) {
                Status.SUCCESS -> updatePageUi()
                else -> {}
            }
        }

        // 监听群消息
        mViewModel.mMessageBackLD.observe(this) {
            if (isDetachedOrGone()) {
                return@observe
            }
            it ?: return@observe
            val list = it.list
            //消息中是否有红包
            val redEnvelopeIndex = it.list?.indexOfFirst { bean ->
                bean.type == 1
            }
            // indexOfFirst returns -1 when no row has type 1; a null list yields null, which is
            // handled like a batch that contains an envelope.
            if (redEnvelopeIndex == null || redEnvelopeIndex != -1) {
                markLastRedEnvelopeFinished()
            }
            if (!list.isNullOrEmpty()) {
                for (index in list.indices) {
                    messageItems = addMessageToList(list[index], messageItems!!)
                }
            }
            // This path uses notifyDataSetChanged, which RecyclerView reports as onChanged rather
            // than onItemRangeInserted, so these rows do not count toward the feed-message
            // threshold.
            messageAdapter.items = messageItems!!
            messageAdapter.notifyDataSetChanged()
            binding.rvMessage.scrollToPosition((messageItems?.size ?: 0) - 1)
            if (groupType == 3 && (redEnvelopeIndex == null || redEnvelopeIndex != -1)) {
                // startSpeedGroupCountDown ignores the call if a countdown is already running.
                startSpeedGroupCountDown()
            }
        }

        mViewModel.mRedEnvelopeMoneyResultLD.observe(this) {
            onRedMoneyResult(it)
        }

        // Fires from the expiry check started in openRedEnvelope; a false value is ignored.
        mViewModel.mIsExpireLD.observe(this) {
            if (isDetachedOrGone() || !it) {
                return@observe
            }

            AppLog.d("ChatGroupFragment", "get_one_random_msg333:expire")
            if (groupType == 1 || groupType == 2) {
                markLastRedEnvelopeFinished()
                // 结束等待
                waitingRedResult = false
            }
        }

        mViewModel.mRefreshGroupInfoResultLD.observe(this) {
            if (isDetachedOrGone()) {
                return@observe
            }
            it ?: return@observe

            // The refresh response replaces the whole local copy, not just the money.
            refreshBean = it
            updateMoneyWithdrawProgress()
        }

        // 新人红包是否过期
        mViewModel.mNewerRedExpireResultLD.observe(this) {
            if (isDetachedOrGone()) {
                return@observe
            }
            it ?: return@observe
            // Only an explicit false means the newer envelope is still valid; true or null both
            // take the expired branch.
            if (it.is_expire == false) {
                activity?.let { act ->
                    LoadingDialogUtils.showLoading(act, "正在领取中")
                }
                // The claim result comes back through mNewerRedResultLD.
                mViewModel.requestTakeNewerRed()
            } else {
                waitingRedResult = false
                // 红包过期：卡片切到已过期，继续随机会话
                setRedEnvelopeStatus(currentRedEnvelope, 3)
                // Reopens the gate in case this is a type 1 group still waiting for its delayed
                // start.
                canStartRandomMessage = true
                startOneRandomMessage(9)
            }
        }

        // 新人红包领取结果
        mViewModel.mNewerRedResultLD.observe(this) {
            if (isDetachedOrGone()) {
                return@observe
            }
            it ?: return@observe
            waitingRedResult = false
            // Status 2 is set on the bean and then passed to setRedEnvelopeStatus, which writes it
            // again and redraws the row.
            currentRedEnvelope?.hb_status = 2
            setRedEnvelopeStatus(currentRedEnvelope, 2)
            // fromTakeRedResult makes the return from the result page restart messages;
            // is_newer_red is set before the bean is serialized into the page arguments.
            fromTakeRedResult = true
            it.is_newer_red = true
            openRedResultPage(it)
        }

        mViewModel.mChatGroupFeedLD.observe(this) {
            onFeedMessage(it)
        }

        // 随机会话
        mViewModel.mRandomMessageLD.observe(this) {
            onRandomMessage(it)
        }

        // 监听下一个红包消息
        mViewModel.mNextResultLD.observe(this) {
            if (isDetachedOrGone()) {
                return@observe
            }

            // finish means no envelopes remain; the toast is shown and nothing is appended.
            if (it?.finish == true) {
                ToastHelper.show(getString(R.string.chat_group_tip_red_run_out, KeyWordsUtils.redPacket()))
                return@observe
            }

            // An empty or null response falls through to set pendingRefresh, so the next
            // refreshGroupIfPending call asks again.
            val itemCount = it?.list?.size ?: 0
            if (it != null && itemCount > 0) {
                messageItems = addMessageToList(it.list?.get(0), messageItems!!)
                messageAdapter.items = messageItems!!
                val size = messageItems?.size ?: 0
                if (size > 1) {
                    messageAdapter.notifyItemInserted(size - 1)
                    messageAdapter.notifyItemRangeChanged(size - 2, size - 1)
                    if (autoScrollEnabled) {
                        binding.rvMessage.smoothScrollToPosition(size - 1)
                    }
                }

                //消息中是否有红包
                val redEnvelopeIndex = it.list?.indexOfFirst { bean ->
                    bean.type == 1
                }

                // 限时群：有红包时启动倒计时
                if (groupType == 3 && (redEnvelopeIndex == null || redEnvelopeIndex != -1)) {
                    startSpeedGroupCountDown()
                }
                return@observe
            }
            // 需要刷新
            pendingRefresh = true
        }
    }

    /**
     * Publishes the balance through mMoneyLD for the data-bound layout, then shows or hides the
     * withdraw-task bar.
     */
    @SuppressLint("SetTextI18n")
    private fun updateMoneyWithdrawProgress() {
        // 更新金额
        mViewModel.mMoneyLD.value = refreshBean?.user_money.toString()

        // 已提现，隐藏任务栏
        if (refreshBean?.ew_tx_task?.has_de_tx == 1) {
            // has_de_tx 1 hides the bar and returns before the progress values are read.
            binding.includeMoneyWithdrawProgress.root.gone()
            return
        }

        val videoNum = refreshBean?.ew_tx_task?.video_num ?: 0
        val userVideoNum = refreshBean?.ew_tx_task?.user_video_num ?: 0
        // 提现红包任务条
        if (videoNum > 0) {
            // Example: video_num 5 and user_video_num 2 show the bar at 2 of 5 with the text
            // "2/5"; a video_num of 0 or missing hides it.
            binding.includeMoneyWithdrawProgress.apply {
                if (root.isVisible.not()) root.visible()
                progressBar.max = videoNum
                progressBar.progress = userVideoNum
                tvProgress.text = "${progressBar.progress}/${progressBar.max}"
            }
        } else {
            binding.includeMoneyWithdrawProgress.root.gone()
        }
    }

    private fun onRedMoneyResult(result: ChatGroupResultBean?) {
        if (isDetachedOrGone()) {
            return
        }
        result ?: return

        // The envelope is marked claimed even when the result is deferred, so the row updates
        // immediately.
        currentRedEnvelope?.hb_status = 2
        setRedEnvelopeStatus(currentRedEnvelope, 2)

        // 非前台时延后到 onResume 处理
        if (isResumed) {
            // Dialogs and the result page are deferred while not resumed; onResume re-reads the
            // LiveData value and handles it there.
            handleRedResult(result)
        } else {
            pendingRedResultOnResume = true
        }

        // 收到结果，清除等待标记
        if (groupType == 1 || groupType == 2) {
            // Groups 1 and 2 are the only ones that set waitingRedResult in openRedEnvelope.
            waitingRedResult = false
        }
    }

    private fun onFeedMessage(feedMessage: ChatGroupFeedMessageBean?) {
        if (isDetachedOrGone()) {
            return
        }
        feedMessage ?: return
        // Only the first message of a feed response is used.
        if ((feedMessage.list?.size ?: 0) <= 0) {
            return
        }

        messageItems = addMessageToList(feedMessage.list?.get(0), messageItems!!)
        messageAdapter.items = messageItems!!
        val size = messageItems?.size ?: 0
        if (size > 1) {
            // insertPosition only selects the index reported to the adapter; addMessageToList has
            // already appended the message at the end, and the notification is skipped when that
            // index is not below the list size.
            val insertPos = if (insertPosition != -1) {
                insertPosition
            } else {
                size - 1
            }
            if (insertPos < messageAdapter.items.size) {
                messageAdapter.notifyItemInserted(insertPos)
                messageAdapter.notifyItemRangeChanged(insertPos - 1, size - 1)
            }
            if (autoScrollEnabled) {
                binding.rvMessage.smoothScrollToPosition(size - 1)
            }
        }
    }

    private fun onRandomMessage(randomMessage: ChatGroupRandomMessageBean?) {
        if (isDetachedOrGone()) {
            return
        }
        // An empty response still reschedules, so the loop continues after another delay.
        if (randomMessage == null || (randomMessage.list?.size ?: 0) <= 0) {
            startOneRandomMessage(3)
            return
        }
        //消息中是否有红包
        val redEnvelopeIndex = randomMessage.list?.indexOfFirst { bean ->
            bean.type == 1
        }
        //有新红包，把之前未领取的红包改为已领完
        if (redEnvelopeIndex == null || redEnvelopeIndex != -1) {
            markLastRedEnvelopeFinished()
        }

        messageItems = addMessageToList(randomMessage.list?.get(0), messageItems!!)
        messageAdapter.items = messageItems!!
        val size = messageItems?.size ?: 0
        if (size > 1) {
            messageAdapter.notifyItemInserted(size - 1)
            messageAdapter.notifyItemRangeChanged(size - 2, size - 1)
            if (autoScrollEnabled) {
                binding.rvMessage.smoothScrollToPosition(size - 1)
            }
        }

        // 限时群：有红包时启动倒计时
        if (groupType == 3 && (redEnvelopeIndex == null || redEnvelopeIndex != -1)) {
            startSpeedGroupCountDown()
        }
        // Re-arms the loop for the next message after ad_msg_rate seconds.
        startOneRandomMessage(4)
    }

    /**
     * 把列表中第一个未领取的红包改为已领完
     */
    private fun markLastRedEnvelopeFinished() {
        // Only groups 1 and 2 retire older envelopes; the scan runs from the top and stops at the
        // first unclaimed one, so each call retires at most one row.
        if (groupType != 1 && groupType != 2) {
            return
        }
        AppLog.d("ChatGroupFragment", "finish_took_last_red start")
        val size = messageAdapter.items.size
        for (index in 0 until size) {
            val item = messageAdapter.items[index]
            if (item is MessageLeftRedEnvelopeBean && item.hb_status == 1) {
                AppLog.d("ChatGroupFragment", "finish_took_last_red position=$index")
                setRedEnvelopeStatus(item, 5)
                break
            }
        }
    }

    /**
     * 下拉加载历史消息
     */
    private fun onRefresh() {
        if (isDetachedOrGone()) return
        // Pull-to-refresh requests with type 2, whereas the first load and onReload use type 1.
        requestRandomMessage(2)
    }

    /**
     * 检测新人红包是否过期
     */
    private fun checkNewerRedExpire(position: Int) {
        AppLog.d("ChatGroupFragment", "check_newer_red_expire:call_position=$position")
        mActivity?.let {
            LoadingDialogUtils.showLoading(it, "检测中")
        }
        // The answer arrives through mNewerRedExpireResultLD, which either claims the envelope or
        // marks it expired.
        mViewModel.requestIsTimeOver()
    }

    /**
     * 拉取群消息
     */
    private fun requestRandomMessage(type: Int, hbParentId: Int? = 1) {
        // hbParentId defaults to 1 and every caller in this class keeps the default.
        mViewModel.requestRandomMessage(type.toString(), groupType.toString(), hbParentId)
    }

    /**
     * 拉取一条推送消息
     */
    private fun requestOneFeedMessage() {
        if (mActivity == null) {
            return
        }
        AppLog.d(
            "ChatGroupFragment",
            "request_one_feed_message:${mViewModel.mIsPullMessageLoading} ${mViewModel.mPageResultLD.value?.data != null}   $isVisible  ${ActivityUtils.isActivityAlive(mActivity!!)}"
        )
        // Dropped while a pull is in flight, before page data exists, or when hidden; the response
        // arrives in onFeedMessage.
        if (isDetachedOrGone() || mViewModel.mIsPullMessageLoading) {
            return
        }
        if (mViewModel.mPageResultLD.value?.data == null || !isVisible) {
            return
        }
        if (ActivityUtils.isActivityAlive(mActivity!!) && isVisible && !isDetachedOrGone()) {
            mViewModel.requestOneFeedMessage()
        }
    }

    /**
     * 刷新群信息
     */
    private fun refreshGroupInfo() {
        mViewModel.requestRefreshGroupInfo()
    }

    /**
     * 去解析这条红包领取结果
     */
    private fun handleRedResult(
        bean: ChatGroupResultBean?,
    ) {
        bean ?: return
        // hb_type 2 envelopes show the arrival dialog directly, and in the limited-time group that
        // dialog's callback requests the next envelope; other types open the result page.
        if (currentRedEnvelope?.hb_type == 2) {
            // 固定红包结果提示
            val money = bean.hongbao_money ?: "0.00"
            // BigDecimal normalizes the text, e.g. "1.5E-1" becomes "0.15"; a missing amount shows
            // "0.00".
            val displayMoney = BigDecimal(money).toPlainString()

            showRedArrivedDialog(displayMoney, needSendNewMsg = groupType == 3)
        } else {
            if (groupType == 3) {
                // fromTakeRedResult carries the need to fetch the next envelope across the result
                // page round trip.
                fromTakeRedResult = true
            }
            openRedResultPage(bean)
        }
    }

    /**
     * 打开红包领取结果页
     */
    private fun openRedResultPage(bean: ChatGroupResultBean) {
        // The result page receives the bean as a Gson JSON string, including the group type set
        // here.
        bean.group_type = groupType
        val params = bundleOf(
            "chat_group_take_red_result" to gson.toJson(bean)
        )

        val fragment = ChatGroupResultFragment().apply {
            arguments = params
        }
        // Passing activityResultLauncher routes the page's return to onActivityResult.
        BaseReplaceFragmentActivity.startFragment(
            fragment,
            mActivity,
            activityResultLauncher
        )
    }

    /**
     * 跳转 ActivityResult 返回结果接收器
     */
    private fun registerActivityResult() {
        // registerForActivityResult may only be called before the fragment is started, so this
        // runs during view setup and not when the result page is opened.
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onActivityResult(it)
            }
    }

    /**
     * 去解析 ActivityResult 结果
     */
    private fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // The page returns the credited amount as a string; a missing extra becomes "0.00".
            val money = result.data?.getStringExtra("chat_group_get_money") ?: "0.00"
            val displayMoney = BigDecimal(money).toPlainString()

            // Either way the dialog counts a return from the result page; only a claim-driven
            // visit also restarts messages.
            if (fromTakeRedResult) {
                fromTakeRedResult = false
                showRedArrivedDialog(displayMoney, needSendNewMsg = true, backFromResultPage = true)
            } else {
                showRedArrivedDialog(displayMoney, backFromResultPage = true)
            }
        }
    }

    /**
     * 红包到账弹窗
     */
    private fun showRedArrivedDialog(
        money: String,
        needSendNewMsg: Boolean? = false,
        backFromResultPage: Boolean? = false,
    ) {
        // Measured once, cached in the field and in SpUtils; a reading of 0 is measured again on
        // the next call.
        if (moneyRegionTop <= 0) {
            val location = intArrayOf(0, 0)
            binding.includeMoney.root.getLocationInWindow(location)
            moneyRegionTop = location[1]
            SpUtils.putInt("KEY_CHAT_GROUP_MONEY_REGION_TOP", moneyRegionTop)
            AppLog.d(
                "ChatGroupFragment",
                "money_region_x:${DensityUtils.px2dp(location[0])},y:${DensityUtils.px2dp(location[1])}"
            )
        }

        val fromMoney = refreshBean?.user_money ?: "0.00"
        // The dialog gets the previous balance and the credited amount. Its first callback
        // refreshes group info, may show the small-envelope ad and the result-page ad, then, when
        // asked, reopens the loop for group 1 or requests the next envelope for group 3; the
        // second opens withdrawal.
        ChatGroupRedArrivedDialog.showDialog(
            mActivity, fromMoney, money, moneyRegionTop, {
                refreshGroupInfo()
                if (currentRedEnvelope?.hb_type == 2) {
                    checkSmallRedPacketAd()
                }
                // 从结果页返回，检测次数，弹插屏广告
                if (backFromResultPage == true) {
                    checkBackFromResultCount()
                }

                // 是否需要启动新消息
                if (needSendNewMsg == true) {
                    when (groupType) {
                        1 -> {
                            canStartRandomMessage = true
                            startOneRandomMessage(7)
                        }
                        3 -> {
                            pendingRefresh = true
                            refreshGroupIfPending()
                        }
                    }
                }
            }, {
                binding.controller?.withdraw()
            })
    }

    /**
     * 领取普通红包
     */
    private fun takeRedEnvelope(replyPosition: Int) {
        AppLog.d("ChatGroupFragment", "get_one_random_msg222:$replyPosition  ${currentRedEnvelope?.hongbao_id}")
        //网络请求加载弹窗
        mActivity?.let {
            LoadingDialogUtils.showLoading(it, "正在领取中")
        }
        // A missing hongbao_id is sent as an empty string; the result arrives in onRedMoneyResult.
        val hbId = currentRedEnvelope?.hongbao_id ?: ""
        mViewModel.requestTakeRedEnvelope(hbId, groupType.toString())
    }

    /**
     * 处理红包领取状态
     */
    private fun setRedEnvelopeStatus(
        redEnvelopeItemBean: MessageLeftRedEnvelopeBean?,
        status: Int,
    ) {
        // indexOf relies on the bean's equality; when it is not found nothing changes. Status
        // codes follow checkRedEnvelopeCanOpen: 1 unclaimed, 2 claimed, 3 expired, 4 invalid, 5
        // all taken.
        val itemIndex = messageAdapter.items.indexOf(redEnvelopeItemBean)
        if (itemIndex != -1) {
            val item = messageAdapter.items[itemIndex]
            if (item is MessageLeftRedEnvelopeBean) {
                item.hb_status = status
                messageAdapter.notifyItemChanged(itemIndex)
            }
        }
    }

    /**
     * 界面刷新
     */
    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun updatePageUi() {
        // Pull-to-refresh stays disabled from initView until the first page arrives.
        binding.refreshLayout.apply {
            //数据获取后可以下拉刷新
            setEnabledRefresh(true)
            //完成刷新
            setRefreshing(false)
        }
        binding.tvGroupName.text = "$groupName(${pageBean?.people_num})"

        // Page values overwrite the local copy; ew_tx_task is only updated if it already exists.
        refreshBean?.apply {
            user_money = pageBean?.user_money
            ew_tx_task?.apply {
                sy_dk_num = pageBean?.sy_dk_num
                user_video_num = pageBean?.user_video_num
                video_num = pageBean?.video_num
                has_de_tx = pageBean?.has_de_tx
            }
            hb_tx_task = pageBean?.hb_tx_task
        }
        updateMoneyWithdrawProgress()

        var scrollPosition = 0
        // pageActionType 1 rebuilds the list from scratch; 2 inserts the new block at the head or
        // tail.
        when (pageBean?.pageActionType) {
            1 -> {
                messageItems?.clear()
                val items = pageBean?.list
                if (!items.isNullOrEmpty()) {
                    for (index in items.indices) {
                        messageItems = addMessageToList(items[index], messageItems!!)
                    }
                }
            }
            2 -> {
                //消息中是否有红包
                val redEnvelopeIndex = pageBean?.list?.indexOfFirst { bean ->
                    bean.type == 1
                }
                if (redEnvelopeIndex == null || redEnvelopeIndex != -1) {
                    markLastRedEnvelopeFinished()
                }

                // The block is built in a separate list so it can be inserted with one addAll at
                // the chosen position.
                var list: MutableList<Any>? = ArrayList()
                val items = pageBean?.list
                if (!items.isNullOrEmpty()) {
                    for (index in items.indices) {
                        list = addMessageToList(items[index], list!!)
                    }
                    val size = list?.size ?: 0
                    if (size > 0) {
                        // Scroll target is the last item of the inserted block, e.g. 10 items give
                        // position 9 at the head and 29 after 20 items at the tail.
                        scrollPosition = size - 1
                        // pullMoreAddPosition 为 1 时插入到头部，否则追加到尾部
                        val insertPos = if (pageBean?.pullMoreAddPosition == 1) 0 else messageAdapter.items.size
                        scrollPosition += insertPos
                        messageItems?.addAll(insertPos, list!!)
                    }
                }
            }
        }

        // 新数据刷新到RecyclerView
        messageAdapter.items = messageItems!!
        // A full rebuild does not fire onItemRangeInserted, so page loads do not advance the
        // feed-message count.
        messageAdapter.notifyDataSetChanged()

        when (pageBean?.pageActionType) {
            1 -> {
                if (pageBean?.finish == true) {
                    ToastHelper.show(getString(R.string.chat_group_tip_red_run_out, KeyWordsUtils.redPacket()))
                }
                binding.rvMessage.smoothScrollToPosition((messageItems?.size ?: 0) - 1)
                // Other group types already opened the gate in initView.
                if (groupType != 1) {
                    startOneRandomMessage(6)
                } else {
                    // 普通群有新人红包时延迟10s启动随机会话，否则直接启动
                    if (hasRedEnvelopeOfType(intArrayOf(3, 4))) {
                        mDelayedRandomPending = true
                    } else {
                        canStartRandomMessage = true
                        startOneRandomMessage(5)
                    }
                    // The flag is set and cleared in the same call, so the 10 s post happens
                    // exactly when a newer envelope was found, and canStartRandomMessage stays
                    // closed until it runs.
                    if (mDelayedRandomPending) {
                        mDelayedRandomPending = false
                        binding.rvMessage.postDelayed(randomMessageRunnable, 10_000L)
                    }
                }
            }
            2 -> {
                binding.rvMessage.scrollToPosition(scrollPosition)
            }
        }

        // Recomputed from the page list for both action types; a null list is handled as
        // containing an envelope.
        val redEnvelopeIndex = pageBean?.list?.indexOfFirst { bean ->
            bean.type == 1
        }
        if (groupType == 3 && (redEnvelopeIndex == null || redEnvelopeIndex != -1)) {
            startSpeedGroupCountDown()
        }

        // 每日首次进入群聊弹插屏广告
        if (pageBean?.cpad_switch_mrscjrhbqym == 1) {
            // Shown when the stored day is empty or not today; the current date is then
            // stored, so the ad is shown at most once per day.
            val enteredToday = SpUtils.getString("KEY_ENTER_CHAT_GROUP", "") == DateUtils.getCurrentDate()
            val day = SpUtils.getString("KEY_ENTER_CHAT_GROUP", "")
            if (!enteredToday || TextUtils.isEmpty(day)) {
                CpAdHelper.showCpAd(mActivity, 10014)
                SpUtils.putString("KEY_ENTER_CHAT_GROUP", DateUtils.getCurrentDate())
            }
        }
    }

    /**
     * 初始化状态栏
     */
    private fun initStatusBar() {
        // The status bar spacer takes the status bar's height so content starts below the
        // translucent bar.
        StatusBarUtils.setTranslucent(activity)
        binding.flStatusBar.apply {
            ViewUtils.setHeight(this, StatusBarUtils.getStatusBarHeight(activity))
        }
    }

    /**
     * 将消息添加到列表中
     */
    @SuppressLint(value = ["NotifyDataSetChanged"])
    private fun addMessageToList(
        item: ChatGroupMessageBean?,
        listData: MutableList<Any>,
    ): MutableList<Any>? {
        // Returns null for a null item, otherwise the same list it was given with at most one row
        // added.
        item ?: return null

        // 红包默认状态
        if (item.type == 1) {
            // Every incoming envelope starts unclaimed, whatever status the server sent.
            item.hb_status = 1
        }
        item.group_type = groupType

        // A JSON round trip converts the message into the row bean class for its type, so fields
        // with matching JSON names, including hb_status and group_type set above, carry over.
        // Unknown types become Any; a Gson failure is swallowed and nothing is added.
        val jsonItem = gson.toJson(item)
        val typeClass = when (item.type) {
            1 -> MessageLeftRedEnvelopeBean::class.java
            2 -> MessageLeftTextBean::class.java
            3 -> MessageRightTextBean::class.java
            4 -> MessageLeftADBean::class.java
            else -> Any::class.java
        }

        runCatching {
            val itemBean = gson.fromJson(jsonItem, typeClass)
            listData.add(itemBean)
        }

        return listData
    }

    /**
     * 监听滚动
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setTouchListener() {
        // Listens on the RecyclerView itself; returning false lets it keep handling the gesture.
        binding.rvMessage.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 按下时停止自动滚动
                    AppLog.d("ChatGroupFragment", "list_down_can_not_scroll")
                    binding.root.removeCallbacks(autoScrollRunnable)
                    autoScrollEnabled = false
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 抬起时延迟恢复
                    AppLog.d("ChatGroupFragment", "list_up_can_not_scroll")
                    // Example: static_oper_time 3 resumes auto-scroll 3 s after the finger lifts;
                    // a missing value resumes at once.
                    binding.root.postDelayed(
                        autoScrollRunnable,
                        (pageBean?.static_oper_time ?: 0) * 1000L
                    )
                }
            }
            false
        }
    }

    /**
     * 初始化消息列表，插入消息数达到配置值时拉取一条推送消息
     */
    private fun setupMessageList() {
        messageAdapter.apply {
            register(MessageLeftTextBean::class.java, MessageLeftTextBinder())
            register(MessageRightTextBean::class.java, MessageRightTextBinder())
            register(MessageLeftRedEnvelopeBean::class.java, MessageLeftRedEnvelopeBinder(groupRedEnvelopeListener))
            register(MessageLeftADBean::class.java, MessageLeftADBinder())
        }
        messageAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Rows added by notifyItemInserted land here; the row at the first inserted position
            // decides whether the batch counts, so an ad row never counts. Example: with
            // appear_ad_msg_num 3, the third counted insert requests one feed message and resets
            // the count.
            override fun onItemRangeInserted(position: Int, itemCount: Int) {
                AppLog.d(
                    "ChatGroupFragment",
                    "has_data_insert:itemCount=$position  itemCount=$itemCount currentInsertMsgCount=$currentInsertMsgCount appear_ad_msg_num=${pageBean?.appear_ad_msg_num}"
                )
                val msgBean = messageAdapter.items[position]
                //广告消息不计数
                if (msgBean is MessageLeftADBean) return
                currentInsertMsgCount += itemCount
                AppLog.d("ChatGroupFragment", "final_currentInsertMsgCount=$currentInsertMsgCount")
                val tuiMsgNum = pageBean?.appear_ad_msg_num ?: 3
                if (currentInsertMsgCount >= tuiMsgNum) {
                    AppLog.d("ChatGroupFragment", "final_current_insert_position=$currentInsertMsgCount")
                    //请求推送消息之前把插入位置定下来
                    insertPosition = position + 1

                    requestOneFeedMessage()
                    currentInsertMsgCount = 0
                }
            }
        })
        binding.rvMessage.apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            itemAnimator = null
            adapter = messageAdapter
        }
    }

    /**
     * 点击文本输入框
     */
    private fun onFloatingInputClick(view: View) {
        // The dialog is only offered once page data has loaded.
        val isPageSuccessData = mViewModel.mPageResultLD.value?.data != null
        if (isPageSuccessData.not()) {
            ToastHelper.show("请耐心等待页面数据加载完成！")
            return
        }
        showInputDialog()
    }

    /**
     * 显示输入弹窗，有输入内容时发送按钮高亮
     */
    private fun showInputDialog() {
        inputPopup?.requestFocus()
        // An existing popup is reshown if dismissed; a new one is created only the first time or
        // after send(type = 1) set inputDialogNeeded.
        if (inputPopup != null && inputDialogNeeded.not()) {
            if (inputPopup?.isDismiss() == true) {
                inputPopup?.show()
            }
            return
        }
        inputDialogNeeded = false
        inputPopup = ChatGroupInputDialog.showDialog(
            activity, {
                // The first callback mirrors each edit into mInputLD and lights the send button;
                // the second sends through the Controller.
                binding.includeInput.tvSend.isActivated = !TextUtils.isEmpty(it)
                mViewModel.mInputLD.value = it.trim()
            },
        ) {
            binding.controller?.send(type = 2)
            AppLog.d("ChatGroupFragment", "send_content:$it")
        }
    }

    /**
     * 页面点击事件
     */
    inner class Controller {

        /**
         * 发送文字消息至列表
         *
         * @param type 为 1 时下次点击输入框重新创建输入弹窗
         */
        fun send(
            type: Int = 2,
        ) {
            // Throttled through ClickUtils under the "send_msg" key.
            if (!ClickUtils.canClick("send_msg", 800)) {
                return
            }
            AppLog.d("ChatGroupFragment", "click_send")

            val trimmedContent = mViewModel.mInputLD.value?.trim()
            if (TextUtils.isEmpty(trimmedContent)) {
                ToastHelper.show(getString(R.string.chat_group_what_you_say))
                return
            }

            // The row is built directly as a right-side text bean instead of going through
            // addMessageToList.
            if (messageItems == null || isDetachedOrGone()) {
                return
            }

            val bean = MessageRightTextBean().apply {
                msg = trimmedContent

                val userName = UserInfoCache.getInstance().getNickName()
                name = if (TextUtils.isEmpty(userName)) "我" else userName

                touxiang = UserInfoCache.getInstance().getAvatar()

                this.type = 3
            }

            if (type == 1) {
                inputDialogNeeded = true
            }

            // Clearing the LiveData and deactivating the button resets the input before the row is
            // shown.
            mViewModel.mInputLD.value = ""
            binding.includeInput.tvSend.isActivated = false

            messageItems?.add(bean)

            // 更新
            val size = messageItems?.size ?: 0
            // The insert notification counts toward the feed threshold, and the AI reply is
            // requested only when the list held at least one earlier row.
            if (size > 1) {
                messageAdapter.notifyItemInserted(size - 1)
                messageAdapter.notifyItemRangeChanged(size - 2, size - 1)
                binding.rvMessage.scrollToPosition(size - 1)

                mViewModel.requestAiReply(groupType.toString())
            }
        }

        /**
         * 提现
         */
        fun withdraw() {
            AppLog.d("ChatGroupFragment", "click_withdraw")

            // Without hb_tx_task there are no withdraw counts to pass, so the click does nothing.
            if (refreshBean?.hb_tx_task == null) {
                return
            }
            AppLog.d("ChatGroupFragment", "withdraw_info_json:${gson.toJson(refreshBean?.hb_tx_task)}")

            // A successful withdrawal refreshes group info so the new balance and counts show.
            WithdrawEntryHelper.getInstance().showWithdraw(
                activity = mActivity,
                fragment = this@ChatGroupFragment,
                balance = refreshBean?.user_money?.toDouble() ?: 0.0,
                allWithdrawNum = refreshBean?.hb_tx_task?.total_num ?: 0,
                haveWithdrawNum = refreshBean?.hb_tx_task?.lq_num ?: 0,
                onWithdrawSuccess = {
                    refreshGroupInfo()
                }
            )
        }

        /**
         * 提现任务进度
         */
        fun moneyWithdraw() {
            if (!ClickUtils.canClick("send_msg", 800)) {
                return
            }
            val withdrawTask = refreshBean?.ew_tx_task
            val videoNum = withdrawTask?.video_num ?: 0
            val userVideoNum = withdrawTask?.user_video_num ?: 0
            val chancesLeft = withdrawTask?.sy_dk_num ?: 0
            // Remaining attempts are checked before the task itself; with attempts left but no
            // task, the bar is hidden.
            if (chancesLeft <= 0) {
                ToastHelper.show("今日" + KeyWordsUtils.withdraw() + "机会已用完，请明日再来！")
                return
            } else {
                if (videoNum <= 0) {
                    binding.includeMoneyWithdrawProgress.root.gone()
                    ToastHelper.show("暂无" + KeyWordsUtils.cash() + KeyWordsUtils.withdraw() + "任务！")
                    return
                }
            }
            // Example: video_num 5 and user_video_num 5 open the lottery dialog; user_video_num 3
            // instead shows a tip with 2 videos still needed and the remaining attempts.
            if (userVideoNum >= videoNum) {
                val moneyDialog: NineLotteryFragment = NineLotteryFragment.newInstance()
                moneyDialog.mCheckSmallRedPacketAdListener = {
                    checkSmallRedPacketAd()
                }
                moneyDialog.showDialog(parentFragmentManager)
            } else {
                ChatGroupMoneyWithdrawTipDialog.showDialog(
                    mActivity,
                    videoNum - userVideoNum,
                    chancesLeft
                )
            }
        }

        fun back() {
            AppLog.d("ChatGroupFragment", "click_back")
            activity?.finish() // 关闭当前 Fragment 所属的 Activity
        }
    }

    //领取小红包后按配置的间隔弹插屏广告
    private fun checkSmallRedPacketAd() {
        // Compares the server's running count of small envelopes with the count stored when the ad
        // last showed. Example: stored 2, xehb_num 5 and rate 3 give a gap of 3, so the ad shows
        // and 5 is stored; xehb_num 4 shows nothing. A non-numeric rate or count disables the
        // check.
        val result = mViewModel.mRedEnvelopeMoneyResultLD.value ?: return
        val localXehbNum = SpUtils.getInt("KEY_GET_SMALL_RED_PACKET_CPAD", 0)
        val cpAdRate = (AppConfigStore.appConfigBean.xehb_ad_cp_rate ?: "0").toIntOrNull()
        val xehbNum = (result.xehb_num ?: "0").toIntOrNull()
        if (cpAdRate == null || xehbNum == null) return
        if (xehbNum == localXehbNum) return
        if (xehbNum - localXehbNum >= cpAdRate) {
            SpUtils.putInt("KEY_GET_SMALL_RED_PACKET_CPAD", xehbNum)
            CpAdHelper.showCpAd(requireActivity(), CpAdPositions.SMALL_RED_PACKET)
        }
    }

    override fun initData() {
        // Binds the fragment, a new Controller and the ViewModel for the layout's click handlers
        // and data; the name set here is replaced with name and member count by updatePageUi.
        binding.setFragment(this)
        binding.setController(Controller())
        binding.setViewModel(mViewModel)
        binding.tvGroupName.text = groupName
    }

    override fun layoutId(): Int {
        return R.layout.fragment_chat_group
    }

    /**
     * Example: threshold 3 and a stored count of 2 make this the third return, so the ad shows and
     * 0 is stored; a threshold of 0 or missing disables counting.
     */
    private fun checkBackFromResultCount() {
        val backFromResultNumConfig = pageBean?.cpad_switch_reward_run_view ?: 0
        if (backFromResultNumConfig <= 0) return

        var currentResultNum = SpUtils.getInt("KEY_CHAT_GROUP_BACK_FROM_RESULT_COUNT", 0)
        // A threshold changed while this page is open resets the stored count, so the old progress
        // is not measured against the new value; a new page keeps the stored count.
        if (lastBackFromResultNumConfig != backFromResultNumConfig) {
            if (lastBackFromResultNumConfig != 0) currentResultNum = 0
            lastBackFromResultNumConfig = backFromResultNumConfig
        }

        currentResultNum += 1
        AppLog.d("ChatGroupFragment", "back_from_count=$currentResultNum  curBackFromResultNum=$backFromResultNumConfig")
        if (currentResultNum >= backFromResultNumConfig) {
            CpAdHelper.showCpAd(mActivity, 10015)
            currentResultNum = 0
        }
        SpUtils.putInt("KEY_CHAT_GROUP_BACK_FROM_RESULT_COUNT", currentResultNum)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 检测传递参数的合法性
        // 本页面仅能通过 ItemJumpHelper 来启动
        parseArguments(savedInstanceState)
        AppLog.d("ChatGroupFragment", "groupType:$groupType  groupName:$groupName")
        //非普通群聊直接开启随机会话
        if (groupType != 1) {
            // Must follow parseArguments, which sets groupType.
            canStartRandomMessage = true
        }
        //禁止下拉刷新
        binding.refreshLayout.setEnabledRefresh(false)
        // Registration is skipped if already registered; onDestroyView unregisters it.
        EventBus.getDefault().takeIf { !it.isRegistered(this) }?.register(this)
        initStatusBar()
        registerActivityResult()
        registerNetworkReceiver()
        initViewClicks()
        setupMessageList()
        setTouchListener()
    }

    private fun parseArguments(savedInstanceState: Bundle?) {
        // Saved state wins over arguments when it holds the key; a saved Bundle without these keys
        // (a recreated fragment) falls back to the launch arguments.
        groupType = savedInstanceState?.takeIf { it.containsKey("chat_group_type") }
            ?.getInt("chat_group_type", -1)
            ?: arguments?.getInt("chat_group_type", -1)
        // A saved name wins when present; otherwise the launch argument, defaulting to empty.
        groupName = savedInstanceState?.getString("chat_group_name")
            ?: arguments?.getString("chat_group_name", "")
        // 检查是否为合法跳转
        val isLegalJump: Any? = savedInstanceState?.getString("chat_group_is_legal_jump", "")
            ?: arguments?.getBoolean("chat_group_is_legal_jump", false)
        // 未经过 ItemJumpHelper 进行跳转的异常行为，不允许！！！
        if (isLegalJump == false) {
            // With a saved Bundle the value is a String and never equals false; without one, only
            // arguments whose flag is false or absent throw, and null arguments pass.
            throw IllegalAccessError("Please use 'ChatGroupJumpHelper' to jump!")
        }
    }

    /**
     * 网络监听
     */
    private fun registerNetworkReceiver() {
        // The listener fires on connectivity broadcasts; onDestroyView unregisters the receiver
        // from the same activity.
        networkReceiver = NetworkChangeReceiver()
        networkReceiver?.setOnNetworkChangeListener {
            onNetworkChanged()
        }
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        mActivity?.registerReceiver(networkReceiver, filter)
    }

    private fun initViewClicks() {
        binding.apply {
            refreshLayout.setOnRefreshListener {
                onRefresh()
            }
            includeInput.root.setOnClickListener {
                onFloatingInputClick(it)
            }
        }
    }

    /**
     * Delivered on the main thread. The hash check drops events meant for other instances of this
     * page, and a repeat within the throttle window is ignored. Position 10001 routes to the
     * newer-envelope check when extra is "take_newer_red", otherwise to a plain claim; 10002 to
     * 10004 claim with reply position 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatGroupFinishEvent(event: ChatGroupFinishEvent?) {
        if (isDetachedOrGone()) {
            return
        }
        event ?: return
        // 过滤其他页面的回调
        if (event.pageHashCode != hashCode()) return

        if (!ClickUtils.canClick("ChatGroupFinishEvent", 800)) {
            return
        }
        AppLog.d("ChatGroupFragment", "finish_video_event:${gson.toJson(event)}")

        if (!checkRedEnvelopeCanOpen(currentRedEnvelope)) {
            return
        }
        if (event.type == 24002) {
            if (currentRedEnvelope == null) {
                return
            }
            when (event.position) {
                10001 -> {
                    if (TextUtils.equals(event.extra, "take_newer_red")) {
                        // 新人红包，需要先检测是否过期
                        checkNewerRedExpire(2)
                    } else {
                        takeRedEnvelope(3)
                    }
                }
                10002, 10003, 10004 -> {
                    takeRedEnvelope(4)
                }
            }
        }
    }

    /**
     * 检测红包是否可以打开，不可打开时提示原因
     */
    private fun checkRedEnvelopeCanOpen(bean: MessageLeftRedEnvelopeBean?): Boolean {
        // The tapped envelope's own status decides the tip.
        if (bean != null) {
            val tip = when (bean.hb_status) {
                2 -> "该" + KeyWordsUtils.redPacket() + "已领取！"
                3 -> "该" + KeyWordsUtils.redPacket() + "已过期！"
                4 -> "该" + KeyWordsUtils.redPacket() + "已失效！"
                5 -> "该" + KeyWordsUtils.redPacket() + "已领完！"
                else -> ""
            }
            if (!TextUtils.isEmpty(tip)) {
                ToastHelper.show(tip)
                return false
            }
        }
        // This in-progress check reads currentRedEnvelope, the envelope last opened, not the
        // argument.
        if (currentRedEnvelope?.hb_type == 3 || currentRedEnvelope?.hb_type == 4) {
            if (mViewModel.isCheckingNewerRedExpire) {
                ToastHelper.show("该" + KeyWordsUtils.redPacket() + "检测中，请勿重复操作！")
                return false
            }
        }
        // Passes only when neither an ordinary nor a newer claim is in flight in the ViewModel.
        if (!mViewModel.isTakingRedEnvelope && !mViewModel.isTakingNewerRed) {
            return true
        }
        ToastHelper.show("该" + KeyWordsUtils.redPacket() + "领取中，请勿重复领取！")
        return false
    }

    /**
     * 检测列表中是否存在指定类型的红包
     *
     * @param hbTypes 需要检测的红包类型数组
     * @return true 表示存在对应红包，false 表示不存在
     */
    @Synchronized
    private fun hasRedEnvelopeOfType(hbTypes: IntArray): Boolean {
        return messageAdapter.items.any { item ->
            item is MessageLeftRedEnvelopeBean && hbTypes.any { it == item.hb_type }
        }
    }

    /**
     * 网络变化后恢复随机会话，限时群刷新群信息
     */
    private fun onNetworkChanged() {
        // Any connectivity broadcast restarts the loop, subject to startOneRandomMessage's own
        // checks; the limited-time group also retries a deferred next-envelope request.
        if (!ClickUtils.canClick("networkChange", 800)) {
            return
        }
        startOneRandomMessage(8)
        if (groupType == 3) {
            refreshGroupIfPending()
        }
    }

    /**
     * 刷新群消息
     */
    @Synchronized
    private fun refreshGroupIfPending() {
        // If hidden or detached, pendingRefresh stays set so a later network change, countdown end
        // or arrival dialog can retry.
        if (pendingRefresh && isDetachedOrGone().not() && isVisible) {
            if (ActivityUtils.isActivityAlive(mActivity!!)) {
                pendingRefresh = false
                mViewModel.requestNextRedEnvelope(groupType.toString())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // On the first resume page data is not loaded yet, so this call returns without
        // scheduling; later resumes restart the loop.
        startOneRandomMessage(2)

        // 首次进入加载群消息
        if (isFirstResume) {
            isFirstResume = false
            requestRandomMessage(1)
        }

        // 处理非前台时收到的红包结果
        if (pendingRedResultOnResume) {
            pendingRedResultOnResume = false
            // Reads the latest claim result from the LiveData rather than a saved copy.
            handleRedResult(mViewModel.mRedEnvelopeMoneyResultLD.value)
        }
        StatusBarUtils.setDarkText(activity)
    }

    override fun onReload() {
        // Reloads the page the same way as the first resume.
        requestRandomMessage(1)
    }

    override fun onDestroyView() {
        LoadingDialogUtils.dismissLoading() // 关闭加载框
        // 取消未完成的协程
        countDownJob?.takeIf { it.isCancelled.not() }?.cancel()
        messageJob?.takeIf { it.isCancelled.not() }?.cancel()

        EventBus.getDefault().takeIf { it.isRegistered(this) }?.unregister(this)
        // Pairs with registerNetworkReceiver in initView, which runs for each view creation.
        mActivity?.unregisterReceiver(networkReceiver)
        super.onDestroyView()
    }

    private fun startSpeedGroupCountDown() {
        AppLog.d("ChatGroupFragment", "spell_speed_group_count_down_job:${countDownJob?.isCompleted}  ${countDownJob?.isCancelled} ${countDownJob?.isActive}")
        // A countdown still running or still cancelling blocks a second one; a finished or
        // never-started job lets a new one start.
        if (countDownJob?.isCompleted == false) {
            return
        }

        //从列表中找到未领取的红包及其倒计时
        var redEnv = messageAdapter.items
            .findLast { it is MessageLeftRedEnvelopeBean
                    && it.hb_status == 1
            } as? MessageLeftRedEnvelopeBean
        // findLast takes the newest unclaimed envelope; its expire is the remaining seconds, and a
        // missing or non-positive value starts nothing.
        var seconds = redEnv?.expire ?: 0

        AppLog.d("ChatGroupFragment", "spell_speed_group_count_down:$seconds")
        if (redEnv == null || seconds <= 0) {
            return
        }
        // Each tick writes the remaining seconds back to the bean's expire field. Example: expire
        // 30 finishes after 30 one-second delays with expire at 0.
        countDownJob = lifecycleScope.launch(Dispatchers.Default) {
            while (seconds > 0) {
                delay(1000)
                seconds--
                redEnv?.expire = seconds
            }
        }
        // A null cause means the loop ran to 0; cancellation from openRedEnvelope or onDestroyView
        // passes a CancellationException and skips the refresh.
        countDownJob?.invokeOnCompletion {
            AppLog.d("ChatGroupFragment", "start_next_red:${it?.localizedMessage}  ${it?.message}")

            // 倒计时正常结束后刷新群信息
            if (it == null) {
                pendingRefresh = true
                refreshGroupIfPending()
            }
        }
    }
}

/*
 * Shows the home screen: it loads main data through the view model, fills the header and a
 * red-paper list, and runs a first-launch sequence of an optional WeChat login, then a
 * once-per-day interstitial, then a one-time jump into the first list item. The private flags
 * carry that sequence between the data observer, lifecycle callbacks, EventBus events and the
 * login listener, because any of them may be the one that finds both the data and the login result
 * ready. Every resume re-requests the data. A resume after an item jump also counts toward a
 * server threshold that triggers another ad.
 */
package com.garrilix.feed.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.garrilix.ad.msdk.presenter.BannerAdPresenter
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter
import com.garrilix.common.app.AppState
import com.garrilix.common.bean.DDHLMainModel
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.event.LoginPosition
import com.garrilix.common.event.UpdateUserInfoEvent
import com.garrilix.common.event.WithdrawRefreshEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiResult
import com.garrilix.common.network.ReloadListener
import com.garrilix.common.network.Status
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.feed.databinding.FragmentFeedHomeBinding
import com.garrilix.feed.helper.WithdrawEntryHelper
import com.garrilix.feed.ui.adapter.RedPaperAdapter
import com.garrilix.feed.viewmodel.FeedHomeViewModel
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.setupRecycler
import me.hgj.jetpackmvvm.ext.view.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdListener
import unnamed.AppConfigStore
import unnamed.AppLog
import unnamed.CpAdHelper
import unnamed.DateUtils
import unnamed.ImageLoader
import unnamed.ItemJumpHelper
import unnamed.SingleClick
import unnamed.SpUtils
import unnamed.StatusBarUtils
import unnamed.ThreadHelper
import unnamed.UiTask
import unnamed.UserInfoCache
import unnamed.ViewUtils
import unnamed.WechatLoginListener
import unnamed.WechatLoginPresenter

/**
 * 首页：展示用户信息与红包列表
 */
class FeedHomeFragment : BaseDbFragment<FeedHomeViewModel, FragmentFeedHomeBinding>(), WechatLoginListener,
    ReloadListener {
    /**
     * Set by shouldShowCpAd the first time it runs and never reset, so later showGuideIfNeeded
     * calls (from the ad callbacks) skip the daily ad check and reach the first-enter jump.
     */
    private var isCpAdChecked = false
    /**
     * True when this page has opened an item through ItemJumpHelper; onResume reads and clears it
     * to count one return.
     */
    private var jumpedAway = false
    /**
     * True from the start of a login until a BindWXEvent arrives or a resume follows a pause or
     * stop.
     */
    private var isWechatLoginPending = false
    /**
     * Asks handleMainResult to run the guide once main data is present; it is checked only when
     * the list is filled for the first time.
     */
    private var guidePendingOnLoad = false
    private var wechatPresenter: WechatLoginPresenter? = null
    /**
     * lqNum and totalNum come from hbTxTask and are passed, with the first item's type and name,
     * to the withdraw helper.
     */
    private var lqNum: Int = 0
    /**
     * Holds "onPause", "onStop" or "onResume"; onResume compares it to detect a return from the
     * WeChat app.
     */
    private var lastLifecycleEvent = ""
    private var mainResult: (DDHLMainModel.Result)? = null
    private var firstItemType: Int = 0
    private var totalNum: Int = 0
    private val redPaperAdapter by lazy { RedPaperAdapter() }
    /**
     * Last threshold this instance has used; 0 means none yet, so the stored count is kept.
     */
    private var lastBackFromChatGroupNumConfig = 0
    private var kefuUrl: String? = ""
    private var userMoney: Double? = 0.0
    private var firstItemName: String = ""

    private fun requestMainData() {
        mViewModel.requestMainData()
    }

    /**
     * The binding gets every state, including null and non-success ones, before any early return;
     * only a state carrying data reaches the rest.
     */
    private fun handleMainResult(resultState: ApiResult<DDHLMainModel.Result>?) {
        mDatabind.setResultState(resultState)
        if (isDetachedOrGone()) {
            return
        }
        if (resultState == null || resultState.data == null) {
            return
        }

        val responseBody = resultState.data
        // Stored for any status whose data is non-null, not only SUCCESS; shouldShowCpAd and
        // updateBackFromChatGroupCount read it.
        mainResult = responseBody

        when (resultState.status) {
            Status.SUCCESS -> {
                mDatabind.gpMain.visible()

                mViewModel.userName.value = responseBody?.userName ?: ""
                mViewModel.userMoney.value = responseBody?.userMoney.toString()
                // True only for a non-empty URL; a null URL leaves null.
                mViewModel.showKefu.value = responseBody?.kefuUrl?.isNotEmpty()
                kefuUrl = responseBody?.kefuUrl
                userMoney = responseBody?.userMoney

                UserInfoCache.getInstance().apply {
                    setUserName(responseBody?.userName)
                    setUserPic(responseBody?.userPic)
                }

                ImageLoader.load(mActivity, responseBody?.userPic ?: "", mDatabind.ivHead)

                lqNum = responseBody?.hbTxTask?.lqNum ?: 0
                totalNum = responseBody?.hbTxTask?.totalNum ?: 0
                val list = responseBody?.list ?: emptyList()

                // Updated on every successful load with a non-empty list, so the guide and
                // withdraw entry use the latest first item.
                if (!responseBody?.list.isNullOrEmpty()) {
                    firstItemType = list[0].type
                    firstItemName = list[0].name
                }

                // The list is set only once. Later loads, such as the one each onResume starts,
                // update the header but keep the existing items with their isClick marks and skip
                // the guide. For example, a first load sets 5 items, and a reload on resume
                // returns here.
                if (redPaperAdapter.data.isNotEmpty()) {
                    return
                }
                redPaperAdapter.setList(list)
                // Runs only when an earlier step deferred the guide because data was missing.
                if (guidePendingOnLoad) {
                    showGuideIfNeeded(callPosition = 1)
                }
            }

            else -> {}
        }
    }

    /**
     * callPosition is only logged and tells which caller ran the guide. The daily interstitial
     * always takes precedence over the first-enter jump.
     */
    private fun showGuideIfNeeded(callPosition: Int) {
        AppLog.d(
            "FeedHomeFragment",
            "call_position=$callPosition"
        )
        // If the interstitial is shown, the guide is deferred to the ad's close or reward
        // callback, which calls back in. By then isCpAdChecked is true, so that call goes on to the
        // first-enter check.
        if (!isCpAdChecked) {
            if (shouldShowCpAd()) return
        }
        // The key defaults to true, so the first run jumps to the first list item and then clears
        // it; the jump counts as jumpedAway so its return is counted on resume.
        if (SpUtils.getBoolean(
                "KEY_IS_FIRST_ENTER",
                true
            )
        ) {
            jumpedAway = true
            ItemJumpHelper.jump(mActivity, firstItemType, firstItemName)
            SpUtils.putBoolean(
                "KEY_IS_FIRST_ENTER",
                false
            )
        }
    }

    /**
     * Runs the guide now if main data is present; otherwise it defers it to handleMainResult.
     */
    private fun handlePendingLoad() {
        val resultState = mViewModel.mainData.value
        if (resultState?.data == null) {
            guidePendingOnLoad = true
        } else {
            showGuideIfNeeded(callPosition = 4)
        }
    }

    /**
     * 微信登录
     * */
    private fun checkWechatLogin(): Boolean {
        AppLog.d(
            "FeedHomeFragment",
            "is_need_wechat_login:" + AppConfigStore.appConfigBean.isIs_show_wechat_sign_in.toString() + " " + SpUtils.getBoolean(
                "KEY_IS_FIRST_LOGIN", true
            )
        )
        // Login starts only when the config flag is on and the first-login key is still unset. The
        // key is cleared before starting, so the attempt happens at most once per stored
        // preferences. Returning true tells initView not to defer the guide, because the login
        // callbacks continue it.
        if (AppConfigStore.appConfigBean.isIs_show_wechat_sign_in && SpUtils.getBoolean(
                "KEY_IS_FIRST_LOGIN",
                true
            )
        ) {
            SpUtils.putBoolean(
                "KEY_IS_FIRST_LOGIN",
                false
            )
            // Cleared again in onWechatLoginSuccess, onWechatLoginFail and onDestroyView.
            AppState.setWechatLoginRunning(true)
            isWechatLoginPending = true
            wechatPresenter?.startLogin(LoginPosition.HOME.toString())
            return true
        }
        return false
    }

    /**
     * 加载首页广告
     */
    private fun showHomeAd() {
        if (AppState.isAdHidden()) return
        val bannerPresenter = BannerAdPresenter(mActivity)
        bannerPresenter.setPosition(1, "首页")
        bannerPresenter.showBanner(mDatabind.flAdContainer, mActivity)
    }

    /**
     * 返回主页时的次数处理
     * */
    private fun updateBackFromChatGroupCount() {
        // Defaults to 2 when no main result has been stored; a value of 0 or less disables
        // counting entirely.
        val backFromChatGroupNumConfig = mainResult?.cpFrequencyFromGroup ?: 2

        if (backFromChatGroupNumConfig > 0) {
            var count = SpUtils.getInt(
                "KEY_HOME_BACK_FROM_CHAT_GROUP_COUNT",
                0
            )

            // A threshold from the server that changes while this page lives discards the stored
            // count; a new page (lastBackFromChatGroupNumConfig still 0) keeps it.
            if (lastBackFromChatGroupNumConfig != backFromChatGroupNumConfig) {
                if (lastBackFromChatGroupNumConfig != 0) count = 0
                lastBackFromChatGroupNumConfig = backFromChatGroupNumConfig
            }
            // For example, with a threshold of 3 and a stored count of 1, this return makes 2 and
            // stores it with no ad. The next return reaches 3, shows the ad and stores 0.
            count++
            AppLog.d(
                "FeedHomeFragment",
                "back_from_count=$count  curBackFromFromChatGroupNum=$backFromChatGroupNumConfig"
            )
            // 需要弹窗，并重置，否则累加
            if (count >= backFromChatGroupNumConfig) {
                CpAdHelper.showCpAd(
                    mActivity,
                    10018
                )
                count = 0
            }

            SpUtils.putInt(
                "KEY_HOME_BACK_FROM_CHAT_GROUP_COUNT",
                count
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initRedPaperList() {
        // A one-column grid, so items stack vertically.
        mDatabind.rvRedPaper.setupRecycler(
            GridLayoutManager(context, 1), redPaperAdapter, false
        )

        redPaperAdapter.setOnItemClickListener(object : OnItemClickListener {
            @SingleClick
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Marks the item clicked and redraws the whole list; jumpedAway makes the next
                // resume count this return.
                redPaperAdapter.data[position].isClick = true
                redPaperAdapter.notifyDataSetChanged()
                jumpedAway = true
                ItemJumpHelper.jump(
                    mActivity,
                    redPaperAdapter.data[position].type,
                    redPaperAdapter.data[position].name
                )
            }
        })
    }

    private fun showCpInterstitialAd() {
        if (isDetachedOrGone()) return

        // The close and reward callbacks both re-enter showGuideIfNeeded; isCpAdChecked is already
        // true then, so they go on to the first-enter check.
        InterFullSinglePresenter.getInstance(mActivity).showAd(
            10016,
            object : AdListener {
                override fun onAdClose() {
                    showGuideIfNeeded(callPosition = 2)
                }

                override fun onAdReward() {
                    showGuideIfNeeded(callPosition = 3)
                }
            },
            mActivity
        )
    }

    private fun shouldShowCpAd(): Boolean {
        // Marked before the test, so even a false result stops any later guide call from checking
        // the ad again.
        isCpAdChecked = true
        AppLog.d(
            "FeedHomeFragment",
            "show_home_cp=" + mainResult?.cpadSwitchMrscjrsy + "  " + DateUtils.isToday(
                SpUtils.getLong(
                    "DDYL_LAST_MAIN_AD_TIME"
                )
            )
        )
        // Shown only when the switch is 1 and the stored time is not today. The current time is
        // stored right after the ad is requested, which limits it to once per day. Returning true
        // makes the caller wait for the ad callbacks.
        if (mainResult?.cpadSwitchMrscjrsy == 1 && !DateUtils.isToday(
                SpUtils.getLong(
                    "DDYL_LAST_MAIN_AD_TIME"
                )
            )
        ) {
            showCpInterstitialAd()
            SpUtils.putLong("DDYL_LAST_MAIN_AD_TIME", System.currentTimeMillis())
            return true
        }
        return false
    }

    /**
     * 注册UI 事件
     */
    override fun createObserver() {
        super.createObserver()
        // Bound to the view lifecycle, so results stop arriving once the view is destroyed.
        mViewModel.mainData.observe(viewLifecycleOwner) {
            handleMainResult(it)
        }
    }

    override fun initData() {
        mDatabind.setFragment(this)
        showHomeAd()
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setVm(mViewModel)
        mDatabind.setClick(ClickHandler())

        // Guarded so a recreated view does not register twice; onDestroyView unregisters.
        EventBus.getDefault().takeIf { !it.isRegistered(this) }?.register(this)

        // Requested only when is_xryd is explicitly false; null userData or a null flag skips it.
        if (AppConfigStore.appConfigBean.userData?.isIs_xryd == false) mViewModel.requestNewUserGuide()

        wechatPresenter = WechatLoginPresenter(mActivity, this)
        // With no login started, the guide waits for main data through handleMainResult.
        if (!checkWechatLogin()) {
            guidePendingOnLoad = true
        }
        StatusBarUtils.setTranslucent(mActivity)
        ViewUtils.setHeight(
            mDatabind.flTranslucent,
            StatusBarUtils.getStatusBarHeight(mActivity)
        )
        initRedPaperList()
        mDatabind.viewMask.setOnClickListener {
            onHomeViewClick(it)
        }
    }


    /**
     * Set on the binding as the layout's click target.
     */
    inner class ClickHandler {
        fun openCustomerService() {
            WebViewActivity.start(
                mActivity,
                kefuUrl,
                "人工客服",
                true
            )
        }

        fun openUserSettings() {
            startFragment(UserSettingFragment())
        }

        /**
         * 红包列表为空时不处理
         * */
        fun openWithdraw() {
            // An empty list means no main data has been applied yet, so the values passed below
            // would still be their defaults.
            if (redPaperAdapter.data.isEmpty()) return

            WithdrawEntryHelper.getInstance().toWithdraw(
                mActivity,
                this@FeedHomeFragment,
                userMoney ?: 0.0,
                totalNum,
                lqNum,
                firstItemType,
                firstItemName
            )
        }
    }

    /**
     * 绑定微信
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWXEvent(bindWXEvent: BindWXEvent?) {
        // Handles only events whose position, taken from the event or else from the presenter, is
        // HOME.
        if (isDetachedOrGone()) {
            return
        }
        if (wechatPresenter == null) {
            return
        }
        // Cleared here so onResume does not also continue the guide for the same login.
        isWechatLoginPending = false
        val position = if (TextUtils.isEmpty(bindWXEvent?.position)) {
            wechatPresenter?.getLoginPosition()
        } else {
            bindWXEvent?.position
        }
        AppLog.d(
            "FeedHomeFragment",
            "wechat_position=$position"
        )
        if (TextUtils.equals(position, "" + LoginPosition.HOME)) {
            // A code leads to loginByCode, whose result comes back through onWechatLoginSuccess or
            // onWechatLoginFail. With no code, the guide continues unless the event carries
            // resultCode 0; in that case nothing follows here.
            if (!TextUtils.isEmpty(bindWXEvent?.code)) {
                wechatPresenter?.loginByCode(bindWXEvent?.code)
            } else if (!(bindWXEvent != null && bindWXEvent.resultCode == 0)) {
                val resultState = mViewModel.mainData.value
                if (resultState?.data == null) {
                    guidePendingOnLoad = true
                } else {
                    showGuideIfNeeded(callPosition = 5)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Releases the global login flag and the EventBus registration along with the view.
        AppState.setWechatLoginRunning(false)
        EventBus.getDefault().takeIf { it.isRegistered(this) }?.unregister(this)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        lastLifecycleEvent = "onPause"
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the header on every resume; handleMainResult keeps the list from being
        // replaced.
        requestMainData()
        // Taken and cleared before the pending-login handling, so a guide jump started there is
        // counted on its own return, not on this same resume.
        val backFromJump = jumpedAway
        jumpedAway = false
        // Pause (and stop) followed by resume with a login still pending means the user returned
        // from WeChat without a result. The flow continues as if login had ended.
        if ((TextUtils.equals(
                lastLifecycleEvent,
                "onPause"
            ) || TextUtils.equals(lastLifecycleEvent, "onStop")) && isWechatLoginPending
        ) {
            isWechatLoginPending = false
            handlePendingLoad()
        }
        lastLifecycleEvent = "onResume"
        // Only a resume that follows a jump from this page counts toward the threshold.
        if (backFromJump) {
            // 检测返回刷新广告次数统计
            updateBackFromChatGroupCount()
        }
    }

    override fun onStop() {
        super.onStop()
        // Overwrites "onPause", and onResume accepts either value.
        lastLifecycleEvent = "onStop"
    }

    /**
     * 用户信息更新时刷新数据
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUserInfoEvent(event: UpdateUserInfoEvent?) {
        // Any user info change reloads the header data.
        requestMainData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWithdrawRefreshEvent(event: WithdrawRefreshEvent?) {
        // Reloads after withdraw-related changes so the money and task counts are current.
        requestMainData()
    }

    /**
     * Fills the cache and header from the WeChat profile without waiting for the next main data
     * load, then continues the guide.
     */
    override fun onWechatLoginSuccess(infoBean: WechatBean?) {
        if (isDetachedOrGone()) {
            return
        }
        UserInfoCache.getInstance().apply {
            setUserName(infoBean?.nickname)
            setUserPic(infoBean?.headimgurl)
        }
        // Turns the in-memory config flag off, so checkWechatLogin will not start another login
        // while it stays set.
        AppConfigStore.appConfigBean.isIs_show_wechat_sign_in = false
        mViewModel.userName.value = infoBean?.nickname
        ImageLoader.load(
            mActivity,
            infoBean?.headimgurl ?: "",
            mDatabind.ivHead
        )
        AppState.setWechatLoginRunning(false)
        ToastHelper.show("微信登录成功")
        handlePendingLoad()
    }

    override fun onReload() {
        // Reload request from the network layer; it repeats the main data request.
        requestMainData()
    }

    override fun onWechatLoginFail(msg: String?) {
        if (isDetachedOrGone()) {
            return
        }
        AppState.setWechatLoginRunning(false)
        // The toast is posted to the UI thread, while the guide handling below runs on the current
        // thread.
        ThreadHelper.runOnUiThread(object : UiTask() {
            override fun run() {
                ToastHelper.show("微信登录失败")
            }
        })
        val resultState = mViewModel.mainData.value
        if (resultState?.data == null) {
            guidePendingOnLoad = true
        }
        // handlePendingLoad either sets guidePendingOnLoad when data is missing, or runs the guide
        // right away.
        handlePendingLoad()
    }

    // 点击不做处理
    private fun onHomeViewClick(view: View) {

    }
}

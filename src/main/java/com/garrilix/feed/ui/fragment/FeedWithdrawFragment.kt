/*
 * Shows a withdrawal dialog that loads page data through the view model, lists withdrawal amounts
 * in a two-column grid, and lets the user pick an amount and one of two pay types. A withdraw tap
 * checks the balance first and sends the user to a transition ad when it falls short. It then
 * checks the item's daily video count and opens a video task dialog when more are needed;
 * otherwise it converts the item's tixian data into a WithdrawInfoBean for viewModel.withdraw.
 * Results come back as view model LiveData: a success dialog, a red-packet dialog whose opening
 * plays an overlay animation, and reload events. selectedIndex and payType are shared by the
 * observers, the click handler and the dialogs, and closing stops the animation and clears the
 * view model.
 */
package com.garrilix.feed.ui.fragment

import android.animation.Animator
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import com.common.withdraw.tixian.BaseWithdrawDialogFragment
import com.common.withdraw.tixian.WithdrawInfoBean
import com.garrilix.common.bean.DDHLMainModel
import com.garrilix.common.bean.WithdrawItemBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.dialog.ADTransitionDialog
import com.garrilix.common.event.AdTypes
import com.garrilix.common.event.WithdrawRefreshEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.common.widget.GridSpacingItemDecoration
import com.garrilix.common_ui.dialog.MakePaymentDialog
import com.garrilix.feed.R
import com.garrilix.feed.databinding.FragmentWithdrawFeedBinding
import com.garrilix.feed.ui.adapter.FeedWithdrawItemAdapter
import com.garrilix.feed.ui.dialog.WithdrawRedResultDialog
import com.garrilix.feed.ui.dialog.WithdrawTaskDialog
import com.garrilix.feed.viewmodel.FeedWithdrawViewModel
import com.garrilix.mvvm.ext.setupRecycler
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import unnamed.AppConfigStore
import unnamed.ClickUtils
import unnamed.DensityUtils
import unnamed.GsonUtils
import unnamed.ItemJumpHelper
import unnamed.LoadingHelper
import unnamed.SpUtils
import unnamed.TaskTextProvider

/**
 * Fills in the base withdraw dialog with this view model and binding; layoutId supplies the
 * layout, and initView, initData and createObserver are overridden below.
 */
class FeedWithdrawFragment :
    BaseWithdrawDialogFragment<FeedWithdrawViewModel, FragmentWithdrawFeedBinding>() {

    companion object {
        private var TAG: String = "WithdrawFragment"
        /**
         * Set by getInstance and cleared in onDestroyView; showDialog shows whatever this holds.
         */
        private var instance: FeedWithdrawFragment? = null
        /**
         * Hands back one shared instance that is created lazily, so showDialog on any reference
         * always shows this same object until its view is destroyed.
         */
        fun getInstance(): FeedWithdrawFragment {
            if (instance == null) {
                instance = FeedWithdrawFragment()
            }
            return instance!!;
        }
    }


    private val viewModel get() = mViewModel

    // 当前选中项的索引
    private var selectedIndex = 0

    /**
     * Created on first use and kept for the fragment's life, so its data list is the one
     * selectedIndex indexes.
     */
    private val withdrawAdapter: FeedWithdrawItemAdapter by lazy {
        FeedWithdrawItemAdapter()
    }

    // 提现方式，对应两个标签：1 或 2
    private var payType = 1

    override fun onDestroyView() {
        super.onDestroyView()
        // The next getInstance makes a new dialog, so this one is not kept once it is gone.
        if (instance === this) instance = null
    }

    /**
     * Marks one tab's text and background as selected when payType is 1 or 2; any other value
     * leaves both unselected.
     */
    fun updateTabSelection() {
        mDatabind.payType.tabOneText.isSelected = payType == 1
        mDatabind.payType.tabTwoText.isSelected = payType == 2
        mDatabind.payType.tabTwoBg.isSelected = payType == 2
        mDatabind.payType.tabOneBg.isSelected = payType == 1
    }
    fun showDialog(manager: FragmentManager?) {
        if (manager == null) return
        // Shows the companion's stored instance, not necessarily this object; once onDestroyView
        // has cleared it, or when the manager is null, nothing is shown.
        instance?.show(manager, TAG)
    }
    override fun createObserver() {
        super.createObserver()
        // Each page load re-marks the row at selectedIndex and passes it to selectItem, so the
        // view model's selected item follows the saved index; e.g. with four rows and
        // selectedIndex 2, row 2 is flagged and selected, while an index past the end marks none.
        viewModel.pageData.observe(this) { pageData ->
            // 更新金额
            mDatabind.moneyText.text = pageData.money.toString()

            // 更新提现列表
            pageData.withdrawList?.let { list ->
                for (i in list.indices) {
                    if (i == selectedIndex) {
                        pageData.withdrawList!![i].isSelect = true
                        viewModel.selectItem(pageData.withdrawList!![i])
                    }
                }
                // The list is set after flagging so the adapter draws the selected row, and the
                // button text is then recomputed against the new balance.
                withdrawAdapter.setList(pageData.withdrawList)
                updateSelectedItemText()
            }
        }
        viewModel.taskVideoEvent.observe(this) {
            showTaskVideoDialog()
        }
        viewModel.withdrawEvent.observe(this) {
            // Submits the item last passed to selectItem, from a page load or a row tap, rather
            // than reading the adapter.
            submitWithdraw(viewModel.selectedItem!!)
        }
        viewModel.refreshEvent.observe(this) {
            viewModel.loadData()
        }
        viewModel.successLiveData.observe(this) {
            showWithdrawSuccessDialog(it?.money)
        }
        viewModel.redBeanEvent.observe(this) {
            // A null bean or missing amount shows the red-packet result with "0.0".
            showRedResultDialog(it?.hongbaoMoney ?: "0.0")
        }
    }

    /**
     * 提交提现请求
     * */
    private fun submitWithdraw(bean: WithdrawItemBean) {
        // Round-trips tixian through JSON so its fields land in a WithdrawInfoBean by matching
        // names; when the conversion gives null, no request is sent.
        val withdrawInfoBean = GsonUtils.fromJson(
            GsonUtils.toJson(bean.tixian),
            WithdrawInfoBean::class.java
        )
        //这里需要额外添加几个参数
        withdrawInfoBean?.let { info ->
            info.txType = payType
            // A null isBig counts as a normal withdrawal, and a missing yzsm sends an empty verify
            // text.
            info.isBig = bean.isBig ?: false
            info.bigVerifyContent = viewModel.pageData.value?.yzsm ?: ""
            viewModel.withdraw(info)
        }
    }


    override fun initData() {
        super.initData()
        // The pageData observer then fills the grid, marks the selected row and sets the button
        // text.
        viewModel.loadData()
    }

    inner class ClickHandler {
        fun onCloseClick() {
            dismissWithResult()
        }
        fun onTabTwoClick() {
            payType = 2
            updateTabSelection()
        }
        fun onTabOneClick() {
            payType = 1
            updateTabSelection()
        }
        fun onWithdrawClick() {
            // The same tap gate guards the rules and detail links below.
            if (!ClickUtils.isClickValid()) return
            Log.e("devlog", "clickWithdraw--:$payType")
            val pageData = viewModel.pageData.value
            // Reads the adapter row at selectedIndex; before the list has loaded, or past the end
            // of a shorter reload, the tap does nothing.
            val selectItemBean = withdrawAdapter.data.getOrNull(selectedIndex) ?: return

            // 1. 金额不够，展示转场广告
            val currentMoney = pageData?.money?.toFloat() ?: 0f
            // Both sides default to 0 when missing, so a row without money never counts as
            // unaffordable; e.g. a balance of 0.5 against an item of 1.0 takes the ad branch.
            val targetMoney = selectItemBean.money?.toFloat() ?: 0f

            // 金额不够，展示转场广告
            if (currentMoney < targetMoney) {
                // With kszq_remain_num above 0 the user goes to a coin transition ad; at 0 or
                // missing, a toast is shown and the dialog closes instead.
                val adCount = pageData?.kszq_remain_num ?: 0
                val adType = if (adCount > 0) {
                    "coin"
                } else {
                    // 已发放完，提示用户
                    ToastHelper.show("今日${TaskTextProvider.getDayLimitPrefix()}已发放完", isCenter = true)
                    this@FeedWithdrawFragment.dismissWithResult()
                    return
                }
                showAdTransitionDialog(adType)
                return
            }

            // 2. 需要看视频
            if (selectItemBean.needVideo!! > 0 && selectItemBean.dayVideo!! < selectItemBean.needVideo!!) {
                showTaskVideoDialog()
                return
            }

            // 3. 其他情况直接提现
            submitWithdraw(selectItemBean)
        }

        fun onRulesClick() {
            if (!ClickUtils.isClickValid()) return
            if (!TextUtils.isEmpty(viewModel.pageData.value?.txguizeUrl)) {
                WebViewActivity.openPage(
                    context,
                    viewModel.pageData.value?.txguizeUrl,
                    TaskTextProvider.getMainPrefix() + "规则",
                    true,
                    true
                )
            }
        }

        // 提现明细
        fun onDetailClick() {
            if (!ClickUtils.isClickValid()) return
            if (!TextUtils.isEmpty(viewModel.pageData.value?.txmx_url)) {
                WebViewActivity.openPage(
                    context,
                    viewModel.pageData.value?.txmx_url,
                    TaskTextProvider.getMainPrefix() + "明细",
                    true,
                    false
                )
            }
        }
    }

    // 展示任务视频弹窗
    private fun showTaskVideoDialog() {
        val selectItemBean = withdrawAdapter.data[selectedIndex]

        // 展示任务视频弹窗
        val dialog = WithdrawTaskDialog.Build().apply {
            // Maps payType 2 to 0 and anything else to 1, the same mapping the success dialog
            // uses.
            setPayType(if (payType == 2) 0 else 1)
            // The counts come from the row object read when the dialog was built: enough videos
            // submits it, otherwise a reward video is loaded; callback types other than 1 do
            // nothing.
            setCallback { taskType ->
                if (taskType == 1) {
                    val dayVideo = selectItemBean.dayVideo!!
                    val needVideo = selectItemBean.needVideo!!
                    if (dayVideo >= needVideo){
                        submitWithdraw(selectItemBean)
                    }else{
                        loadRewardVideo()
                    }
                }
            }
        }.build(this.requireActivity(), selectItemBean.money.toString(), selectItemBean.dayVideo!!, selectItemBean.needVideo!!)

        XPopup.Builder(requireContext())
            .dismissOnBackPressed(true) // 返回键取消
            .dismissOnTouchOutside(true) // 点击外部取消
            .asCustom(dialog)
            .show()

    }

    // 展示转场广告弹窗
    private fun showAdTransitionDialog(adType:String) {
        val context = activity ?: return
        // A missing or zero guoduye_time loads the transition ad at once; a positive value shows
        // ADTransitionDialog first and loads the ad from its callback.
        val guoduyeTime = AppConfigStore.appConfigBean.guoduye_time?.toFloat() ?: 0f
        if (guoduyeTime > 0) {
            //如果开启转场广告
            val dialog = ADTransitionDialog(context, callback = {
                if (adType == "coin") {
                    // onWithdrawClick, the one caller, passes "coin", so its calls reach the ad
                    // load here.
                    viewModel.loadAdWithType(requireActivity(), AdTypes.AD_TRANSITION)
                }
            })
            XPopup.Builder(context)
                .asCustom(dialog)
                .show()
        } else {
            viewModel.loadAdWithType(requireActivity(), AdTypes.AD_TRANSITION)
        }
    }

    /**
     * Posts on every dismissal, on top of the post at the end of the red-packet animation.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        //这里在关闭弹窗时 刷新数据
        EventBus.getDefault().post(WithdrawRefreshEvent())
    }

    private fun initRecyclerView() {
        // RecyclerView 初始化
        mDatabind.recycler.setupRecycler(GridLayoutManager(context, 2), withdrawAdapter, false)
        // Two columns with 14 dp spacing in both directions.
        mDatabind.recycler.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                DensityUtils.dp(getActivity(), 14f),
                DensityUtils.dp(getActivity(), 14f),
                false
            )
        )
        // RecyclerView 点击事件：更新选中状态
        withdrawAdapter.setOnItemClickListener { _, _, position ->
            selectedIndex = position
            // Clears every flag before setting the tapped one so one row stays highlighted, and
            // saves the position so later page loads re-select it.
            withdrawAdapter.data.forEach { it.isSelect = false }
            val selectedItem = withdrawAdapter.data[position]
            selectedItem.isSelect = true
            viewModel.selectItem(selectedItem)
            // A full refresh redraws both the previously selected row and the new one.
            withdrawAdapter.notifyDataSetChanged()
            updateSelectedItemText()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The ClickHandler becomes the binding's proxy, so layout click expressions call its
        // methods.
        mDatabind.setProxy(ClickHandler())

        // 下划线设置
        mDatabind.ruleButton.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Assigning flags replaces every paint flag, anti-aliasing included, so it is turned back
        // on after each underline.
        mDatabind.ruleButton.paint.isAntiAlias = true
        mDatabind.detailButton.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mDatabind.detailButton.paint.isAntiAlias = true

        // Draws the default tab, payType 1, before any data arrives.
        updateTabSelection()

        initRecyclerView()
        // 红包动画结束后隐藏并刷新数据
        mDatabind.redAnim.animView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // The red-packet overlay is hidden only when the animation ends. dismissWithResult
                // drops this listener before it cancels, so a close leaves the overlay as it is and
                // skips the reload.
                mDatabind.redAnim.root.visibility = View.GONE
                // 刷新数据
                viewModel.loadData()
                // 通知刷新
                EventBus.getDefault().post(WithdrawRefreshEvent())
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

    }



    override fun layoutId(): Int =  R.layout.fragment_withdraw_feed


    override fun dismissWithResult(result: Any?) {
        super.dismissWithResult(result)
        if (mDatabind.redAnim.animView != null) {
            // Lottie's cancel also reports the end: drop the listener so a close skips the reload.
            mDatabind.redAnim.animView.removeAllAnimatorListeners()
            mDatabind.redAnim.animView.cancelAnimation()
        }
        this.viewModel.clear()
    }

    override fun isSkipDismiss(): Boolean {
        return true
    }


    private fun loadRewardVideo() {
        // 加载激励视频广告
        viewModel.loadAdWithType(requireActivity(),AdTypes.REWARD_VIDEO)
    }

    /**
     * 更新选中项的显示金额提示
     */
    private fun updateSelectedItemText() {
        val pageData = viewModel.pageData.value
        // Guards an empty list and an index beyond a shorter reload.
        if (selectedIndex >= withdrawAdapter.data.size) return
        val selectItemBean = withdrawAdapter.data[selectedIndex]
        Log.e("devlog","pageData-money:"+pageData?.money)
        Log.e("devlog","selectItemBean-money:"+selectItemBean.money)
        // Same comparison as onWithdrawClick, so the label matches what a tap will do: a balance
        // below the item's money shows the quick label with the ad icon, otherwise the plain label
        // with no icon.
        if ((pageData?.money?.toFloat() ?: 0f) < (selectItemBean.money?.toFloat() ?: 0f)) {
            mDatabind.withdrawButton.text = "快速${TaskTextProvider.getQuickPrefix()}"
            mDatabind.withdrawButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.mipmap.icon_withdraw_ad,
                0,
                0,
                0
            )
        } else {
            mDatabind.withdrawButton.text = "立即${TaskTextProvider.getMainPrefix()}"
            mDatabind.withdrawButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    // 提现成功弹窗
    private fun showWithdrawSuccessDialog(money: Float?) {
        // Reset so the reload fired from the dialog's click re-selects the first row.
        selectedIndex = 0
        var withdrawResultBean: WithdrawResult? = null
        if (viewModel.withdrawResult.value != null) {
            withdrawResultBean = viewModel.withdrawResult.value
        }
        val isBig = withdrawResultBean?.isIs_big ?: false
        // The button type is -1 for a big withdrawal and 2 otherwise. The same flag decides below
        // whether button 1 opens customer service.
        val btnType = if (isBig) -1 else 2
        val context = activity ?: return
        val dialog = MakePaymentDialog(
            context,
            money.toString(),
            if (payType != 2) 1 else 0,
            withdrawResultBean?.withdraw_tips2 ?: "",
            TaskTextProvider.getMainPrefix() + "成功弹窗底部",
            true,
            btnType,
            withdrawResultBean?.detx_btn_text ?: "",
            isBig
        ) { clickType ->
            Log.e("devlog", "type:$clickType")
            // Click type 1 on a big withdrawal records the click and opens customer service; any
            // other click shows interstitial 1011 when cpad_switch_gbdz is 1.
            if (clickType == 1) {
                if (isBig) {
                    // 打开客服反馈页面
                    viewModel.recordCustomerServiceClick()
                    // Opens WebViewActivity with Url, Task and Title extras; a missing waiter_url
                    // sends an empty Url.
                    val intent = Intent(activity, WebViewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("Url", withdrawResultBean?.waiter_url ?: "")
                    bundle.putString("Task", "Login")
                    bundle.putString("Title", "客服反馈")
                    intent.putExtras(bundle)
                    activity?.startActivity(intent)
                } else if (AppConfigStore.appConfigBean.cpad_switch_gbdz == 1) {
                    viewModel.showInterstitialAd(requireActivity(), 1011)
                }
            } else if (AppConfigStore.appConfigBean.cpad_switch_gbdz == 1) {
                viewModel.showInterstitialAd(requireActivity(), 1011)
            }
            // Every click, whatever its type, reloads the page data.
            viewModel.loadData()
        }

        XPopup.Builder(context)
            .shadowBgColor(Color.parseColor("#cc000000"))
            .asCustom(dialog)
            .show()
    }

    private fun showRedResultDialog( money: String) {
        val context = activity ?: return
        // Loading state starts here and ends in the open callback, or on a dismissal without
        // opening.
        LoadingHelper.setState(LoadingHelper.startState())
        // The open callback fills the overlay with "+" and the amount plus the current balance,
        // then plays the animation whose end hides it and reloads.
        val dialog = WithdrawRedResultDialog(
            activity = context,
            money = money,
            dismissCallback = {
                // Runs on every dismissal; after open the animation is showing and must go on.
                if (mDatabind.redAnim.root.visibility == View.VISIBLE) return@WithdrawRedResultDialog
                LoadingHelper.setState(LoadingHelper.endState())
                // 按保存的群信息跳转
                val groupInfoJson = SpUtils.getString("group_info", "")
                val groupInfo =GsonUtils.fromJson(groupInfoJson,DDHLMainModel.Result.MyList::class.java)
                if (groupInfo != null){
                    // Jumps by the saved group's type and name; when group_info is absent or does
                    // not parse, the withdraw dialog just closes.
                    ItemJumpHelper.jump(getActivity(),groupInfo.type,groupInfo.name)
                }
                this.dismissWithResult()
            },
            callback = {
                LoadingHelper.setState(LoadingHelper.endState())
                // 红包打开后动画
                mDatabind.redAnim.amountText.setText("+" + money)
                mDatabind.redAnim.totalText.setText(viewModel.pageData.value?.money.toString())
                // 播放红包动画
                mDatabind.redAnim.root.visibility = View.VISIBLE
                mDatabind.redAnim.animView.playAnimation()
            }
        )

        XPopup.Builder(context)
            .asCustom(dialog)
            .show()
    }
}

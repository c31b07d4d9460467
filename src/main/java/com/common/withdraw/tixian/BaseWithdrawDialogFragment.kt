/*
 * Base dialog fragment for the withdrawal flow: it inflates a data-binding layout, creates a
 * fragment-scoped ViewModel of the generic type, then runs initView, createObserver and initData
 * in that order from onViewCreated. The observers turn ViewModel LiveData signals into UI steps: a
 * payment-binding popup, a one-time large-amount verification dialog, a phone-state permission
 * request and a reward ad. The ad's completion comes back as an EventBus event with code 999, and
 * the fragment then asks the ViewModel to run the withdrawal. A Handler delays network-state
 * observation until the first resume, and dismissal is reported to an optional DismissCallback.
 */
package com.common.withdraw.tixian

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider

import com.common.withdraw.dialog.PayBindDialog
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.dialog.CustomViewDialog
import com.garrilix.common.event.AdRewardTypeEvent
import com.lxj.xpopup.XPopup

import me.hgj.jetpackmvvm.ext.getVmClazz
import me.hgj.jetpackmvvm.network.manager.NetState
import me.hgj.jetpackmvvm.network.manager.NetworkStateManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DismissCallback
import unnamed.RewardCallbackAdapter
import unnamed.RewardVideoHelper

/**
 * 提现 DialogFragment 基类（MVVM 分层）
 *
 * @param VM ViewModel 类型，继承 WithdrawBaseViewModel
 * @param DB DataBinding 类型
 */
abstract class BaseWithdrawDialogFragment<VM : WithdrawBaseViewModel, DB : ViewDataBinding> : DialogFragment() {

    lateinit var mDatabind: DB  // DataBinding 用于绑定 XML 布局
    /**
     * Assigned in onViewCreated before initView runs, so subclass hooks may use it but
     * onCreateView must not.
     */
    lateinit var mViewModel: VM    // ViewModel，管理 UI 数据和业务状态

    /**
     * The class comes from getVmClazz(this), and the provider is keyed to this fragment, so the
     * same instance is returned for as long as the fragment's ViewModel store lives.
     */
    private fun createViewModel(): VM {
        return ViewModelProvider(this).get(getVmClazz(this))
    }

    /** 子类实现：返回布局资源 ID */
    abstract fun layoutId(): Int

    /** 初始化：注册 EventBus、绑定 Activity、注册权限请求 */
    open fun initView(savedInstanceState: Bundle?) {
        // EventBus throws if the same subscriber registers twice, and initView runs again for
        // every new view, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The activity is attached before the observers are created, so the ViewModel already has
        // it when the first signal arrives.
        mViewModel.attachActivity(requireActivity())

        // Registered during onViewCreated, which is before the fragment starts. The callback
        // ignores the per-permission result and continues through onPermissionGranted.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            mViewModel.onPermissionGranted()
        }
    }

    /** 子类可重写：初始化数据 */
    open fun initData() {}

    /** 观察 ViewModel 的 LiveData 并绑定 UI */
    open fun createObserver() {
        Log.e("devuser", "base-createObserver")
        mViewModel.payBindLiveData.observe(this) { payType ->
            // 根据 payType 展示绑定支付弹窗
            Log.e("devuser", "base-收到事件")
            showPayBindDialog(payType)
        }

        // A large withdrawal whose verification has not been shown yet opens the verify dialog
        // with code 0, which confirms on tap. Every other case confirms directly.
        mViewModel.withdrawTriggerLiveData.observe(this) {
            val info = mViewModel.getWithdrawInfo()
            if (info != null && info.isBig() && !mViewModel.isBigVerifyShown()) {
                showVerifyDialog(mViewModel.getWithdrawInfo()?.getBigVerifyContent()!!, 0)
            } else {
                mViewModel.confirmWithdraw()
            }
        }

        // This uses the same gate as above, but code 1 leads to the phone-state permission request
        // instead of a direct confirm.
        mViewModel.bigVerifyLiveData.observe(this) {
            val info = mViewModel.getWithdrawInfo()
            if (info != null && info.isBig() && !mViewModel.isBigVerifyShown()) {
                showVerifyDialog(mViewModel.getWithdrawInfo()?.getBigVerifyContent()!!, 1)
            } else {
                requestPhonePermission()
            }
        }

        mViewModel.withdrawInfoLiveData.observe(this) { }

        mViewModel.rewardLiveData.observe(this) {
            val activity = requireActivity()
            // Position 999 must match the AdRewardTypeEvent code that onContinueEvent waits for to resume
            // the withdrawal.
            showRewardAd(activity, 999)
        }
        mViewModel.successLiveData.observe(this) {
            Log.e("devuser", "successDialogType:${mViewModel.getSuccessDialogType()}")
            mViewModel.getSuccessDialogType()
        }
    }

    /**
     * 窗口对齐方式，默认居中
     */
    private var gravity = Gravity.CENTER


    /** 网络状态变化回调（懒加载完成后生效） */
    open fun onNetworkStateChanged(netState: NetState) {

    }

    /** 懒加载的延时时间（默认 300ms） */
    open fun lazyLoadTime(): Long = 300L

    /** 首次可见时延迟开始监听网络状态 */
    private fun onVisible() {
        if (lifecycle.currentState == Lifecycle.State.STARTED && needLazyLoad) {
            // This only runs from onResume, where the lifecycle still reports STARTED because
            // RESUMED is dispatched after onResume returns.
            handler.postDelayed({
                if (isActivityGone()) return@postDelayed
                NetworkStateManager.instance.mNetworkStateCallback.observeInFragment(this) {
                    // A value delivered immediately when observing starts arrives while
                    // needLazyLoad is still true, so it is dropped. Only later network changes
                    // reach onNetworkStateChanged.
                    if (!needLazyLoad) { onNetworkStateChanged(it) }
                }
                needLazyLoad = false
            }, lazyLoadTime())
        }
    }

    /** 设置窗口属性：全屏 + 透明背景 + 背景变暗 */
    private fun setupWindow() {
        // onCreateView runs after the dialog has been created, so the window is normally available
        // here.
        val window = dialog?.window ?: return
        activity ?: return

        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)

        val params = window.attributes
        params.gravity = gravity
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        window.setDimAmount(0.82f)
        params.width = MATCH_PARENT
        params.height = MATCH_PARENT
        window.attributes = params
    }

    /** 设置无标题样式 */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    /** 构建 DataBinding 界面 */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        setupWindow()
        // attachToParent is false because the DialogFragment places the root view into the dialog
        // itself.
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        // Binding expressions that read LiveData only update once a lifecycle owner is set.
        mDatabind.lifecycleOwner = this
        return mDatabind.root
    }

    /** 创建 ViewModel 后依次初始化视图、观察者和数据 */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This re-arms the delayed network observation for each new view.
        needLazyLoad = true

        mViewModel = createViewModel()

        // Subclasses that override initView must call super, or EventBus registration and the
        // permission launcher are never set up.
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    override fun onResume() {
        super.onResume()
        onVisible()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // When isSkipDismiss returns true, DialogFragment's own onDismiss handling is not run for
        // this dialog.
        if (!isSkipDismiss()) {
            super.onDismiss(dialog)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // 先移除已添加的自身，避免重复添加
            val transaction = manager.beginTransaction()
            // Removing first avoids an "already added" failure. Exceptions such as a commit after
            // state is saved are printed, and the dialog is not shown.
            transaction.remove(this).commit()
            super.show(manager, tag)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private var needLazyLoad = true
    private var handler = Handler()


    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending lazy-load callback so it cannot run after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initView, so every new view registers again.
        EventBus.getDefault().unregister(this)
    }

    open fun isActivityGone(): Boolean {
        return (activity == null || activity?.isFinishing == true || activity?.isDestroyed == true || !isAdded || isDetached)
    }

    /**
     * 对话框关闭监听
     */
    private var dismissListener: DismissCallback? = null

    /**
     * Only explicit dismiss calls reach the listener. An outside touch or back press dismisses
     * through the dialog and goes to onDismiss instead.
     */
    override fun dismiss() {
        notifyDismissListener()
        super.dismiss()
    }

    private fun notifyDismissListener() {
        dismissListener?.onDismissed()
    }

    /**
     * 为 true 时跳过 DialogFragment 默认的 onDismiss 处理
     */
    private var skipDismiss = false


    // 可供子类重写，决定是否跳过默认的 onDismiss 处理
    open fun isSkipDismiss(): Boolean {
        return skipDismiss
    }


    /**
     * Only READ_PHONE_STATE is checked. If it is already granted the flow continues at once;
     * otherwise the launcher asks, and it stays null if initView never ran.
     */
    private fun requestPhonePermission() {
        val activity = activity ?: return
        val permissions = mutableListOf<String>()
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE)
        }
        if (permissions.isEmpty()) {
            mViewModel.onPermissionGranted()
        } else {
            permissionLauncher?.launch(permissions.toTypedArray())
        }
    }

    private fun showPayBindDialog(payType: Int) {
        val activity = activity ?: return
        val builder = XPopup.Builder(activity)
        val payBindDialog = PayBindDialog(activity, payType, {}, {
            // payType 2 binds Alipay, and any other value binds WeChat.
            if (payType == 2) {
                mViewModel.onBindAlipay()
            } else {
                mViewModel.onBindWechat()
            }
        })
        builder.asCustom(payBindDialog)
        payBindDialog.show()
    }

    /**
     * Content is rendered as HTML, and an empty string keeps the layout's default text. eventCode
     * 0 confirms the withdrawal on tap, and any other code requests the phone-state permission.
     */
    open fun showVerifyDialog(verifyContent: String, eventCode: Int) {
        val dialog = CustomViewDialog(activity, true)
        dialog.setCanceledOnTouchOutside(true)
        val view = View.inflate(activity, com.common.withdraw.R.layout.dialog_withdraw_verify, null)
        val tvMsg = view.findViewById<TextView>(com.common.withdraw.R.id.tv_msg)
        val verifyBtn = view.findViewById<TextView>(com.common.withdraw.R.id.verify_btn)
        val closeIv = view.findViewById<ImageView>(com.common.withdraw.R.id.closeIv)
        if (!TextUtils.isEmpty(verifyContent)) {
            tvMsg.text = Html.fromHtml(verifyContent)
        }
        verifyBtn.setOnClickListener {
            dialog.dismiss()
            if (eventCode == 0) {
                mViewModel.confirmWithdraw()
            } else {
                requestPhonePermission()
            }
        }
        closeIv.setOnClickListener { dialog.dismiss() }
        dialog.setView(view)
        if (!dialog.isShowing) {
            dialog.show()
        }
        // This is set as soon as the dialog is shown, so the next trigger or bigVerify signal
        // skips verification even if the dialog was only closed.
        mViewModel.setBigVerifyShown(true)
    }

    /**
     * Stores the result, notifies the listener, then uses dismissAllowingStateLoss so dismissal
     * still works after onSaveInstanceState. Failures are printed rather than thrown.
     */
    open fun dismissWithResult(result: Any? = null) {
        dismissResult = result
        notifyDismissListener()
        try {
            dismissAllowingStateLoss()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * 设置对话框关闭监听
     */
    fun setDismissListener(dismissListener: DismissCallback) {
        this.dismissListener = dismissListener
    }

    fun showRewardAd(activity: Activity, position: Int) {
        // The presenter is obtained once per fragment and reused for later ads.
        if (adPresenter == null) {
            adPresenter = BestInterFullRewardAdPresenter.getInstance(activity)
        }
        val helper = RewardVideoHelper(activity, 5000)
        // The position is carried into the reward event, which is how 999 reaches onContinueEvent.
        helper.setTaskInfo(position, "", "")
        helper.setCallback(null)
        adPresenter?.showAd(activity, helper.moduleName, RewardCallbackAdapter(helper))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(event: AdRewardTypeEvent?) {
        // A null event or any other code is ignored. Withdraw type 0 withdraws directly, 1
        // withdraws after verification, and other types do nothing.
        if (event?.code == 999) {
            when (mViewModel.getWithdrawType()) {
                0 -> mViewModel.withdrawDirect(mViewModel.getWithdrawInfo())
                1 -> mViewModel.withdrawAfterVerify(mViewModel.getWithdrawInfo())
            }
        }
    }

    private var adPresenter: BestInterFullRewardAdPresenter? = null

    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    private var dismissResult: Any? = null
}

/*
 * Links a withdraw view model to the dialogs, the permission request and the reward ad that a
 * withdraw flow needs. createObserver subscribes to the view model's LiveData events, and each
 * handler either shows a dialog or calls back into the view model through confirmWithdraw,
 * onPermissionGranted, onBindAlipay, onBindWechat or requestWithdraw. The withdraw info and the
 * big-verify-shown flag live in the view model and decide which branch runs. The ad path runs from
 * showAdDialog to showFullRewardAd at position 999, then an EventBus AdRewardTypeEvent with code
 * 999 triggers requestWithdraw. initView registers both the EventBus subscription and the
 * permission launcher, and onDestroy unregisters the subscription.
 */
package com.common.withdraw.tixian

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.common.withdraw.R
import com.common.withdraw.dialog.AtmWithDrawADDialogFragment
import com.common.withdraw.dialog.PayBindDialog
import com.common.withdraw.dialog.WithdrawTipDialog
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.dialog.CustomViewDialog
import com.garrilix.common.event.AdRewardTypeEvent
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import me.hgj.jetpackmvvm.base.fragment.BaseVmDbFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdSwitch
import unnamed.RewardCallbackAdapter
import unnamed.RewardVideoHelper

open class WithdrawBaseFragment<VM : WithdrawBaseViewModel, DB : ViewDataBinding> : BaseVmDbFragment<VM, DB>() {
    private var atmDialogFragment: AtmWithDrawADDialogFragment? = null
    private var adPresenter: BestInterFullRewardAdPresenter? = null
    /**
     * Returns 0 here, so the layout comes from whatever a subclass returns.
     */
    override fun layoutId(): Int {
        return 0;
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Attaches the activity before anything else in this method, so the view model has it
        // before any event handler runs.
        mViewModel.attachActivity(requireActivity())
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this fragment is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The callback ignores the grant result and always calls onPermissionGranted, so a denied
        // permission still continues the flow.
        permissionLauncher = registerForActivityResult<Array<String>, Map<String, Boolean>>(
            ActivityResultContracts.RequestMultiplePermissions(),
            ActivityResultCallback<Map<String, Boolean>> { result: Map<String, Boolean> ->
                mViewModel.onPermissionGranted()
            }
        )
    }
    override fun lazyLoadData() {
    }


    /**
     * 创建LiveData数据观察者
     */
    override fun createObserver() {
        Log.e("devtag", "base-createObserver")
        // Every event goes to one handler. Only the pay-bind event uses its value, as the pay
        // type; the other handlers ignore theirs.
        mViewModel.getPayBindEvent().observe(this, this::showPayBindDialog)
        mViewModel.getWithdrawSubmitEvent().observe(this, this::handleBigVerifySubmit)
        mViewModel.getPermissionCheckEvent().observe(this, this::handleBigVerifyPermission)
        mViewModel.getTipDialogEvent().observe(this, this::onTipDialogRequested)
        mViewModel.getWithdrawAdEvent().observe(this, this::onWithdrawAdRequested)
        mViewModel.getWithdrawInfoEvent().observe(this, this::onWithdrawInfoChanged)
    }

    override fun initData() {
    }

    override fun showLoading(message: String) {
    }

    override fun dismissLoading() {
    }

    private fun onWithdrawInfoChanged(info: WithdrawInfoBean?) {


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onTipDialogRequested(shouldShow: Boolean?) {
        // Ignores the emitted flag and always shows tip type 0.
        showWithdrawTipDialog(0)
    }

    private fun onWithdrawAdRequested(shouldShow: Boolean?) {
        // Needs non-null withdraw info with a non-null txType, otherwise the !! throws a
        // NullPointerException.
        showAdDialog(mViewModel.getWithdrawInfo()?.money.toString(), mViewModel.getWithdrawInfo()!!.txType!!)
    }

    private fun showAdDialog(money: String, payType: Int) {
        // With the switch off, no dialog appears and this path never reaches the reward ad.
        if (!AdSwitch.isEnabled()) {
            return
        }
        // Created once and reused; isShowing keeps a second event from showing it twice.
        if (atmDialogFragment == null) {
            atmDialogFragment = AtmWithDrawADDialogFragment.newInstance()
        }
        if (atmDialogFragment != null && !atmDialogFragment!!.isShowing()) {
            // A txType of 2 is passed to the dialog as isAlipay; every other type passes
            // false.
            atmDialogFragment!!.showDialog(childFragmentManager, this::class.java.simpleName, money, payType == 2)
        }
        // The listener is set on every call, so it always targets the current activity; position
        // 999 matches the code checked in onContinueEvent.
        atmDialogFragment?.setOnWatchAdListener {
            showFullRewardAd(requireActivity(), 999)
        }
    }

    private fun handleBigVerifySubmit(triggered: Boolean?) {
        val info = mViewModel.getWithdrawInfo()
        // The big-amount verify dialog is shown once per view model; after that, submit goes
        // straight to confirmWithdraw.
        if (info != null && info.isBig && !mViewModel.isBigVerifyShown()) {
            // Type 0 makes the dialog button call confirmWithdraw. The !! requires
            // bigVerifyContent to be non-null for big withdrawals.
            showVerifyDialog(mViewModel.getWithdrawInfo()?.bigVerifyContent!!, 0)
        } else {
            mViewModel.confirmWithdraw()
        }
    }

    private fun handleBigVerifyPermission(shouldShow: Boolean?) {
        val info = mViewModel.getWithdrawInfo()
        // Same gate as the submit path, but type 1 sends the button to the phone-permission check
        // instead. For example, isBig true with the flag unset shows the dialog; once the flag is
        // set, the check runs directly.
        if (info != null && info.isBig && !mViewModel.isBigVerifyShown()) {
            showVerifyDialog(mViewModel.getWithdrawInfo()?.bigVerifyContent!!, 1)
        } else {
            //打开授权
            checkPhonePermission()
        }
    }

    private fun onVerifyButtonClick(dialog: CustomViewDialog, type: Int, fragment: WithdrawBaseFragment<*, *>, view: View?) {
        dialog.dismiss()
        // Type 0 confirms the withdraw, and any other value runs the permission check. The dialog
        // is dismissed before either.
        if (type == 0) {
            fragment.mViewModel.confirmWithdraw()
        } else {
            fragment.checkPhonePermission()
        }
    }

    /**
     * The tip is rendered as HTML. An empty tip keeps the layout's own text in tv_msg.
     */
    open fun showVerifyDialog(tip: String, type: Int) {
        val dialog = CustomViewDialog(activity, true).apply {
            setCanceledOnTouchOutside(true)
        }
        val view = View.inflate(activity, R.layout.dialog_withdraw_verify, null)
        val tvMsg = view.findViewById<TextView>(R.id.tv_msg)
        val button = view.findViewById<TextView>(R.id.verify_btn)
        val closeIv = view.findViewById<ImageView>(R.id.closeIv)
        if (!TextUtils.isEmpty(tip)) {
            tvMsg.text = Html.fromHtml(tip)
        }
        button.setOnClickListener { onVerifyButtonClick(dialog, type, this@WithdrawBaseFragment, it) }
        closeIv.setOnClickListener { dismissDialog(dialog, it) }
        dialog.setView(view)
        if (!dialog.isShowing) {
            dialog.show()
        }

        // Set as soon as the dialog is shown, whether the user taps the button or closes it. A
        // later event therefore skips the dialog even after the close icon was used.
        mViewModel.setBigVerifyShown(true)
    }

    private fun dismissDialog(dialog: CustomViewDialog, view: View?) {
        // Closing only dismisses; nothing in the view model is called, so the withdraw waits for
        // the next event.
        dialog.dismiss()
    }


    /**
     * 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(messageEvent: AdRewardTypeEvent?) {
        // Only the AdRewardTypeEvent with code 999, the position used by showFullRewardAd, resumes the
        // withdraw request; other codes are ignored.
        if (messageEvent?.getCode() == 999) {
            // Passes the current withdraw info, which may be null.
            mViewModel.requestWithdraw(mViewModel.getWithdrawInfo())
        }
    }

    /**
     * 支付绑定弹窗
     *
     * @param payType
     */
    fun showPayBindDialog(payType: Int) {
        val context = activity
        if (context != null) {
            val builder = XPopup.Builder(context)
            // The first callback does nothing. The second binds Alipay when payType is 2 and
            // WeChat for any other value.
            val payBindDialog: BasePopupView = PayBindDialog(context, payType, {}, {
                if (payType == 2) {
                    mViewModel.onBindAlipay()
                } else {
                    mViewModel.onBindWechat()
                }
            })
            builder.asCustom(payBindDialog)
            // Nothing is shown when the fragment has no activity.
            payBindDialog.show()
        }
    }

    /**
     * 提现提示框弹窗
     */
    fun showWithdrawTipDialog(tipType: Int) {
        val context = activity
        if (context != null) {
            val builder = XPopup.Builder(context)
            // This tip can't be dismissed with back or an outside touch, and its callback does
            // nothing.
            builder.dismissOnBackPressed(false)
            builder.dismissOnTouchOutside(false)
            val withdrawTipDialog: BasePopupView = WithdrawTipDialog(context, tipType) {
            }
            builder.asCustom(withdrawTipDialog)
            withdrawTipDialog.show()
        }
    }

    /**
     * Stays null until initView registers it; until then a missing permission leads to no request.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    private fun checkPhonePermission() {
        val activity: Activity? = activity
        if (activity != null) {
            val requiredPermissions: MutableList<String> = ArrayList()
            // READ_PHONE_STATE is the only permission checked. When it is already granted, the
            // list stays empty and the view model continues at once.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                Log.e("devtag", "授权..")
                requiredPermissions.add(Manifest.permission.READ_PHONE_STATE)
            }
            if (requiredPermissions.size == 0) {
                Log.e("devtag", "校验..")
                // 已经得到授权，可以继续发起提现
                mViewModel.onPermissionGranted()
            } else {
                val array = requiredPermissions.toTypedArray<String>()
                if (permissionLauncher != null) {
                    // 申请授权
                    permissionLauncher!!.launch(array)
                }
            }
        }
    }

    fun showFullRewardAd(activity: Activity, position: Int) {
        // The presenter is fetched once, with the activity from the first call, and reused
        // afterward.
        if (adPresenter == null) {
            adPresenter = BestInterFullRewardAdPresenter.getInstance(activity)
        }
        val helper = RewardVideoHelper(activity, 5000)
        // The position is stored as the helper's task info, and the helper's moduleName is what
        // reaches the presenter.
        helper.setTaskInfo(position, "", "")
        // No callback is set on the helper. In this class the withdraw resumes only in
        // onContinueEvent, on code 999.
        helper.setCallback(null)
        if (adPresenter != null) {
            adPresenter!!.showAd(activity, helper.moduleName, RewardCallbackAdapter(helper))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
        mViewModel.clear()
    }
}

/*
 * Shows a settings list fetched through the view model and reacts to taps on its rows. When the
 * list arrives, the code records where the row with id 1 sits, so later update-check results can
 * set or clear that row's notice flag and refresh only that row. Row taps are routed by item id to
 * the agreement dialog, the log-out screen, an about screen, a version check, or a web page.
 * ProxyClick is bound to the layout and is also called directly, and it saves the background-voice
 * toggle under the preference key that initData reads back.
 */
package com.garrilix.feed.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.garrilix.common.bean.UpdateInfoBean
import com.garrilix.common.bean.UserSettingModel
import com.garrilix.common.destroy.LogOutFragment
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.feed.databinding.FragmentUserSettingBinding
import com.garrilix.feed.ui.adapter.UserSettingAdapter
import com.garrilix.feed.ui.dialog.WithdrawPrivacyDialog
import com.garrilix.feed.viewmodel.UserSettingViewModel
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.setupRecycler
import com.lxj.xpopup.XPopup
import unnamed.AppUtils
import unnamed.ClickUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import unnamed.SingleClick
import unnamed.SpUtils
import com.garrilix.common.helper.ToastHelper
import unnamed.UpdateDialogHelper

class UserSettingFragment : BaseDbFragment<UserSettingViewModel, FragmentUserSettingBinding>() {
    private val userSettingAdapter: UserSettingAdapter by lazy { UserSettingAdapter() }

    //获取 更新的item索引
    private var updateItemIndex = -1

    override fun initData() {
        mViewModel.requestUserSetting()

        // Restores the toggle's selected state from preferences so it matches the value
        // toggleBackgroundVoice last saved.
        mDatabind.logoutText.isSelected = SpUtils.getBoolean("IS_OPEN_BACKGROUND_VOICE")
    }

    override fun createObserver() {
        super.createObserver()
        //设置界面列表 配置显示
        mViewModel.getUserSettingData().observe(viewLifecycleOwner) {

            onAboutListChanged(it)
        }
        //获取app更新情况
        mViewModel.getUpdateInfoData().observe(viewLifecycleOwner, { result ->
            handleUpdateInfo(result)
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.setViewModel(mViewModel)
        mDatabind.setProxyClick(ProxyClick())

        mDatabind.titleBar.titleBar.setTitle("\u8bbe\u7f6e")
        mDatabind.titleBar.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            @SingleClick
            override fun onLeftClick(titleBar: TitleBar) {
                activity?.finish()
            }
        })
        initAdapter()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initAdapter() {
        mDatabind.settingList.setupRecycler(GridLayoutManager(context, 1), userSettingAdapter, false)

        userSettingAdapter.setOnItemClickListener(object : OnItemClickListener {
            @SingleClick
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Branching is on the row's id, not its position, so reordering the list does not
                // change which action a row triggers; any other id opens the row's url in a web
                // view titled with its text.
                when (userSettingAdapter.data[position].id) {
                    8 -> {
                        ProxyClick().toBackUserAgreement()
                    }
                    9 -> {
                        ProxyClick().toLogOut()
                    }
                    3 -> {
                        startFragment(ToolAboutUsFragment())

                    }

                    1 ->{

                        // 检查版本
                        mViewModel.checkUpdate(AppUtils.getVersionCode().toString())
                    }

                    else -> {
                        WebViewActivity.launch(mActivity,
                            userSettingAdapter.data[position].url, userSettingAdapter.data[position].text, true)
                    }
                }
            }
        })
    }

    private fun updateVersionNotice(notice: Boolean?) {
        // Skips the update until onAboutListChanged has found the row, so data is never indexed
        // with -1.
        if (updateItemIndex != -1) {
            userSettingAdapter.apply {
                //设置红点显示状态
                data[updateItemIndex].notice = notice
                //刷新指定item
                notifyItemChanged(updateItemIndex)
            }
        }
    }

    // 处理更新数据
    private fun handleUpdateInfo(result: UpdateInfoBean?) {
        if (isDetachedOrGone()) return

        // A null result is treated as already current: a previously set notice is cleared, but
        // only if it was true, which avoids refreshing the row for nothing.
        if (result == null) {
            ToastHelper.show("当前已是最新版本")

            // 重置"检查更新"的红点配置
            if (updateItemIndex != -1 && userSettingAdapter.data[updateItemIndex].notice == true) {
                updateVersionNotice(false)
            }
            return
        }

        // 判断是否需要更新
        val needUpdate = result.version != AppUtils.getVersionCode()
        if (needUpdate) {
            // 显示升级提示
            UpdateDialogHelper().show(this, result)
        } else {
            ToastHelper.show("当前已是最新版本")
        }
        // 执行红点更新
        updateVersionNotice(needUpdate)
    }

    // 处理列表配置变化
    private fun onAboutListChanged(result: UserSettingModel.Result) {
        // A null aboutList gives -1 through the elvis operator, and indexOfFirst also gives -1
        // when no row has id 1. The index is computed before setList, so it points into the list
        // about to be shown.
        updateItemIndex = result.aboutList?.indexOfFirst { it.id == 1 } ?: -1
        userSettingAdapter.setList(result.aboutList)
    }

    inner class ProxyClick {
        fun toggleBackgroundVoice() {
            // The selection is flipped first and the new state saved afterwards, so preferences
            // hold what the view now shows.
            mDatabind.logoutText.isSelected = !mDatabind.logoutText.isSelected
            SpUtils.putBoolean("IS_OPEN_BACKGROUND_VOICE", mDatabind.logoutText.isSelected)
        }

        /// 用户协议
        fun toBackUserAgreement() {
            // Rapid repeat taps are dropped here, as well as by SingleClick on the row listener.
            if (!ClickUtils.isClickValid()) {
                return
            }

            XPopup.Builder(activity)
                .asCustom(WithdrawPrivacyDialog(mActivity) {
                    //跳转系统设置页面
                    val intent = Intent()
                    // The dialog's callback opens the system app-details page for this app, using
                    // a package: URI built from the activity's package name.
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.parse("package:" + mActivity.packageName)
                    mActivity.startActivity(intent)
                }).show()
        }

        /// 注销
        fun toLogOut() {
            // 登出界面
            startFragment(LogOutFragment())
        }

    }
}

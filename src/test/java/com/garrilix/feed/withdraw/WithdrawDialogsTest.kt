package com.garrilix.feed.withdraw

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import com.common.withdraw.R
import com.common.withdraw.dialog.AtmWithDrawADDialogFragment
import com.common.withdraw.dialog.PayBindDialog
import com.common.withdraw.dialog.WithdrawSelectPayTypeDialog
import com.common.withdraw.dialog.WithdrawTipDialog
import com.common.withdraw.tixian.WithdrawBaseFragment
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.common.withdraw.tixian.WithdrawInfoBean
import com.garrilix.common_ui.dialog.MakePaymentDialog
import com.garrilix.feed.ui.dialog.WithdrawRedResultDialog
import com.garrilix.feed.ui.dialog.WithdrawTaskDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.GsonUtils

class ScreenVm : WithdrawBaseViewModel() {
    /** As a screen offering a video for the waiting withdrawal. */
    fun askVideo() = playRewardAd()
}

/** A screen extending WithdrawBaseFragment, as the app's withdraw screens would. */
class WithdrawScreen : WithdrawBaseFragment<ScreenVm, ViewDataBinding>() {
    override fun layoutId() = R.layout.dialog_withdraw_tip
}

/** The withdraw dialogs on their own, and WithdrawBaseFragment from a screen that extends it. */
class WithdrawDialogsTest : WithdrawTest() {
    private val host: AppCompatActivity by lazy { launch(AppCompatActivity::class.java) }
    private val got = mutableListOf<Any>()

    private fun <T : BasePopupView> show(p: T): T = p.also { XPopup.Builder(host).asCustom(it).show() }
    private fun View.image(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun screen(money: Double, vararg bound: Int): ScreenVm {
        server.user.balance = money
        server.user.boundPayTypes.addAll(bound.toList())
        val s = WithdrawScreen()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, s).commitNow()
        return s.mViewModel
    }

    private fun info(json: String) = GsonUtils.fromJson(json, WithdrawInfoBean::class.java)!!.apply { txType = 1 }

    @Test
    fun payBindDialogShowsItsTypeAndReportsItsButtons() {
        val alipay = show(PayBindDialog(host, 2, { got += "close$it" }, { got += "bind" }))
        assertEquals(R.mipmap.withdraw_zfb, alipay.image(R.id.payIconIv))
        tap(alipay.findViewById(R.id.bindBtn))
        val again = show(PayBindDialog(host, 2, { got += "close$it" }))
        tap(again.findViewById(R.id.closeBtn))
        val wx = show(PayBindDialog(host, 1, { got += "close$it" }))
        assertEquals(R.mipmap.withdraw_wx, wx.image(R.id.payIconIv))
        tap(wx.findViewById(R.id.bindBtn))
        assertEquals(listOf("bind", "close2"), got)
        assertFalse(alipay.isShow || again.isShow || wx.isShow)
    }

    @Test
    fun selectPayTypeDialogReportsTheChosenRowOrClose() {
        fun pick() = show(WithdrawSelectPayTypeDialog(host, 5.0) { got += it })
        val first = pick()
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.zfbCheckIv).visibility)
        tap(first.findViewById(R.id.confirmBtn))
        val second = pick()
        tap(second.findViewById(R.id.wxLayout))
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.wxCheckIv, R.id.zfbCheckIv).map { second.findViewById<View>(it).visibility })
        assertEquals(listOf(true, false), listOf(R.id.wxLayout, R.id.zfbLayout).map { second.findViewById<View>(it).isSelected })
        tap(second.findViewById(R.id.confirmBtn))
        tap(pick().findViewById(R.id.closeIv))
        assertEquals(listOf(2, 1, 0), got)
    }

    @Test
    fun tipDialogTellsBalanceOrCountAndReportsItsButtons() {
        val balance = show(WithdrawTipDialog(host, 0) { got += it })
        val count = show(WithdrawTipDialog(host, 1) { got += it })
        val titles = listOf(balance, count).map { it.text(R.id.titleTv) }
        assertTrue(titles.all { it.endsWith("不足") } && titles[0] != titles[1])
        tap(balance.findViewById(R.id.closeIv))
        tap(count.findViewById(R.id.confirmBtn))
        assertEquals(listOf(0, 0), got)
        assertFalse(balance.isShow || count.isShow)
    }

    @Test
    fun makePaymentDialogShowsItsStyleAndReportsEachButtonOnce() {
        val closeId = com.garrilix.common_ui.R.id.closeIv
        val wx = show(MakePaymentDialog(host, "5", 1, "", "m", false) { got += it })
        assertEquals(com.garrilix.common_ui.R.mipmap.icon_wx_big, wx.image(com.garrilix.common_ui.R.id.layTitleIv))
        tap(wx.findViewById(closeId))
        val big = show(MakePaymentDialog(host, "50", 0, "tip", "m", false, -1, "Service", true) { got += it })
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(closeId, com.garrilix.common_ui.R.id.descTv).map { big.findViewById<View>(it).visibility })
        assertEquals("Service", big.text(com.garrilix.common_ui.R.id.openIv))
        tap(big.findViewById(com.garrilix.common_ui.R.id.openIv))
        show(MakePaymentDialog(host, "5", 0, "", "m", false) { got += it }).dialog!!.onBackPressed()
        advance(100)
        assertEquals(listOf(0, 1, 2), got)
    }

    @Test
    fun taskDialogShowsProgressDeadlineAndReportsOpen() {
        val task = show(WithdrawTaskDialog.Build().setPayType(1).setCallback { got += it }.build(host, "1.00", 1, 3))
        assertEquals(listOf("1.00", "1", "/3"), listOf(com.garrilix.feed.R.id.layAmountTv, com.garrilix.feed.R.id.progressTv, com.garrilix.feed.R.id.progressCountTv).map { task.text(it) })
        assertEquals(com.garrilix.feed.R.mipmap.tx_icon_task_video_btn_new, task.image(com.garrilix.feed.R.id.openIv))
        assertEquals(com.garrilix.feed.R.mipmap.icon_wx_title, task.image(com.garrilix.feed.R.id.layTitleIv))
        idleUntil { task.text(com.garrilix.feed.R.id.countDownTv).isNotEmpty() }
        tap(task.findViewById(com.garrilix.feed.R.id.openIv))
        advance(100)
        assertEquals(listOf(1), got)
        assertFalse(task.isShow)
    }

    @Test
    fun redResultDialogShowsTheAmountAndReportsCloseAndOpen() {
        val long = show(WithdrawRedResultDialog(host, "12.50", { got += "open" }, { got += "dismissed" }))
        val short = show(WithdrawRedResultDialog(host, "0.3", { got += "open" }, { got += "dismissed" }))
        assertEquals("12.50", long.text(com.garrilix.feed.R.id.moneyTv))
        val sizes = listOf(long, short).map { it.findViewById<TextView>(com.garrilix.feed.R.id.moneyTv).textSize }
        assertTrue(sizes[0] < sizes[1])
        tap(long.findViewById(com.garrilix.feed.R.id.closeIv))
        tap(short.findViewById(com.garrilix.feed.R.id.continueTv))
        assertEquals(listOf("dismissed", "open", "dismissed"), got)
    }

    @Test
    fun aScreenShowsPayBindThenTipAndItsAdDialogVideoResumesTheWithdrawal() {
        val vm = screen(1.0)
        vm.withdraw(info("""{"id":3,"money":"5.00"}"""))
        val bind = await<PayBindDialog>()
        tap(bind.findViewById(R.id.bindBtn))
        val tip = await<WithdrawTipDialog>()
        assertEquals(setOf(1), server.user.boundPayTypes)
        assertEquals("balance too low", ShadowToast.getTextOfLatestToast())
        assertTrue(tip.text(R.id.titleTv).endsWith("不足"))
        assertTrue(tip.findViewById<View>(R.id.closeIv).getGlobalVisibleRect(android.graphics.Rect()))
        server.user.balance = 10.0
        vm.askVideo()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val atm = host.supportFragmentManager.fragments.first().childFragmentManager.fragments.filterIsInstance<AtmWithDrawADDialogFragment>().single()
        val box = atm.requireView() as ViewGroup
        assertEquals("5.00", (box.getChildAt(1) as TextView).text.toString())
        tap(box.getChildAt(2))
        idleUntil { advance(500); server.user.balance == 5.0 }
        assertFalse(atm.isShowing())
    }

    @Test
    fun aScreenVerifiesABigAmountAsksThePhonePermissionThenWithdraws() {
        val vm = screen(100.0, 1)
        vm.withdraw(info("""{"id":4,"money":"50.00","isBig":true,"bigVerifyContent":"Check it"}"""))
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.verify_btn) != null }
        val verify = ShadowDialog.getLatestDialog()
        assertEquals("Check it", verify.findViewById<TextView>(R.id.tv_msg).text.toString())
        tap(verify.findViewById(R.id.verify_btn))
        val request = shadowOf(host).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), request.requestedPermissions.toList())
        assertEquals(100.0, server.user.balance, 1e-9)
        grantPhone()
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idleUntil { server.user.balance == 50.0 }
    }
}

package com.garrilix.feed.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.event.LoginPosition
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.ui.fragment.ChatGroupFragment
import com.garrilix.feed.ui.adapter.RedPaperAdapter
import com.garrilix.feed.ui.fragment.FeedWithdrawFragment
import com.garrilix.feed.ui.fragment.UserSettingFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import unnamed.AppConfigStore
import wechat.WechatSignIn

/** The home's jobs, from the launcher. */
class HomeJobsTest : HomeTest() {
    private fun text(id: Int) = act.findViewById<TextView>(id).text.toString()
    private val titles get() = (groups.adapter as RedPaperAdapter).data.map { it.name }

    @Test
    fun homeShowsServerDataAndOnlyFirstAnswerFillsList() {
        server.user.name = "Alice"
        server.user.balance = 12.5
        launch()
        assertEquals("Alice", text(R.id.tvUserName))
        assertEquals("\u00a5 12.5", text(R.id.tvUserMoney))
        assertEquals(server.user.avatar, act.findViewById<ImageView>(R.id.ivHead).contentDescription)
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.tvKefu).visibility)
        assertEquals(server.home.groups.map { it.name }, titles)
        assertEquals("Daily group", (groups.row(1).findViewById<TextView>(R.id.tvTitle)).text.toString())

        server.user.balance = 3.75
        server.home.kefuUrl = ""
        server.home.groups.removeAt(0)
        goAwayAndBack()
        idleUntil { text(R.id.tvUserMoney) == "\u00a5 3.75" }
        assertEquals(View.GONE, act.findViewById<View>(R.id.tvKefu).visibility)
        assertEquals(3, titles.size)
    }

    @Test
    fun tappingGroupMarksItAndOpensItsChat() {
        launch()
        started()
        groups.row(1).performClick()
        advance(100)
        val row = groups.row(1)
        assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.vRed).visibility)
        assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.tvNum).visibility)
        assertEquals(View.VISIBLE, groups.row(0).findViewById<View>(R.id.vRed).visibility)
        val chat = opened().single() as ChatGroupFragment
        val args = chat.requireArguments()
        assertEquals(2, args.getInt("chat_group_type"))
        assertEquals("Daily group", args.getString("chat_group_name"))
        assertTrue(args.getBoolean("chat_group_is_legal_jump"))
    }

    @Test
    fun signInOnFirstLaunch() {
        AppConfigStore.appConfigBean.isIs_show_wechat_sign_in = true
        launch()
        idleUntil { ShadowToast.getTextOfLatestToast() == "微信登录成功" }
        assertTrue(server.user.name.startsWith("WX User"))
        assertEquals(server.user.name, text(R.id.tvUserName))
        assertEquals(server.user.avatar, act.findViewById<ImageView>(R.id.ivHead).contentDescription)
        assertEquals(1, started().size) // the guide goes on: the first-install jump

        // The sign-in SDK answers with a code the server refuses.
        EventBus.getDefault().post(BindWXEvent(LoginPosition.HOME.toString(), "stale-code", 0))
        idleUntil { ShadowToast.getTextOfLatestToast() == "微信登录失败" }
        assertEquals(server.user.name, text(R.id.tvUserName))
    }

    @Test
    fun returningFromSignInWithoutAnAnswerGoesOnWithTheGuide() {
        AppConfigStore.appConfigBean.isIs_show_wechat_sign_in = true
        WechatSignIn.nextLoginUnanswered = true
        launch()
        assertEquals(0, started().size)
        goAwayAndBack()
        assertEquals(1, started().size) // the first-install jump
    }

    @Test
    fun entriesOpenCustomerServiceSettingsAndWithdraw() {
        launch()
        started()
        act.findViewById<View>(R.id.tvKefu).performClick()
        val web = started().single()
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals(server.home.kefuUrl, web.getStringExtra("Url"))
        assertEquals("人工客服", web.getStringExtra("Title"))

        act.findViewById<View>(R.id.tvSettings).performClick()
        assertTrue(opened().single() is UserSettingFragment)

        act.findViewById<View>(R.id.tvWithdraw).performClick()
        advance(100)
        assertTrue(act.supportFragmentManager.fragments.any { it is FeedWithdrawFragment })
    }

    @Test
    fun withdrawDoesNothingWhileListIsEmpty() {
        server.home.groups.clear()
        launch()
        assertEquals(0, titles.size)
        act.findViewById<View>(R.id.tvWithdraw).performClick()
        advance(100)
        assertTrue(act.supportFragmentManager.fragments.none { it is FeedWithdrawFragment })
    }
}

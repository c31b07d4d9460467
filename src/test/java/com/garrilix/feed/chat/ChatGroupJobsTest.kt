package com.garrilix.feed.chat

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.bean.MessageBaseBean
import com.garrilix.feed.chat_group.bean.MessageLeftADBean
import com.garrilix.feed.chat_group.bean.MessageLeftTextBean
import com.garrilix.feed.chat_group.bean.MessageRightTextBean
import com.garrilix.feed.chat_group.ui.fragment.ChatGroupFragment
import com.garrilix.feed.ui.MainActivity
import com.garrilix.feed.ui.dialog.NineLotteryResultDialog
import com.garrilix.feed.ui.fragment.FeedWithdrawFragment
import com.garrilix.feed.ui.fragment.NineLotteryFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.UserInfoCache

/** One test a job of the chat group, from its real entry with the server stand-in. */
class ChatGroupJobsTest : ChatTest() {

    @Test
    fun tappingAGroupOnTheHomeLoadsItsPage() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = home.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvRedPaper)
        // Waits until the home list holds at least two rows, so position 1 can be tapped.
        idleUntil { (list.adapter?.itemCount ?: 0) >= 2 }
        // Drains the activities the home started by itself, so the next started activity read
        // below is the one the tap starts.
        while (shadowOf(home).nextStartedActivity != null) Unit
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Builds the group page from the intent the tap started, as the system would.
        val page = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        act = page.get()
        // Waits until messages are shown and the page's money matches the expected balance.
        idleUntil { items.isNotEmpty() && money == balance }
        assertEquals("Daily group(${server.chat.peopleNum[2]})", act.findViewById<TextView>(R.id.tvGroupName).text.toString())
        assertEquals(3, items.count { it is MessageLeftTextBean })
        // The only envelope has hb_status 1, and the task progress reads 0/3 with its bar shown.
        assertEquals(listOf(1), envelopes.map { it.hb_status })
        assertEquals("0/3", act.findViewById<TextView>(R.id.tvProgress).text.toString())
        assertTrue(act.findViewById<View>(R.id.progressBar).isShown)
        act = page.recreate().get() // as after a rotation: the same group again
        idleUntil { items.isNotEmpty() && act.findViewById<TextView>(R.id.tvGroupName).text.toString() == "Daily group(${server.chat.peopleNum[2]})" }
        (act.supportFragmentManager.fragments.first() as ChatGroupFragment).mDatabind.tvBack.performClick()
        assertTrue(act.isFinishing)
    }

    @Test
    fun theGuardRefusesAStartWithoutTheJumpFlag() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val fragment = ChatGroupFragment().apply { arguments = bundleOf("chat_group_type" to 1, "chat_group_name" to "G") }
        BaseReplaceFragmentActivity.startFragment(fragment, host, null)
        val intent = shadowOf(host).nextStartedActivity
        val error = runCatching { Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, intent).setup() }.exceptionOrNull()
        // The guard's IllegalAccessError may arrive wrapped, so the whole cause chain is searched.
        assertTrue("$error", generateSequence(error) { it.cause }.any { it is IllegalAccessError })
    }

    @Test
    fun anEnvelopeIsCreditedOnceAndASecondTakeRefused() {
        open(1)
        val before = server.user.balance
        val newcomer = envelopes.single()
        tap(newcomer)
        // Taking the envelope opens the result page; the amount read on return must equal the
        // close event's and the server credit.
        val got = returnFromResultPage()
        assertEquals(got, closeArrived())
        assertEquals(before + got.toDouble(), server.user.balance, 0.001)
        assertEquals(balance, money)
        assertEquals(2, newcomer.hb_status)
        // A second tap on the taken envelope gives a toast and no result request; even after 3 s
        // the balance is unchanged.
        ShadowToast.reset()
        tap(newcomer)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("**"))
        advance(3000)
        assertEquals(before + got.toDouble(), server.user.balance, 0.001)
        assertTrue(resultRequests().isEmpty())
    }

    @Test
    fun anExpiredNewcomerEnvelopeTurnsExpiredAndMessagesGoOn() {
        // A negative expiry makes the newcomer envelope expired on arrival: the tap turns it to
        // status 3 with no result request, and random messages keep arriving.
        server.chat.newerExpireMs = -1000
        open(1)
        val count = items.size
        tap()
        idleUntil { envelopes.last().hb_status == 3 }
        idleUntil { advance(1000); items.size > count }
        assertTrue(resultRequests().isEmpty())
    }

    @Test
    fun aSentTextAppearsAndBringsTheReply() {
        // The sent message takes its name and avatar from UserInfoCache, so both are set to the
        // server user's.
        UserInfoCache.getInstance().setUserName(server.user.name)
        UserInfoCache.getInstance().setUserPic(server.user.avatar)
        open(2)
        // Tapping the send bar's parent opens the input dialog; sending it empty only shows the
        // chat_group_what_you_say toast.
        act.findViewById<View>(R.id.tvSend).let { (it.parent as View).performClick() }
        idleUntil { dialogText(R.id.tvSend) != null }
        click(R.id.tvSend)
        assertEquals(act.getString(R.string.chat_group_what_you_say), ShadowToast.getTextOfLatestToast())
        advance(1000)
        act.findViewById<View>(R.id.tvSend).let { (it.parent as View).performClick() }
        idleUntil { dialogText(R.id.tvSend) != null }
        (org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etInput)).setText("  Is anyone here?  ")
        click(R.id.tvSend)
        val mine = items.last() as MessageRightTextBean
        assertEquals(listOf("Is anyone here?", server.user.name, server.user.avatar), listOf(mine.msg, mine.name, mine.touxiang))
        idleUntil { items.drop(items.indexOf(mine)).any { it is MessageLeftTextBean && it.msg == "Good question: \"Is anyone here?\"" } }
    }

    @Test
    fun theWithdrawTaskButtonBranches() {
        val toasts = ArrayList<String?>()
        // Sets the server's chances, video count and watched count, reopens group 2, taps the task
        // bar and records the latest toast.
        fun tapTask(chances: Int, videos: Int, watched: Int) {
            server.chat.chancesLeft = chances; server.chat.videoNum = videos; server.chat.userVideoNum = watched
            open(2)
            advance(1000)
            act.findViewById<View>(R.id.progressBar).let { (it.parent as View).performClick() }
            shadowOf(android.os.Looper.getMainLooper()).idle()
            toasts.add(ShadowToast.getTextOfLatestToast())
        }
        // With no chances left the tap gives a toast and no lottery.
        tapTask(0, 3, 3)
        assertNull(act.supportFragmentManager.findFragmentByTag("NineLotteryFragment"))
        // With no videos the bar is hidden and a toast differing from the first one shows.
        tapTask(2, 0, 0)
        assertTrue(!act.findViewById<View>(R.id.progressBar).isShown)
        assertTrue(toasts.all { it != null && it.contains("**") } && toasts[0] != toasts[1])
        // One of three videos watched opens a dialog asking for 2 more.
        tapTask(2, 3, 1)
        assertTrue(dialogText(R.id.tvContent)!!.startsWith("Open 2 more"))
        // All videos watched with chances left opens the lottery fragment.
        tapTask(2, 3, 3)
        val lottery = act.supportFragmentManager.findFragmentByTag("NineLotteryFragment") as NineLotteryFragment
        lottery.requireView().findViewById<View>(R.id.tvDraw).performClick()
        idleUntil { dialogText(R.id.zeroButton) != null }
        // After a draw exactly one of the nine cells shows its overlay, and each cell's right
        // image ends within the cell's width.
        val cells = (0 until 9).map { lottery.requireView().findViewById<android.view.ViewGroup>(R.id.glCells).getChildAt(it) }
        assertEquals(1, cells.count { it.findViewById<View>(R.id.overlayView).visibility == View.VISIBLE })
        assertTrue(cells.all { it.findViewById<View>(R.id.rightImage).right <= it.width })
        click(R.id.zeroButton)
        idleUntil { act.supportFragmentManager.findFragmentByTag("NineLotteryFragment") == null }
    }

    @Test
    fun theLotteryResultDialogReportsItsCode() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val codes = ArrayList<Int>()
        // Each status is shown with both buttons: zeroButton always reports 0, continueButton
        // reports 1, 2 and 1 for statuses 0, 1 and 2.
        for (status in 0..2) for (button in listOf(R.id.continueButton, R.id.zeroButton)) {
            XPopup.Builder(host).asCustom(NineLotteryResultDialog(host).setResult(status) { codes.add(it) }).show()
            click(button)
            assertNull(dialogText(button))
        }
        assertEquals(listOf(1, 0, 2, 0, 1, 0), codes)
    }

    @Test
    fun aNetworkChangeResumesRandomMessages() {
        open(3)
        val fm = act.supportFragmentManager
        val group = fm.fragments.first { it is ChatGroupFragment }
        // Each round advances 3 s, waits 200 ms of real time, then runs what was posted meanwhile;
        // after the group is shown again three rounds bring no message, until the connectivity
        // broadcast restarts them.
        fm.beginTransaction().hide(group).commitNow()
        repeat(4) { advance(3000); Thread.sleep(200); advance(0) }
        fm.beginTransaction().show(group).commitNow()
        val count = items.size
        repeat(3) { advance(3000); Thread.sleep(200); advance(0) }
        assertEquals(count, items.size)
        act.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        idleUntil { advance(1000); items.size > count + 1 }
        rv.scrollToPosition(items.size - 1)
        val shown = rows()
        // rows maps each shown position to its text, which must equal the message at that
        // position.
        assertEquals(shown.keys.map { (items[it] as MessageBaseBean).msg }, shown.values.toList())
    }

    @Test
    fun aWithdrawalFromTheGroupRefreshesIt() {
        // Clears the fragment's static instance so getInstance builds a fresh one for this test.
        FeedWithdrawFragment::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // A balance of 10 with pay type 1 bound; the option at position 2 withdraws 5.
        server.user.balance = 10.0
        server.user.boundPayTypes.add(1)
        open(2)
        (act.findViewById<View>(R.id.tvMoney).parent as View).performClick()
        val withdraw = FeedWithdrawFragment.getInstance()
        idleUntil { withdraw.view != null && (withdraw.mDatabind.recycler.adapter?.itemCount ?: 0) > 2 }
        // Measured and laid out by hand so view holders exist for the click.
        withdraw.mDatabind.recycler.apply { measure(1080, 1800); layout(0, 0, 1080, 1800) }.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        withdraw.mDatabind.actionView.performClick()
        idleUntil(WAIT) { advance(200); server.user.balance == 5.0 }
        // The group still shows 10.00 while the withdraw page is open and shows 5.00 once it
        // closes.
        assertEquals("10.00", money)
        withdraw.ClickHandler().onCloseClick()
        idleUntil { money == "5.00" }
    }

    @Test
    fun aSpeedEnvelopeCountsDownAndEachEndRefreshesTheGroup() {
        // With a 3 s expiry the count has dropped after 1.5 s of real time but not reached zero;
        // the wait then lasts until three envelopes exist, the first two at 0.
        server.chat.speedExpireSec = 3
        open(3)
        val first = envelopes.single()
        val start = first.expire!!
        Thread.sleep(1500)
        assertTrue("$start ${first.expire}", first.expire!! in 1 until start)
        idleUntil(WAIT) { envelopes.size == 3 }
        assertEquals(listOf(0, 0), envelopes.take(2).map { it.expire })
    }

    @Test
    fun aFeedMessageFollowsEveryThirdInsertedMessage() {
        open(3)
        val page = items.size
        // The random messages may wait for a trigger when the page came before the window.
        act.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        idleUntil(WAIT) { advance(300); items.count { it is MessageLeftADBean } == 2 }
        // Indices of the feed messages in the list.
        val ads = items.withIndex().filter { it.value is MessageLeftADBean }.map { it.index }
        // Three inserted messages, then the feed message: one may have come before the trigger.
        assertTrue(ads[0] - page in 2..3)
        assertEquals(4, ads[1] - ads[0])
    }

    @Test
    fun pullingDownLoadsHistoryAtTheHead() {
        open(2)
        // Keeps the list as it was before the pull, for comparison after five history items
        // arrive.
        val before = items
        rv.scrollToPosition(0)
        rows()
        val layout = act.findViewById<ViewGroup>(R.id.refreshLayout)
        // A drag from y 0 to 400 on the refresh layout is what starts the history load.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 400f)) layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, y, 0))
        idleUntil { items.size == before.size + 5 }
        assertEquals(before, items.drop(5))
    }
}

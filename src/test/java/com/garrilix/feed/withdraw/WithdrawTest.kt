package com.garrilix.feed.withdraw

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTAdSdkStub
import com.garrilix.common.app.AppState
import com.garrilix.common.event.WithdrawRefreshEvent
import com.garrilix.feed.AppTest
import com.garrilix.feed.R
import com.garrilix.feed.ui.MainActivity
import com.garrilix.feed.ui.adapter.FeedWithdrawItemAdapter
import com.garrilix.feed.ui.fragment.FeedWithdrawFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.ClickUtils
import unnamed.EventReporter
import java.util.Locale

/** Counts the WithdrawRefreshEvents posted. */
class Refreshes {
    var count = 0

    @Subscribe
    fun on(event: WithdrawRefreshEvent) {
        count++
    }
}

/**
 * The withdraw dialog opened as the app opens it: the launcher's home, its data loaded, then its
 * withdraw entry; the dialog's singleton, the tap history and the ad state reset for each test.
 */
abstract class WithdrawTest : AppTest() {
    val refreshes = Refreshes()
    lateinit var home: MainActivity
    lateinit var frag: FeedWithdrawFragment
    val db get() = frag.mDatabind
    val vm get() = frag.mViewModel
    val rows get() = (db.recycler.adapter as FeedWithdrawItemAdapter).data
    val selected get() = rows.map { it.isSelect == true }
    val balance get() = String.format(Locale.US, "%.2f", server.user.balance)
    val button get() = db.withdrawButton.text.toString()
    val showing get() = frag.dialog?.isShowing == true

    @Before
    fun resetWithdraw() {
        // Clears the fragment's static instance so getInstance gives this test's dialog, not a
        // previous one.
        FeedWithdrawFragment::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Forgets earlier taps so the tap throttle drops none of this test's.
        ClickUtils.reset()
        EventReporter.events.clear()
        TTAdSdkStub.nextAdUnfinished = false
        AppState.setRewardPlaying(false)
        // Unregistered in finish; registering the same object twice would throw in EventBus.
        EventBus.getDefault().register(refreshes)
    }

    private val started = mutableListOf<ActivityController<*>>()

    /** Launches [cls]; it is destroyed after the test, so its screens leave the event bus. */
    fun <T : Activity> launch(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().also { started += it }.get()

    @After
    fun finish() {
        // Each activity is torn down even if another's teardown throws.
        started.forEach { runCatching { it.pause().stop().destroy() } }
        EventBus.getDefault().unregister(refreshes)
    }

    /** Sets the server's user, launches the home, waits for its data and taps its withdraw entry. */
    fun open(money: Double, vararg bound: Int) {
        server.user.balance = money
        server.user.boundPayTypes.addAll(bound.toList())
        home = launch(MainActivity::class.java)
        val list = home.findViewById<RecyclerView>(R.id.rvRedPaper)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Drains activities the home started while loading, so url() sees only the test's own.
        while (shadowOf(home).nextStartedActivity != null) Unit
        home.findViewById<View>(R.id.tvWithdraw).performClick()
        frag = FeedWithdrawFragment.getInstance()
        // Waits until the dialog's list is in and the balance shows as formatted here.
        idleUntil { frag.view != null && rows.isNotEmpty() && db.moneyText.text.toString() == balance }
    }

    /** Taps amount [i] of the list. */
    fun tapRow(i: Int) {
        val rv = db.recycler
        // Lays the list out at 1080x1800 so row holders exist; a row outside that area has none
        // and fails the !!.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1800)
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    /** Taps [view] as a fresh tap (past the tap throttle). */
    fun tap(view: View) {
        ClickUtils.reset()
        view.performClick()
        // Runs the work the tap posted before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    fun withdraw() = tap(db.actionView)

    /** The popup of type [T] showing on top, if any. */
    inline fun <reified T : View> popup(): T? = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .mapNotNull { it.window?.decorView?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? T }.lastOrNull()

    /** Runs the clock (transitions, videos, requests) until a popup of type [T] shows. */
    inline fun <reified T : View> await(): T {
        idleUntil(10_000) { advance(200); popup<T>() != null }
        return popup<T>()!!
    }

    fun grantPhone() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
}

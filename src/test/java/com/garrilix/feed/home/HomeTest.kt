package com.garrilix.feed.home

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.feed.AppTest
import com.garrilix.feed.R
import com.garrilix.feed.ui.MainActivity
import com.garrilix.feed.ui.fragment.FeedHomeFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.AppConfigStore
import unnamed.ClickUtils
import unnamed.EventReporter

/** The home started from the launcher with the server stand-in; sign-in and the daily interstitial off unless a test turns them on. */
abstract class HomeTest : AppTest() {
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    lateinit var home: ActivityController<MainActivity>
    val act: MainActivity get() = home.get()
    val frag get() = act.supportFragmentManager.fragments.filterIsInstance<FeedHomeFragment>().single()
    val groups: RecyclerView get() = act.findViewById(R.id.rvRedPaper)

    @Before
    fun resetHome() {
        ClickUtils.reset()
        EventReporter.events.clear()
        server.home.cpadSwitchMrscjrsy = 0
        AppConfigStore.appConfigBean.isIs_show_wechat_sign_in = false
    }

    /** Ends the activities a test started, so no home stays subscribed to EventBus. */
    @After
    fun closeActivities() {
        controllers.reversed().forEach { controller -> listOf({ controller.pause() }, { controller.stop() }, { controller.destroy() }).forEach { runCatching(it) } }
    }

    /** Starts the launcher and waits for the first main-data answer. */
    fun launch(): MainActivity {
        home = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers += it }
        idleUntil { frag.mViewModel.mainData.value != null }
        return act
    }

    /** Builds the activity [intent] starts, as the system would. */
    fun open(intent: Intent): BaseReplaceFragmentActivity =
        Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, intent).setup().also { controllers += it }.get()

    /** Every intent [from] started since the last call. */
    fun started(from: Activity = act): List<Intent> = generateSequence { shadowOf(from).nextStartedActivity }.toList()

    fun opened(from: Activity = act) = started(from).map { open(it).supportFragmentManager.fragments.single() }

    /** The row view at [i], after laying the list out. */
    fun RecyclerView.row(i: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1800)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    fun shown(position: Int) = EventReporter.events.count { it == "interstitial_show" to position.toString() }

    /** Leaves the home for another page and comes back. */
    fun goAwayAndBack() {
        home.pause().stop().start().resume()
        advance(100)
    }
}

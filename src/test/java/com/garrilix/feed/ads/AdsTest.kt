package com.garrilix.feed.ads

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.openadsdk.TTAdSdkStub
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.app.AppState
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.feed.AppTest
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import unnamed.AppConfigStore
import unnamed.ClickUtils
import unnamed.EventReporter
import unnamed.RewardCallbackAdapter
import unnamed.RewardVideoHelper

/** Records every EventBus post while registered. */
class PostedEvents {
    /**
     * Events are recorded in posting order.
     */
    val got = mutableListOf<Any>()

    @Subscribe
    fun on(event: Any) {
        got += event
    }
}

/**
 * Common ground of the ads tests: the ad stand-in and the process-wide ad state reset, a recorder
 * of EventBus posts, a plain activity, and a reward video played as the withdraw bases play it.
 */
abstract class AdsTest : AppTest() {
    val posted = PostedEvents()

    @Before
    fun resetAds() {
        TTAdSdkStub.nextAdUnfinished = false
        TTAdSdkStub.network = "pangle"
        AppState.setRewardPlaying(false)
        EventReporter.events.clear()
        // ClickUtils state is process-wide and would otherwise carry over from the previous test.
        ClickUtils.reset()
        // AppTest's @Before runs first, so events from the config load are not recorded.
        EventBus.getDefault().register(posted)
    }

    @After
    fun unregister() {
        EventBus.getDefault().unregister(posted)
        // The config is process-wide, so switches set by one test, such as reward_gold_ad_switch,
        // must not leak.
        AppConfigStore.appConfigBean = AppConfigBean()
    }

    fun activity(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** As BaseWithdrawDialogFragment.showRewardAd: the helper's label and callback wrapper. */
    fun play(activity: Activity, helper: RewardVideoHelper) =
        BestInterFullRewardAdPresenter.getInstance(activity).showAd(activity, helper.moduleName, RewardCallbackAdapter(helper))

    /**
     * Gives only the event names, in report order.
     */
    fun reported() = EventReporter.events.map { it.first }
}

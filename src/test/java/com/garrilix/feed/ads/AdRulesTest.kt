package com.garrilix.feed.ads

import android.app.Activity
import android.os.Looper
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.ad.msdk.presenter.LoaderRewardNoPlayAgainPresenter
import com.garrilix.common.app.AppState
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.event.AdRewardTypeEvent
import com.garrilix.common.event.AdTaskEvent
import com.garrilix.common.event.ChatGroupFinishEvent
import com.garrilix.common.event.TaskPositionEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppConfigStore
import unnamed.EventReporter
import unnamed.GoldRequest
import unnamed.ResultCallback
import unnamed.RewardVideoHelper

/** The rules the reward videos rest on: labels and events per type, verification, cache, server. */
class AdRulesTest : AdsTest() {

    /**
     * Turns a posted event into a short string so a list of posts can be compared by equality; an
     * event of any other class reduces to its class name, so its fields go unchecked.
     */
    private fun describe(e: Any) = when (e) {
        is AdRewardTypeEvent -> "Type${e.type}:${e.code}"
        is AdTaskEvent -> "AdTask:${e.position}"
        is TaskPositionEvent -> "${e.javaClass.simpleName}:${e.taskId}:${e.position}"
        is ChatGroupFinishEvent -> "Group:${e.position}:${e.extra}:${e.pageHashCode}"
        else -> e.javaClass.simpleName
    }

    @Test
    fun labelsAndDispatchedEventsPerType() {
        val act = activity()
        val helper = RewardVideoHelper(act, 1000)
        // Each triple is type, position and expected label: type 1000 and type 5000 give different
        // labels per position, while an unknown position under 5000 and the unknown type 99 both
        // give an empty label.
        listOf(
            Triple(1000, AdTaskEvent.POSITION_FLIP_CARD, "翻牌"),
            Triple(1000, AdTaskEvent.POSITION_NEWER_GIFT, ""),
            Triple(2000, 999, "**"),
            Triple(4000, 0, "猜成语"),
            Triple(5000, AdTaskEvent.POSITION_CRAZY_ANSWER, "疯狂答题王"),
            Triple(5000, AdTaskEvent.POSITION_ANSWER_FREE_STAMINA, "答题页免费增加体力值"),
            Triple(5000, 999, ""),
            Triple(99, 0, "")
        ).forEach { (type, position, label) -> assertEquals("$type/$position", label, helper.getModuleType(type, position)) }
        // setTaskInfo with null task fields still sets moduleName from the same label table as
        // getModuleType.
        helper.setTaskInfo(AdTaskEvent.POSITION_FLIP_CARD, null, null)
        assertEquals("翻牌", helper.moduleName)
        // For type 24002 the label depends on the task key and position: "take_newer_red" under
        // 10001 gives one label, another key under 10001 a different one, and position 10005 an
        // empty one.
        val group = RewardVideoHelper(act, 24002).apply { setTaskInfo(10001, "take_newer_red", "", 5) }
        val newer = group.moduleName
        group.setTaskInfo(10001, "other", "", 5)
        assertNotEquals(newer, group.moduleName)
        group.setTaskInfo(10005, "other", "", 5)
        assertEquals("", group.moduleName)

        // Each type maps to the posts its dispatchCallback must make for position 12 and task "t";
        // types 15000 and 99 post nothing but still report the play-complete event.
        listOf(
            1005 to listOf("AnswerHomeSignInEvent:t:12"),
            4000 to listOf("Type4000:12"),
            5000 to listOf("Type5000:12"),
            9000 to listOf("AdTask:${AdTaskEvent.POSITION_AD_VIDEO}"),
            20050 to listOf("TaskRewardEvent:t:12"),
            22000 to listOf("PageRewardEvent:t:12", "HomeRewardVideoTaskEvent"),
            24002 to listOf("Group:12:t:5"),
            15000 to emptyList(),
            99 to emptyList()
        ).forEach { (type, events) ->
            posted.got.clear()
            EventReporter.events.clear()
            // Marks a reward as playing before each dispatch, so the assertion below shows
            // dispatchCallback clears the showing state for every type.
            AppState.setRewardPlaying(true)
            RewardVideoHelper(act, type).apply { setTaskInfo(12, "t", "", 5) }.dispatchCallback(type, 12, "t", null)
            assertEquals("$type", events, posted.got.map(::describe))
            assertEquals(listOf("count_reward_video_play_complete"), reported())
            assertFalse(AppState.isRewardShowing())
        }
    }

    @Test
    fun rewardSettledOnceAndSkippedByGoldSwitch() {
        val act = activity()
        var ok = 0
        var failed = 0
        val callback = object : LoaderRewardNoPlayAgainPresenter.RewardAdCallback {
            override fun success() { ok++ }
            override fun onFail() { failed++ }
        }
        val presenter = BestInterFullRewardAdPresenter.getInstance(act)
        presenter.showAd(act, "m", callback)
        presenter.showAd(act, "m", callback) // a fast second tap while the first video is on
        // Neither callback has run right after the taps; settling needs the looper to be idled.
        assertEquals(0 to 0, ok to failed)
        idleUntil { ok + failed > 0 }
        // Moves the clock past anything the second tap could have left pending, so a second
        // settlement would show here; the counts stay at one success and one ad_report_3.
        advance(31_000)
        assertEquals(1 to 0, ok to failed)
        assertEquals(1, reported().count { it == "ad_report_3" })

        // With reward_gold_ad_switch on in the served and reloaded config, showAd calls success at
        // once with no video: the count reaches two without idling, no ad_report event follows,
        // and fetchRewardAd returns null.
        server.config.addProperty("reward_gold_ad_switch", 1)
        var loaded = false
        AppConfigStore.load { loaded = true }
        idleUntil { loaded }
        EventReporter.events.clear()
        presenter.showAd(act, "m", callback)
        assertEquals(2 to 0, ok to failed)
        advance(1_000)
        assertEquals(emptyList<String>(), reported().filter { it.startsWith("ad_report") })
        assertNull(runBlocking { LoaderRewardNoPlayAgainPresenter(act).fetchRewardAd(act) })
    }

    /**
     * Runs the suspend fetchRewardAd on the main dispatcher and idles the main looper until it
     * finishes, so work the loader posts to the main looper runs while the test waits.
     */
    private fun fetch(loader: LoaderRewardNoPlayAgainPresenter, act: Activity): TTRewardVideoAd? {
        var ad: TTRewardVideoAd? = null
        var done = false
        CoroutineScope(Dispatchers.Main).launch { ad = loader.fetchRewardAd(act); done = true }
        idleUntil { done }
        return ad
    }

    /** Instrumented, the presenter's System.currentTimeMillis() reads the looper clock [advance] moves. */
    @Test
    @Config(instrumentedPackages = ["com.garrilix.ad.msdk.presenter"])
    fun cachedAdServedOnlyWhileValid() {
        val act = activity()
        val loader = LoaderRewardNoPlayAgainPresenter(act)
        shadowOf(Looper.getMainLooper()).idle()
        val cached = fetch(loader, act)
        assertNotNull(cached)
        // The same object comes back after nine minutes and a different one after eleven, so the
        // cached ad's lifetime lies between those two bounds.
        advance(9 * 60_000)
        assertSame(cached, fetch(loader, act))
        advance(2 * 60_000)
        val fresh = fetch(loader, act)
        assertNotNull(fresh)
        assertNotSame(cached, fresh)
    }

    @Test
    fun doubleCreditedOncePerDid() {
        // Calls requestDouble for user "u1" with the given did and idles until a callback answers,
        // returning the code with the bean on success or the failure code with null.
        fun ask(did: String): Pair<Int, GoldBean?> {
            var answer: Pair<Int, GoldBean?>? = null
            GoldRequest(object : ResultCallback<GoldBean> {
                override fun onSuccess(result: GoldBean?, errorCode: Int) { answer = errorCode to result }
                override fun onFail(errMsg: String, code: Int) { answer = code to null }
            }).requestDouble("u1", did, "task")
            idleUntil { answer != null }
            return answer!!
        }
        val start = server.user.balance
        val (firstCode, first) = ask("a")
        assertEquals(200, firstCode)
        assertEquals(start + first!!.gold, server.user.balance, 1e-9)
        // A repeated did gets 409 and no credit, a new did gets 200 with the bean's balance equal
        // to the server's, and an empty did gets 400; each credited gold raises the balance
        // exactly once.
        assertEquals(409, ask("a").first)
        val (secondCode, second) = ask("b")
        assertEquals(200, secondCode)
        assertEquals(start + first.gold + second!!.gold, server.user.balance, 1e-9)
        assertEquals(server.user.balance, second.balance, 1e-9)
        assertEquals(400, ask("").first)
        assertEquals(start + first.gold + second.gold, server.user.balance, 1e-9)
    }
}

/*
 * Plays reward videos through the base's play helper, which shows them with
 * BestInterFullRewardAdPresenter and RewardCallbackAdapter. TTAdSdkStub's flags pick a finished or
 * unfinished video and the ad network. One test checks what a finished video posts and the failure
 * toast of an unfinished one, including the playback-timer route of the "ks" network. The other
 * checks the double reward: credited on the server once, refused for a repeated did, and reported
 * with a network message when the server is unreachable.
 */
package com.garrilix.feed.ads

import appserver.AppServer
import com.bytedance.sdk.openadsdk.TTAdSdkStub
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.event.AdRewardTypeEvent
import com.garrilix.common.event.AdTaskEvent
import com.garrilix.common.network.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import unnamed.RewardVideoHelper
import unnamed.RewardView

/** Reward videos played through the loader presenter, and the double reward after one. */
class RewardVideoTest : AdsTest() {

    @Test
    fun finishedVideoPostsResumeEventAndUnfinishedOneFails() {
        val act = activity()
        // Type 5000 with no callback: the finished video posts one AdRewardTypeEvent carrying type
        // 5000 and the task position 999 as its code.
        val helper = RewardVideoHelper(act, 5000).apply { setTaskInfo(999, "", ""); setCallback(null) }
        play(act, helper)
        idleUntil { posted.got.isNotEmpty() }
        assertEquals(listOf(999), posted.got.filterIsInstance<AdRewardTypeEvent>().map { it.code })
        assertEquals(listOf(5000), posted.got.filterIsInstance<AdRewardTypeEvent>().map { it.type })
        assertTrue(reported().containsAll(listOf("count_reward_video_load_success", "ad_report_1", "ad_report_3")))

        posted.got.clear()
        // The stub ends its next video unwatched: a failure toast follows and nothing is posted.
        TTAdSdkStub.nextAdUnfinished = true
        play(act, helper)
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("未完整观看广告\n获取**失败！", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Any>(), posted.got)

        // A "ks" ad closed before its reward is settled by the playback timer.
        ShadowToast.reset()
        TTAdSdkStub.network = "ks"
        TTAdSdkStub.nextAdUnfinished = true
        play(activity(), helper)
        // Each wait advances the clock a second so the playback timer can fire; only then does the
        // failure toast appear, still with no post.
        idleUntil { advance(1_000); ShadowToast.getTextOfLatestToast() != null }
        assertEquals(emptyList<Any>(), posted.got)
    }

    @Test
    fun doubleRewardCreditedOnceThenRefusedThenNetworkMessage() {
        val act = activity()
        val rewards = mutableListOf<GoldBean>()
        val messages = mutableListOf<String?>()
        val helper = RewardVideoHelper(act, 2000).apply {
            setTaskInfo(AdTaskEvent.POSITION_NEWER_GIFT, "task1", "did1")
            setCallback(object : RewardView {
                override fun showReward(bean: GoldBean, type: String) { rewards += bean; messages += type }
                override fun showMessage(msg: String?) { messages += msg }
            })
        }
        val before = server.user.balance
        play(act, helper)
        // The first play ends in showReward with "double", and the server balance rises by exactly
        // the bean's gold.
        idleUntil { messages.size == 1 }
        val gold = rewards.single().gold
        assertEquals("double", messages[0])
        assertTrue(gold > 0)
        assertEquals(before + gold, server.user.balance, 1e-9)

        // Replaying with the same did is refused with "already doubled" as message and toast, and
        // the balance is unchanged.
        play(act, helper)
        idleUntil { messages.size == 2 }
        assertEquals("already doubled", messages[1])
        assertEquals("already doubled", ShadowToast.getTextOfLatestToast())
        assertEquals(before + gold, server.user.balance, 1e-9)

        // A server started and stopped at once leaves a URL nothing answers on; the new did keeps
        // the "already doubled" refusal out of the way, so the network message is what comes back.
        val gone = AppServer.start(0).apply { stop() }
        ApiClient.baseUrl = gone.url
        helper.setTaskInfo(AdTaskEvent.POSITION_NEWER_GIFT, "task1", "did2")
        play(act, helper)
        idleUntil { messages.size == 3 }
        assertEquals("网络错误、请稍后重试", messages[2])
        assertEquals(1, rewards.size)
    }
}

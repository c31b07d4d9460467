package com.garrilix.feed.chat

import com.garrilix.feed.viewmodel.ChatGroupViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import unnamed.AppConfigStore
import unnamed.CpAdPositions
import unnamed.SpUtils

/** The rules the chat group's jobs rest on: envelope status tips, interstitial counters, the server's take rules. */
class ChatGroupRulesTest : ChatTest() {

    @Test
    fun envelopeStatusTips() {
        open(1)
        val env = envelopes.last()
        tap(env)
        ShadowToast.reset()
        tap(env)
        val busy = ShadowToast.getTextOfLatestToast()
        returnFromResultPage()
        val credited = server.user.balance
        val tips = (1..5).associateWith { status ->
            env.hb_status = status
            ShadowToast.reset()
            tap(env)
            idleUntil { ShadowToast.getTextOfLatestToast() != null }
            ShadowToast.getTextOfLatestToast()
        }
        assertEquals("Already taken", tips[1])
        val local = (2..5).map { tips[it]!! } + busy
        assertTrue("$local", local.all { it.contains("**") } && local.toSet().size == 5)
        assertEquals(credited, server.user.balance, 0.0)
    }

    @Test
    fun interstitialCounters() {
        open(2)
        open(2)
        advance(100)
        assertEquals("daily first entry, same day", 1, shown(10014))
        SpUtils.putString("KEY_ENTER_CHAT_GROUP", "20000101")
        open(2)
        advance(100)
        assertEquals("daily first entry, next day", 2, shown(10014))

        server.config.addProperty("xehb_ad_cp_rate", "2")
        var loaded = false
        AppConfigStore.load { loaded = true }
        idleUntil { loaded }
        tap()
        closeArrived()
        assertEquals("first small take under the rate", 0, shown(CpAdPositions.SMALL_RED_PACKET))
        open(2)
        tap()
        closeArrived()
        advance(100)
        assertEquals("second small take reaches the rate", 1, shown(CpAdPositions.SMALL_RED_PACKET))

        server.chat.speedExpireSec = 600
        open(3)
        val backs = (1..3).map {
            if (it == 3) open(3) // a new page keeps the stored count
            val n = envelopes.size
            tap()
            returnFromResultPage()
            closeArrived()
            advance(100)
            if (it < 3) idleUntil(WAIT) { envelopes.size > n }
            shown(10015)
        }
        assertEquals("every third return from the result page", listOf(0, 0, 1), backs)
    }

    @Test
    fun serverCreditsOnceAndRefusesTakenFinishedExpiredAndUnknown() {
        val vm = ChatGroupViewModel()
        fun page(groupType: Int): String {
            vm.mPageResultLD.value = null
            vm.requestRandomMessage("1", "$groupType", 1)
            idleUntil { vm.mPageResultLD.value != null }
            return vm.mPageResultLD.value!!.data!!.list!!.last { it.type == 1 }.hongbao_id!!
        }
        fun take(id: String, groupType: Int): String? {
            ShadowToast.reset()
            vm.mRedEnvelopeMoneyResultLD.value = null
            vm.requestTakeRedEnvelope(id, "$groupType")
            idleUntil { !vm.isTakingRedEnvelope }
            return vm.mRedEnvelopeMoneyResultLD.value?.hongbao_money ?: ShadowToast.getTextOfLatestToast()
        }
        val before = server.user.balance
        val first = page(2)
        val amount = take(first, 2)!!.toDouble()
        assertEquals(before + amount, server.user.balance, 0.001)
        val older = page(2)
        page(2)
        server.chat.speedExpireSec = 0
        val speed = page(3)
        Thread.sleep(5)
        assertEquals(listOf("Already taken", "All gone", "Expired", "Invalid"),
            listOf(take(first, 2), take(older, 2), take(speed, 3), take("none", 2)))
        assertEquals(before + amount, server.user.balance, 0.001)

        server.chat.newerExpireMs = -1000
        page(1)
        vm.requestIsTimeOver()
        idleUntil { !vm.isCheckingNewerRedExpire }
        assertEquals(true, vm.mNewerRedExpireResultLD.value?.is_expire)
        vm.requestTakeNewerRed()
        idleUntil { !vm.isTakingNewerRed }
        assertEquals("Expired", ShadowToast.getTextOfLatestToast())
        assertEquals(before + amount, server.user.balance, 0.001)
    }
}

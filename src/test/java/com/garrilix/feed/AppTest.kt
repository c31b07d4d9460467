package com.garrilix.feed

import android.os.Looper
import appserver.AppServer
import com.garrilix.common.network.ApiClient
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AppConfigStore

/**
 * Shared by the tests: the server stand-in on a free loopback port with the app pointed at it and
 * its config loaded, and a bounded wait that idles the main looper until a condition holds.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * A new server is started before each test, so no state carries over between tests.
     */
    lateinit var server: AppServer

    @Before
    fun startServer() {
        // A fresh event bus: screens left open by earlier tests must not take this test's events.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // Port 0 picks a free port, so parallel runs don't clash.
        server = AppServer.start(0)
        ApiClient.baseUrl = server.url
        var loaded = false
        AppConfigStore.load { loaded = true }
        // The config must be loaded before any test body runs. This fails after 5 s.
        idleUntil { loaded }
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Idles the main looper until [condition] holds; fails after [timeoutMs]. */
    fun idleUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        // The deadline uses wall-clock time because idle() doesn't move the looper clock, and the
        // condition may wait on background threads.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // The deadline is checked after the condition, so a condition met on the last pass
            // still passes. On timeout this throws IllegalStateException.
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            // The sleep gives background threads time to post their results before the next idle.
            Thread.sleep(10)
        }
    }

    /** Runs the main looper's clock forward, firing what was posted with a delay. */
    fun advance(ms: Long) = ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS)
}

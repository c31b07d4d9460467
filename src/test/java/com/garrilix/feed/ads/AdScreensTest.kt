package com.garrilix.feed.ads

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.bytedance.sdk.openadsdk.TTAdSdkStub
import com.garrilix.ad.msdk.presenter.BannerAdPresenter
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter
import com.garrilix.common.dialog.ADTransitionDialog
import com.garrilix.feed.R
import com.garrilix.feed.ui.dialog.ADPlanRedPaperDialog
import com.garrilix.feed.ui.dialog.WithdrawPrivacyDialog
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import unnamed.BaseRandomProvider
import unnamed.CpAdHelper
import unnamed.CpAdPositions
import unnamed.AdListener
import unnamed.NougatRandom
import unnamed.RandomProvider
import kotlin.random.Random

/** The banner, the interstitial, the ad dialogs and the random source's choice by SDK level. */
class AdScreensTest : AdsTest() {

    /**
     * Yields null for anything but a TextView, so a missing or wrong child fails the equality
     * check instead of throwing a cast error.
     */
    private fun adText(view: View?) = (view as? TextView)?.text?.toString()

    @Test
    fun bannerAndInterstitialShowTheirPlaceholders() {
        val act = activity()
        val box = FrameLayout(act).also { act.setContentView(it) }
        // The 100 ms advance lets the banner's posted load run before its child is read.
        BannerAdPresenter(act).apply { setPosition(1, "home") }.showBanner(box, act)
        advance(100)
        assertEquals("AD", adText(box.getChildAt(0)))

        val content = act.findViewById<ViewGroup>(android.R.id.content)
        var shown = 0
        var closed = 0
        // After 100 ms onAdShow has fired once and the placeholder is the content's second child;
        // after INTERSTITIAL_MS onAdClose has fired once and the content is back to its single
        // child.
        InterFullSinglePresenter.getInstance(act).showAd(10016, object : AdListener {
            override fun onAdShow() { shown++ }
            override fun onAdClose() { closed++ }
        }, act)
        advance(100)
        assertEquals(1 to 0, shown to closed)
        assertEquals("AD", adText(content.getChildAt(1)))
        advance(TTAdSdkStub.INTERSTITIAL_MS)
        assertEquals(1 to 1, shown to closed)
        assertEquals(1, content.childCount)

        // CpAdHelper takes the same route for SMALL_RED_PACKET and also reports
        // "interstitial_show".
        CpAdHelper.showCpAd(act, CpAdPositions.SMALL_RED_PACKET)
        advance(100)
        assertEquals("AD", adText(content.getChildAt(1)))
        assertTrue(reported().contains("interstitial_show"))
        advance(TTAdSdkStub.INTERSTITIAL_MS)
        assertEquals(1, content.childCount)
    }

    @Test
    fun planDialogShowsProgressAndReportsConfirm() {
        val act = activity()
        var confirmed = 0
        // With 3 and 10 the bar shows 30 and the text holds 7, the count left (10 - 3); true gives
        // the ic_ad_plan_button image, while null below gives ic_zero_red_button.
        val dialog = ADPlanRedPaperDialog(act, 3, 10, true) { confirmed++ }
        XPopup.Builder(act).asCustom(dialog).show()
        advance(100)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(30, dialog.findViewById<ProgressBar>(R.id.progressBar).progress)
        assertTrue(dialog.findViewById<TextView>(R.id.tvContent).text.contains("7"))
        assertSame(ContextCompat.getDrawable(act, R.drawable.ic_ad_plan_button)!!.constantState,
            dialog.findViewById<AppCompatImageView>(R.id.ivConfirm).drawable.constantState)
        assertEquals("AD", adText(dialog.findViewById<FrameLayout>(R.id.flAd).getChildAt(0)))
        // Confirming calls the lambda once and dismisses the dialog.
        dialog.findViewById<View>(R.id.ivConfirm).performClick()
        assertEquals(1, confirmed)
        assertTrue(dialog.isDismiss())

        val closing = ADPlanRedPaperDialog(act, 3, 10, null) { confirmed++ }
        XPopup.Builder(act).asCustom(closing).show()
        assertSame(ContextCompat.getDrawable(act, R.drawable.ic_zero_red_button)!!.constantState,
            closing.findViewById<AppCompatImageView>(R.id.ivConfirm).drawable.constantState)
        // Closing dismisses without calling the lambda, so confirmed stays at one.
        closing.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(closing.isDismiss())
        assertEquals(1, confirmed)
    }

    @Test
    fun privacyDialogReportsOnlyCancel() {
        val act = activity()
        val answers = mutableListOf<Boolean>()
        // Only cancelling reports an answer (true); confirming dismisses and reports nothing.
        val confirm = WithdrawPrivacyDialog(act) { answers += it }
        XPopup.Builder(act).asCustom(confirm).show()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The subtitle must equal the withdraw_privacy string formatted with this fixed argument.
        assertEquals(act.getString(R.string.withdraw_privacy, "\u4e00\u70b9\u91d1\u559c"),
            confirm.findViewById<TextView>(R.id.tv_sub_title).text.toString())
        confirm.findViewById<View>(R.id.tvConfirm).performClick()
        assertTrue(confirm.isDismiss())
        assertEquals(emptyList<Boolean>(), answers)

        val cancel = WithdrawPrivacyDialog(act) { answers += it }
        XPopup.Builder(act).asCustom(cancel).show()
        cancel.findViewById<View>(R.id.tvCancel).performClick()
        assertTrue(cancel.isDismiss())
        assertEquals(listOf(true), answers)
    }

    @Test
    fun transitionCountsDownThenPlaysVideoThenCallsBack() {
        val act = activity()
        var done = 0
        // The text shows the message and a count from 3 that drops by one per second; when the
        // third second ends the dialog closes, the video plays, the callback runs once and
        // ad_report_3 is reported.
        ADTransitionDialog.showAdTransition(act, "wait") { done++ }
        val dialog = ShadowDialog.getLatestDialog()
        val text = dialog.findViewById<TextView>(R.id.tvAdTransition)
        assertEquals("wait\n3", text.text.toString())
        advance(1_000)
        assertEquals("wait\n2", text.text.toString())
        advance(1_000)
        assertEquals(0, done)
        assertTrue(dialog.isShowing)
        advance(1_000)
        assertFalse(dialog.isShowing)
        idleUntil { done > 0 }
        assertEquals(1, done)
        assertTrue(reported().contains("ad_report_3"))
    }

    @Test
    fun randomChosenBySdkLevel() {
        // At the test's SDK level RandomProvider picks NougatRandom.
        assertTrue(RandomProvider().random is NougatRandom)
        // Below 24: the same class bytes in a fresh loader (its SDK level is read once per class),
        // with the platform reporting SDK 23.
        val parent = javaClass.classLoader!!
        // The loader defines RandomProvider and any class whose name begins with it from the
        // parent's bytes, so their static state, including the SDK level read, starts anew. Every
        // other class comes from the parent, so the cast to BaseRandomProvider holds.
        // findLoadedClass keeps a class from being defined twice, which the JVM refuses.
        val loader = object : ClassLoader(parent) {
            override fun loadClass(name: String, resolve: Boolean): Class<*> {
                if (!name.startsWith("unnamed.RandomProvider")) return super.loadClass(name, resolve)
                return findLoadedClass(name) ?: parent.getResourceAsStream(name.replace('.', '/') + ".class")!!
                    .readBytes().let { defineClass(name, it, 0, it.size) }
            }
        }
        // With SDK_INT at 23 the freshly loaded class picks Random.Default.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 23)
        try {
            val old = loader.loadClass("unnamed.RandomProvider").getDeclaredConstructor().newInstance() as BaseRandomProvider
            assertSame(Random.Default, old.random)
        } finally {
            // Sets SDK_INT back in finally, so later tests see 35 even when the assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }
}

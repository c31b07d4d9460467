/*
 * Drives the withdraw dialog end to end through the helpers of WithdrawTest. Each test calls open
 * with a starting balance and the bound pay types, picks an amount with tapRow, taps withdraw,
 * then waits with await or idleUntil for the popup that path ends in. Assertions check both the
 * views and the server's user and withdraw state, so each UI branch is tied to its server-side
 * effect. The clock only moves through advance, so transitions, ads and animations progress only
 * when a test runs it. Refreshes counts the WithdrawRefreshEvents posted along the way.
 */
package com.garrilix.feed.withdraw

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdSdkStub
import com.common.withdraw.dialog.PayBindDialog
import com.garrilix.common.dialog.ADTransitionDialog
import com.garrilix.common_ui.dialog.MakePaymentDialog
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.feed.R
import com.garrilix.feed.ui.dialog.WithdrawRedResultDialog
import com.garrilix.feed.ui.dialog.WithdrawTaskDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.EventReporter
import unnamed.TaskTextProvider

/** One test a job of the withdraw dialog, from the home's withdraw entry with the server stand-in. */
class WithdrawJobsTest : WithdrawTest() {
    /**
     * The two button labels: the test expects the now label when the balance covers the selected
     * amount, and the quick label otherwise.
     */
    private val quick = "快速${TaskTextProvider.getQuickPrefix()}"
    private val now = "立即${TaskTextProvider.getMainPrefix()}"
    /**
     * The start compound drawable of the withdraw button; the tests expect none with the now label
     * and one with the quick label.
     */
    private fun icon(): Drawable? = db.withdrawButton.compoundDrawablesRelative[0]
    /**
     * The amount counts up in steps, so callers advance the clock before reading the final value.
     */
    private fun amountShown(dialog: MakePaymentDialog) = dialog.findViewById<TextView>(com.garrilix.common_ui.R.id.layAmountTv).text.toString()
    /**
     * Pops the next activity started from the home and pairs its class name with its "Url" extra,
     * or null if none started; each call consumes one start.
     */
    private fun url() = shadowOf(home).nextStartedActivity?.let { it.component?.className to it.getStringExtra("Url") }

    @Test
    fun thePageLoadsSelectsSwitchesOpensPagesAndCloses() {
        // No pay type is bound; the first row, 0.30, is selected, and 0.5 covers it, so the label
        // is now and there is no icon.
        open(0.5)
        assertEquals(listOf("0.30", "1.00", "5.00", "50.00"), rows.map { it.money })
        assertEquals(listOf(true, false, false, false), selected)
        assertEquals(1, vm.selectedItem!!.id)
        assertEquals(now, button)
        assertNull(icon())
        // Row 1 is 1.00, above the 0.5 balance, so the label flips to quick and the icon appears.
        tapRow(1)
        assertEquals(listOf(false, true, false, false), selected)
        assertEquals(2, vm.selectedItem!!.id)
        assertEquals(quick, button)
        assertNotNull(icon())
        tap(db.payType.tabTwoText)
        assertEquals(listOf(false, true), listOf(db.payType.tabOneText.isSelected, db.payType.tabTwoText.isSelected))
        // Tapping a tab's background selects it just as tapping its text does.
        tap(db.payType.tabOneBg)
        assertEquals(listOf(true, false), listOf(db.payType.tabOneText.isSelected, db.payType.tabTwoText.isSelected))
        tap(db.ruleButton)
        assertEquals(WebViewActivity::class.java.name to server.url + "withdraw/rules", url())
        tap(db.detailButton)
        assertEquals(WebViewActivity::class.java.name to server.url + "withdraw/details", url())
        // Changed on the server before closing, so the home's reload can show it.
        server.user.balance = 7.5
        // Tapping the top image closes the dialog and posts exactly one refresh event.
        tap(db.topImage)
        assertFalse(showing)
        assertEquals(1, refreshes.count)
        // The home under the dialog reloads on that event.
        idleUntil { home.findViewById<TextView>(com.garrilix.feed.R.id.tvUserMoney).text.toString() == "\u00a5 7.5" }
    }

    @Test
    fun aShortBalanceWithAdsLeftPlaysTheTransitionAndAdThenWithdraws() {
        // Row 2 is 5.00 against a 0.0 balance, so the balance is short.
        open(0.0, 1)
        tapRow(2)
        withdraw()
        // The transition dialog shows first; the ad and then the payment dialog follow as the
        // clock runs.
        assertNotNull(popup<ADTransitionDialog>())
        val paid = await<MakePaymentDialog>()
        assertEquals(2, server.withdraw.transitionAds)
        // The balance stays 0.0 yet one withdrawal is counted, so the short amount is not taken
        // from the balance.
        assertEquals(0.0, server.user.balance, 1e-9)
        assertEquals(1, server.withdraw.withdrawsToday)
        advance(1000)
        assertEquals("5.00", amountShown(paid))
    }

    @Test
    fun aShortBalanceWithNoAdsLeftToastsAndCloses() {
        // With no transition ads left, the short balance ends in a day-limit toast, the dialog
        // closes with one refresh, and no withdrawal is counted.
        server.withdraw.transitionAds = 0
        open(0.0, 1)
        withdraw()
        assertEquals("今日${TaskTextProvider.getDayLimitPrefix()}已发放完", ShadowToast.getTextOfLatestToast())
        assertFalse(showing)
        assertEquals(1, refreshes.count)
        // Runs five seconds so any delayed popup would have time to appear before asserting none.
        advance(5000)
        assertNull(popup<View>())
        assertEquals(0, server.withdraw.withdrawsToday)
    }

    @Test
    fun videosNeededOpenTheTaskDialogWhoseVideosResumeTheWithdrawal() {
        // A 10.0 balance covers row 1 (1.00), but the server asks for videos first; the progress
        // count reads "/2".
        open(10.0, 1)
        tapRow(1)
        // Steps the clock in 200 ms ticks until a task dialog shows the given progress text, then
        // returns that dialog.
        fun task(progress: String): WithdrawTaskDialog {
            idleUntil(10_000) { advance(200); popup<WithdrawTaskDialog>()?.findViewById<TextView>(R.id.progressTv)?.text == progress }
            return popup()!!
        }
        withdraw()
        var dialog = task("0")
        assertEquals("/2", dialog.findViewById<TextView>(R.id.progressCountTv).text.toString())
        // The next ad ends unfinished: a toast shows, the task dialog closes, and the server
        // records no video for the amount at index 1.
        TTAdSdkStub.nextAdUnfinished = true
        tap(dialog.findViewById(R.id.openIv))
        idleUntil { advance(500); ShadowToast.getTextOfLatestToast() != null }
        advance(5000)
        assertNull(popup<WithdrawTaskDialog>())
        assertEquals(0, server.withdraw.amounts[1].dayVideo)
        // Withdrawing again reopens the task at 0; each finished video raises the progress by one.
        withdraw()
        tap(task("0").findViewById(R.id.openIv))
        tap(task("1").findViewById(R.id.openIv))
        dialog = task("2")
        val open = dialog.findViewById<ImageView>(R.id.openIv)
        // At 2 of 2 the open button shows the finish image, and the balance is untouched until it
        // is tapped: 10.0 - 1.00 = 9.0.
        assertEquals(R.mipmap.tx_icon_task_video_btn_finish, shadowOf(open.drawable).createdFromResId)
        assertEquals(10.0, server.user.balance, 1e-9)
        tap(open)
        await<MakePaymentDialog>()
        assertEquals(9.0, server.user.balance, 1e-9)
    }

    @Test
    fun aPlainWithdrawalShowsThePaymentAndLowersTheBalance() {
        open(10.0, 1)
        tapRow(2)
        withdraw()
        val paid = await<MakePaymentDialog>()
        // 10.0 - 5.00 = 5.0.
        assertEquals(5.0, server.user.balance, 1e-9)
        advance(1000)
        assertEquals("5.00", amountShown(paid))
        tap(paid.findViewById(com.garrilix.common_ui.R.id.openIv))
        // Tapping the payment dialog's button leads to an interstitial_show event with "1011"; the
        // dialog's money text then reloads to 5.00.
        idleUntil { advance(200); ("interstitial_show" to "1011") in EventReporter.events }
        idleUntil { db.moneyText.text.toString() == "5.00" }
    }

    @Test
    fun aBigAmountIsVerifiedThenWithdrawnAndOffersTheService() {
        // Granted before the large amount, which is then met by a verification dialog.
        grantPhone()
        open(100.0, 1)
        tapRow(3)
        withdraw()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(com.common.withdraw.R.id.verify_btn) != null }
        val verify = ShadowDialog.getLatestDialog()
        assertTrue(verify.findViewById<TextView>(com.common.withdraw.R.id.tv_msg).text.startsWith("Please confirm it is you"))
        // Nothing is taken until the verify button is tapped; afterwards 100.0 - 50.00 = 50.0.
        assertEquals(100.0, server.user.balance, 1e-9)
        tap(verify.findViewById(com.common.withdraw.R.id.verify_btn))
        val paid = await<MakePaymentDialog>()
        assertEquals(50.0, server.user.balance, 1e-9)
        assertEquals("请联系客服审核", paid.findViewById<TextView>(com.garrilix.common_ui.R.id.layTitleTv).text.toString())
        val service = paid.findViewById<TextView>(com.garrilix.common_ui.R.id.openIv)
        assertEquals("Contact service", service.text.toString())
        // The service button opens the service page and the server counts one click.
        tap(service)
        assertEquals(WebViewActivity::class.java.name to server.url + "withdraw/service_page", url())
        idleUntil { server.withdraw.serviceClicks == 1 }
    }

    @Test
    fun anUnboundPayTypeShowsTheBindDialogWhoseBindButtonBindsAndWithdraws() {
        // No pay type is bound, so withdrawing 5.00 with the first tab selected shows the bind
        // dialog with the withdraw_wx icon.
        open(10.0)
        tapRow(2)
        withdraw()
        val bind = await<PayBindDialog>()
        assertEquals(com.common.withdraw.R.mipmap.withdraw_wx, shadowOf(bind.findViewById<ImageView>(com.common.withdraw.R.id.payIconIv).drawable).createdFromResId)
        tap(bind.findViewById(com.common.withdraw.R.id.closeBtn))
        withdraw() // closing declined the binding: asked again
        assertEquals(emptySet<Int>(), server.user.boundPayTypes)
        assertEquals(10.0, server.user.balance, 1e-9)
        // Binding adds pay type 1 and the withdrawal goes through: 10.0 - 5.00 = 5.0.
        tap(await<PayBindDialog>().findViewById(com.common.withdraw.R.id.bindBtn))
        await<MakePaymentDialog>()
        assertEquals(setOf(1), server.user.boundPayTypes)
        assertEquals(5.0, server.user.balance, 1e-9)
    }

    @Test
    fun aRedBeanResultOpensToTheAnimationAndReloads() {
        // With 1.0 and the first row (0.30), the result is a red bean dialog; a bean of 0.20 would
        // leave 1.0 - 0.3 + 0.2 = 0.9.
        open(1.0, 1)
        withdraw()
        val red = await<WithdrawRedResultDialog>()
        val bean = red.findViewById<TextView>(R.id.moneyTv).text.toString()
        assertEquals(1.0 - 0.3 + bean.toDouble(), server.user.balance, 1e-9)
        // Continue shows the animation with "+bean" and the formatted server balance as the total.
        tap(red.findViewById(R.id.continueTv))
        assertEquals(View.VISIBLE, db.redAnim.root.visibility)
        assertEquals("+$bean", db.redAnim.amountText.text.toString())
        assertEquals(balance, db.redAnim.totalText.text.toString())
        // Makes the animation drawable visible so it runs; the clock then ticks until the
        // animation's root is gone.
        db.redAnim.animView.drawable.setVisible(true, false)
        idleUntil(10_000) { advance(200); db.redAnim.root.visibility == View.GONE }
        // The reload leaves three rows, and the dialog stays open with a single refresh.
        idleUntil { rows.size == 3 && db.moneyText.text.toString() == balance }
        assertTrue(showing)
        assertEquals(1, refreshes.count)
    }
}

/*
 * Checks the rules the withdraw flows rest on: the task dialog's callback contract, the payment
 * dialog's counting amount, how selection and the button label survive reloads, and the server's
 * refusals in the order the app meets them. Dialogs tested alone are shown through XPopup over a
 * bare AppCompatActivity from launch, so it is destroyed after the test. The other tests drive the
 * full dialog with open, tapRow and withdraw, and change server state between steps followed by
 * vm.loadData.
 */
package com.garrilix.feed.withdraw

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.common.withdraw.dialog.PayBindDialog
import com.garrilix.common_ui.dialog.MakePaymentDialog
import com.garrilix.feed.R
import com.garrilix.feed.ui.dialog.WithdrawTaskDialog
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.TaskTextProvider
import java.util.Calendar

/** The rules the withdraw jobs rest on. */
class WithdrawRulesTest : WithdrawTest() {
    /**
     * Lazy, so only tests that show a dialog alone launch it.
     */
    private val host: AppCompatActivity by lazy { launch(AppCompatActivity::class.java) }

    @Test
    fun taskDialogBuildCallbackRunsOnceWhateverEndsTheDialog() {
        val got = mutableListOf<Int>()
        // Builds a task dialog whose callback appends its code to got, optionally sets the private
        // deadline field by reflection, and shows it.
        fun task(deadline: Calendar? = null): WithdrawTaskDialog {
            val build = WithdrawTaskDialog.Build().setCallback { got += it }
            if (deadline != null) build.javaClass.getDeclaredField("deadline").apply { isAccessible = true }.set(build, deadline)
            return build.build(host, "1.00", 0, 2).also { XPopup.Builder(host).asCustom(it).show() }
        }
        tap(task().findViewById(R.id.closeIv))
        tap(task().findViewById(R.id.openIv))
        task().dialog!!.onBackPressed()
        advance(100)
        // Close gives 0, open gives 1 and back gives 2, one call each.
        assertEquals(listOf(0, 1, 2), got)
        // With a deadline two seconds ahead, the countdown text appears, the dialog dismisses
        // itself within six seconds, and the callback gets 2, as it does for back.
        val timed = task(Calendar.getInstance().apply { add(Calendar.SECOND, 2) })
        idleUntil { timed.findViewById<TextView>(R.id.countDownTv).text.isNotEmpty() }
        idleUntil(6000) { !timed.isShow }
        advance(100)
        assertEquals(listOf(0, 1, 2, 2), got)
    }

    @Test
    fun makePaymentDialogFormatsTheAmountAndFlipsInAtMostThirtySteps() {
        // Shows the payment dialog, samples the amount every 10 ms for 1100 ms, and keeps each new
        // text; returns the change count and the first, second and last texts.
        fun flips(amount: String): List<Any> {
            val dialog = MakePaymentDialog(host, amount, 0, "", "m", false) {}
            XPopup.Builder(host).asCustom(dialog).show()
            val tv = dialog.findViewById<TextView>(com.garrilix.common_ui.R.id.layAmountTv)
            val seen = mutableListOf(tv.text.toString())
            repeat(110) {
                advance(10)
                if (seen.last() != tv.text.toString()) seen += tv.text.toString()
            }
            dialog.dismiss()
            return listOf(seen.size - 1, seen[0], seen.getOrElse(1) { seen[0] }, seen.last())
        }
        // A 5 takes 5 steps and 12.5 takes 12, while 100 and 150 show without decimals and 150 and
        // 150.5 stop at 30 steps; an unparsable amount stays at 0.00 with no steps.
        assertEquals(listOf(5, "0.00", "1.05", "5.00"), flips("5"))
        assertEquals(listOf(12, "0.00", "1.05", "12.50"), flips("12.5"))
        assertEquals(listOf(25, "0", "4", "100"), flips("100"))
        assertEquals(listOf(30, "0", "5", "150"), flips("150"))
        assertEquals(listOf(30, "0.00", "5.05", "150.50"), flips("150.5"))
        assertEquals(listOf(0, "0.00", "0.00", "0.00"), flips("x"))
    }

    @Test
    fun selectionStaysOneRowAndTheButtonComparesBalanceWithTheAmount() {
        val quick = "快速${TaskTextProvider.getQuickPrefix()}"
        val now = "立即${TaskTextProvider.getMainPrefix()}"
        // With 5.0, row 2 (5.00) gets the now label and row 3 (50.00) gets the quick label.
        open(5.0, 1)
        tapRow(2)
        assertEquals(now, button)
        tapRow(3)
        assertEquals(quick, button)
        // A reload replaces the row objects but keeps the selection on id 4.
        val before = rows[3]
        vm.loadData()
        idleUntil { rows[3] !== before }
        assertEquals(4, vm.selectedItem!!.id)
        assertEquals(listOf(false, false, false, true), selected)
        // At 60.0 the same row 3 now gets the now label.
        server.user.balance = 60.0
        vm.loadData()
        idleUntil { db.moneyText.text.toString() == "60.00" }
        assertEquals(now, button)
        // Withdrawing 5.00 leaves 55.00, and closing the payment moves the selection back to the
        // first row, id 1.
        tapRow(2)
        withdraw()
        val paid = await<MakePaymentDialog>()
        tap(paid.findViewById(com.garrilix.common_ui.R.id.closeIv))
        idleUntil { db.moneyText.text.toString() == "55.00" }
        assertEquals(listOf(true, false, false, false), selected)
        assertEquals(1, vm.selectedItem!!.id)
        // Row 3 is chosen, then removed on the server and reloaded away.
        tapRow(3)
        server.withdraw.amounts.removeAt(3)
        vm.loadData()
        idleUntil { rows.size == 3 }
        withdraw() // the chosen row is past the end of the reloaded list: nothing happens
        assertEquals(55.0, server.user.balance, 1e-9)
    }

    @Test
    fun theServersChecksAsTheAppMeetsThem() {
        open(10.0, 1)
        tapRow(2)
        // Lowered on the server after the page showed 10.0: the refusal toasts, and the reload
        // shows 2.00 and the quick label.
        server.user.balance = 2.0
        withdraw()
        idleUntil { db.moneyText.text.toString() == "2.00" }
        assertEquals("balance too low", ShadowToast.getTextOfLatestToast())
        assertEquals("快速${TaskTextProvider.getQuickPrefix()}", button)

        server.user.balance = 10.0
        // Three withdrawals today are refused, and the balance stays 10.0.
        server.withdraw.withdrawsToday = 3
        vm.loadData()
        idleUntil { db.moneyText.text.toString() == "10.00" }
        // Snapshot of the page, so the wait below can see the reload the refusal starts.
        val page = vm.pageData.value
        withdraw()
        // The refusal also reloads the page; that reload lands before the next step's refresh.
        idleUntil { ShadowToast.getTextOfLatestToast() == "today's count is used up" && vm.pageData.value !== page }
        assertEquals(10.0, server.user.balance, 1e-9)

        server.withdraw.withdrawsToday = 0
        // Tab two is not bound, so it gets the bind dialog with the withdraw_zfb icon.
        tap(db.payType.tabTwoText)
        withdraw()
        val bind = await<PayBindDialog>()
        assertEquals(com.common.withdraw.R.mipmap.withdraw_zfb, shadowOf(bind.findViewById<ImageView>(com.common.withdraw.R.id.payIconIv).drawable).createdFromResId)
        bind.dismiss()

        // Back to tab one at 110.0; the first 50.00 withdrawal is verified and leaves 60.00.
        tap(db.payType.tabOneText)
        server.user.balance = 110.0
        grantPhone()
        vm.loadData()
        idleUntil { db.moneyText.text.toString() == "110.00" }
        tapRow(3)
        withdraw()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(com.common.withdraw.R.id.verify_btn) != null }
        val verify = ShadowDialog.getLatestDialog()
        tap(verify.findViewById(com.common.withdraw.R.id.verify_btn))
        tap(await<MakePaymentDialog>().findViewById(com.garrilix.common_ui.R.id.closeIv))
        idleUntil { db.moneyText.text.toString() == "60.00" }
        // A second 50.00 goes through to 10.0 without another verification, so only one verify
        // dialog was shown in the whole test.
        tapRow(3)
        withdraw()
        idleUntil { server.user.balance == 10.0 }
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.findViewById<View>(com.common.withdraw.R.id.verify_btn) != null })
    }
}

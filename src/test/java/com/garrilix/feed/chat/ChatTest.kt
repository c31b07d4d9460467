package com.garrilix.feed.chat

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.feed.AppTest
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.bean.MessageLeftRedEnvelopeBean
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import unnamed.ClickUtils
import unnamed.EventReporter
import unnamed.ItemJumpHelper
import java.util.Locale

/** A chat group opened as the app opens it (ItemJumpHelper's intent), with the server stand-in running. */
abstract class ChatTest : AppTest() {
    lateinit var act: BaseReplaceFragmentActivity
    val rv: RecyclerView get() = act.findViewById(R.id.rvMessage)
    val items: List<Any> get() = (rv.adapter as MultiTypeAdapter).items.filterNotNull()
    val envelopes get() = items.filterIsInstance<MessageLeftRedEnvelopeBean>()
    val money get() = act.findViewById<TextView>(R.id.tvMoney).text.toString()
    val balance get() = String.format(Locale.US, "%.2f", server.user.balance)

    @Before
    fun resetChat() {
        ClickUtils.reset()
        EventReporter.events.clear()
    }

    /** Starts group [type] through the jump helper (closing the one open before) and waits for its first page. */
    fun open(type: Int, name: String = "Group $type"): BaseReplaceFragmentActivity {
        if (this::act.isInitialized) act.finish()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ItemJumpHelper.jump(host, type, name)
        act = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idleUntil(WAIT) { items.isNotEmpty() && money == balance }
        return act
    }

    /** Taps the card of [bean] as a user would. */
    fun tap(bean: MessageLeftRedEnvelopeBean = envelopes.last()) {
        val i = items.indexOf(bean)
        rv.scrollToPosition(i)
        rows()
        rv.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.tvMsg).performClick()
    }

    /** Lays the list out and gives the text each row shows, by adapter position. */
    fun rows(): Map<Int, String> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1800)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
            .associate { rv.getChildAdapterPosition(it) to it.findViewById<TextView>(R.id.tvMsg).text.toString() }
    }

    /** The latest dialog's text view [id], when that dialog is showing. */
    fun dialogText(id: Int): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(id)?.text?.toString()

    fun click(dialogViewId: Int) = ShadowDialog.getLatestDialog().findViewById<View>(dialogViewId).performClick()

    /** Runs the clock (ad transitions, videos) until the arrived dialog shows its amount, then closes it. */
    fun closeArrived(): String {
        idleUntil(WAIT) { advance(500); dialogText(R.id.tvTitle)?.startsWith("+") == true }
        val amount = dialogText(R.id.tvTitle)!!.substring(1)
        click(R.id.tvLeft)
        advance(1000)
        idleUntil(WAIT) { money == balance }
        return amount
    }

    /** The result pages the group started for a result since the last call. */
    fun resultRequests() = generateSequence { shadowOf(act).nextStartedActivityForResult }.filter { it.requestCode != -1 }.toList()

    /** Opens the result page the group started for a result and hands its answer back to the group. */
    fun returnFromResultPage(): String {
        var req: ShadowActivity.IntentForResult? = null
        idleUntil(WAIT) { advance(500); req = resultRequests().singleOrNull(); req != null }
        val page = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, req!!.intent).setup().get()
        val result = shadowOf(page).resultIntent
        shadowOf(act).receiveResult(req!!.intent, shadowOf(page).resultCode, result)
        return result.getStringExtra("chat_group_get_money")!!
    }

    /** Longest wait on a chain of server answers (the shared machine may be slow). */
    val WAIT = 20_000L

    fun shown(position: Int) = EventReporter.events.count { it == "interstitial_show" to position.toString() }
}

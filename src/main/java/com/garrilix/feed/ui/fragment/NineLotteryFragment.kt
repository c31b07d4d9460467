/*
 * A dialog that builds its nine grid cells in code and runs one draw request at a time. It then
 * turns the result dialog's answer into the next step. The drawing flag blocks overlapping
 * requests. cells keeps the cell bindings in grid order, so a result's index picks the cell whose
 * overlay is shown.
 */
package com.garrilix.feed.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garrilix.common.bean.chat_group.ChatGroupLotteryBean
import com.garrilix.common.dialog.ADTransitionDialog
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiClient
import com.garrilix.feed.R
import com.garrilix.feed.databinding.ItemNineLotteryGridBinding
import com.garrilix.feed.ui.dialog.NineLotteryResultDialog
import com.lxj.xpopup.XPopup

/**
 * The nine-grid draw: a draw asks the server (`chat/lottery`), marks the drawn cell and shows
 * NineLotteryResultDialog, whose answer closes (0), draws again after an ad (1) or claims (2, then
 * [mCheckSmallRedPacketAdListener] runs).
 */
class NineLotteryFragment : DialogFragment() {
    /**
     * Set by the caller before a claim; if it is left null, a claim only closes the dialog.
     */
    var mCheckSmallRedPacketAdListener: (() -> Unit)? = null
    private val cells = ArrayList<ItemNineLotteryGridBinding>()
    private var drawing = false
    private var resultText: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_nine_lottery, container, false)
        val grid = root.findViewById<GridLayout>(R.id.glCells)
        // Cleared because onCreateView runs again when the view is recreated; otherwise stale
        // bindings would hold indices 0 to 8 and the new cells would never show the mark.
        cells.clear()
        repeat(9) {
            val cell = ItemNineLotteryGridBinding.inflate(inflater, grid, false)
            cell.overlayView.visibility = View.INVISIBLE
            // An undefined row with column weight 1 and width 0 shares the row width evenly;
            // height is 96 dp in pixels, for example 288 px at density 3.
            grid.addView(cell.root, GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f))
                .apply { width = 0; height = (96 * resources.displayMetrics.density).toInt() })
            cells.add(cell)
        }
        resultText = root.findViewById(R.id.tvResult)
        root.findViewById<View>(R.id.tvDraw).setOnClickListener { draw() }
        root.findViewById<View>(R.id.tvClose).setOnClickListener { dismiss() }
        return root
    }

    private fun draw() {
        if (drawing) return
        drawing = true
        ApiClient.post<ChatGroupLotteryBean>("chat/lottery", emptyMap(), ChatGroupLotteryBean::class.java) {
            // Cleared first, so any reply, even a failure, allows the next draw.
            drawing = false
            val result = it.data
            val ctx = context
            // A reply with no data, or a fragment no longer attached, only shows the server's
            // message.
            if (result == null || ctx == null) {
                ToastHelper.show(it.msg ?: "")
                return@post
            }
            // Only the cell at the drawn index shows its overlay; an index outside 0 to 8 hides
            // them all.
            cells.forEachIndexed { i, cell -> cell.overlayView.visibility = if (i == result.index) View.VISIBLE else View.INVISIBLE }
            resultText?.text = if (result.status == 1) "+${result.amount}" else "No luck this time"
            XPopup.Builder(ctx).asCustom(NineLotteryResultDialog(ctx).setResult(result.status) { code -> onResult(code) }).show()
        }
    }

    private fun onResult(code: Int) {
        when (code) {
            // Code 1 starts another draw from the ad transition's callback; with no activity,
            // nothing happens.
            1 -> activity?.let { ADTransitionDialog.showAdTransition(it) { draw() } }
            2 -> {
                mCheckSmallRedPacketAdListener?.invoke()
                dismiss()
            }
            else -> dismiss()
        }
    }

    fun showDialog(manager: FragmentManager) = show(manager, "NineLotteryFragment")

    companion object {
        fun newInstance() = NineLotteryFragment()
    }
}

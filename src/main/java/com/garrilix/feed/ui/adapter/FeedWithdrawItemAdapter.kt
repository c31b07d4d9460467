/*
 * Binds each withdrawal amount item to a list row. The row shows the money value with a unit
 * suffix, a newcomer badge when the item is flagged, and a selected look driven by the item's
 * isSelect flag.
 */
package com.garrilix.feed.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.WithdrawItemBean
import com.garrilix.feed.R

import unnamed.TaskTextProvider

class FeedWithdrawItemAdapter :
    BaseQuickAdapter<WithdrawItemBean, BaseViewHolder>(R.layout.item_withdraw_feed) {
    override fun convert(holder: BaseViewHolder, item: WithdrawItemBean) {
        val bgView: View = holder.getView(R.id.item_bg_view)
        val moneyTv: TextView = holder.getView(R.id.item_money_tv)
        val unitTv: TextView = holder.getView(R.id.item_unit_tv)
        val newerTv: TextView = holder.getView(R.id.newer_tv)
        val selectIv: ImageView = holder.getView(R.id.item_select_iv)
        //单位后缀
        unitTv.setText(TaskTextProvider.getUnitText())

        // Only isNuser equal to 1 shows the badge. Any other value hides it, so a recycled row
        // never keeps a stale badge.
        newerTv.visibility = if(item.isNuser == 1) View.VISIBLE else View.GONE
        moneyTv.text = item.money.toString()
        // The comparison with true maps a null isSelect to unselected. The background, money and
        // unit views share this flag, so they switch together.
        bgView.isSelected = item.isSelect == true
        moneyTv.isSelected = item.isSelect == true
        unitTv.isSelected = item.isSelect == true
        // This checks isSelect == false instead, so a null isSelect shows the check icon while the
        // other views stay unselected.
        selectIv.visibility = if (item.isSelect == false) View.GONE else View.VISIBLE
    }
}

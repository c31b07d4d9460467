/*
 * Binds each red-paper list entry to a row with a title, optional HTML content and an icon loaded
 * through ImageLoader. A red marker and a count view stay visible until the entry is clicked.
 */
package com.garrilix.feed.ui.adapter

import android.text.Html
import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.DDHLMainModel
import com.garrilix.feed.R

import unnamed.ImageLoader

class RedPaperAdapter :
    BaseQuickAdapter<DDHLMainModel.Result.MyList, BaseViewHolder>(R.layout.item_red_paper) {

    override fun convert(holder: BaseViewHolder, item: DDHLMainModel.Result.MyList) {
        holder.setText(R.id.tvTitle, item.name)
        if (!TextUtils.isEmpty(item.content)) {
            // The content is parsed as HTML in compact mode, so tags in item.content render as
            // styling rather than as literal text.
            holder.setText(R.id.tvContent, Html.fromHtml(item.content, Html.FROM_HTML_MODE_COMPACT))
        } else {
            // Cleared, so a recycled holder does not keep the previous item's text.
            holder.setText(R.id.tvContent, "")
        }
        ImageLoader.load(context, item.icon, holder.getView<ImageView>(R.id.ivPic))
        // The marker and the count use the same condition, so they appear and disappear together.
        holder.setVisible(R.id.vRed, !item.isClick)
        holder.setVisible(R.id.tvNum, !item.isClick)
    }
}

/*
 * Binds each about-section setting row, showing its text and a small red dot.
 */
package com.garrilix.feed.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.UserSettingModel
import com.garrilix.feed.R

class UserSettingAdapter :
    BaseQuickAdapter<UserSettingModel.Result.About, BaseViewHolder>(R.layout.item_user_setting) {

    override fun convert(holder: BaseViewHolder, item: UserSettingModel.Result.About) {
        holder.setText(R.id.tvTitle, item.text)
        // The dot can show only on the row whose id is 1, and only when its notice is true. Every
        // other row hides the dot explicitly, so a recycled holder never carries it over.
        if (item.id==1) holder.setVisible(R.id.stv_small_red_dot, item.notice == true)
        else holder.setVisible(R.id.stv_small_red_dot, false)
    }
}

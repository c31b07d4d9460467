/*
 * Maps data-binding layouts to their binding classes. getLayoutId turns a layout's root tag into
 * its resource id, and getDataBinder builds the binding for that id over the inflated root view.
 * TAGS and IDS are parallel lists, so the tag at one index belongs to the id at the same index. A
 * layout id with no case returns null, and a tag that is not in the list returns 0.
 */
package com.garrilix.feed;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.Arrays;
import java.util.List;

/**
 * The app's layout-to-binding map, as the data-binding compiler would generate it: every
 * data-binding layout and the Impl built over its inflated root.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The order of these tags must match IDS entry for entry, because getLayoutId looks up IDS at
     * the index it found here. Each tag is the layout's name with the _0 suffix that data binding
     * puts on a layout's root view.
     */
    private static final List<String> TAGS = Arrays.asList(
            "layout/dialog_withdraw_bind_pay_0", "layout/dialog_withdraw_select_pay_type_common_0",
            "layout/dialog_withdraw_success_new_0", "layout/dialog_withdraw_tip_0",
            "layout/dialog_withdraw_red_result_0", "layout/dialog_nine_lottery_result_0",
            "layout/fragment_feed_home_0", "layout/fragment_chat_group_0",
            "layout/layout_chat_group_money_withdraw_progress_0", "layout/layout_chat_group_money_0",
            "layout/layout_chat_group_input_0", "layout/withdraw_pay_type_0", "layout/red_anim_layout_0",
            "layout/fragment_user_setting_0", "layout/fragment_withdraw_feed_0",
            "layout/item_nine_lottery_grid_0", "layout/title_bar_white_0");
    /**
     * There are seventeen ids, one for each tag. Adding a layout means appending it to both lists
     * at the same position and adding a case below; without the case, the tag resolves to an id
     * that getDataBinder answers with null.
     */
    private static final int[] IDS = {
            R.layout.dialog_withdraw_bind_pay, R.layout.dialog_withdraw_select_pay_type_common,
            R.layout.dialog_withdraw_success_new, R.layout.dialog_withdraw_tip,
            R.layout.dialog_withdraw_red_result, R.layout.dialog_nine_lottery_result,
            R.layout.fragment_feed_home, R.layout.fragment_chat_group,
            R.layout.layout_chat_group_money_withdraw_progress, R.layout.layout_chat_group_money,
            R.layout.layout_chat_group_input, R.layout.withdraw_pay_type, R.layout.red_anim_layout,
            R.layout.fragment_user_setting, R.layout.fragment_withdraw_feed,
            R.layout.item_nine_lottery_grid, R.layout.title_bar_white};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent c, View view, int layoutId) {
        // The bindings come from three packages: com.common.withdraw for the withdraw dialogs,
        // com.example.library_mvvm for the white title bar, and com.garrilix.feed for the rest. A
        // switch on R.layout values needs those fields to be compile-time constants.
        switch (layoutId) {
            case R.layout.dialog_withdraw_bind_pay:
                return new com.common.withdraw.databinding.DialogWithdrawBindPayBindingImpl(c, view);
            case R.layout.dialog_withdraw_select_pay_type_common:
                return new com.common.withdraw.databinding.DialogWithdrawSelectPayTypeCommonBindingImpl(c, view);
            case R.layout.dialog_withdraw_success_new:
                return new com.common.withdraw.databinding.DialogWithdrawSuccessNewBindingImpl(c, view);
            case R.layout.dialog_withdraw_tip:
                return new com.common.withdraw.databinding.DialogWithdrawTipBindingImpl(c, view);
            case R.layout.dialog_withdraw_red_result:
                return new com.garrilix.feed.databinding.DialogWithdrawRedResultBindingImpl(c, view);
            case R.layout.dialog_nine_lottery_result:
                return new com.garrilix.feed.databinding.DialogNineLotteryResultBindingImpl(c, view);
            case R.layout.fragment_feed_home:
                return new com.garrilix.feed.databinding.FragmentFeedHomeBindingImpl(c, view);
            case R.layout.fragment_chat_group:
                return new com.garrilix.feed.databinding.FragmentChatGroupBindingImpl(c, view);
            case R.layout.layout_chat_group_money_withdraw_progress:
                return new com.garrilix.feed.databinding.LayoutChatGroupMoneyWithdrawProgressBindingImpl(c, view);
            case R.layout.layout_chat_group_money:
                return new com.garrilix.feed.databinding.LayoutChatGroupMoneyBindingImpl(c, view);
            case R.layout.layout_chat_group_input:
                return new com.garrilix.feed.databinding.LayoutChatGroupInputBindingImpl(c, view);
            case R.layout.withdraw_pay_type:
                return new com.garrilix.feed.databinding.WithdrawPayTypeBindingImpl(c, view);
            case R.layout.red_anim_layout:
                return new com.garrilix.feed.databinding.RedAnimLayoutBindingImpl(c, view);
            case R.layout.fragment_user_setting:
                return new com.garrilix.feed.databinding.FragmentUserSettingBindingImpl(c, view);
            case R.layout.fragment_withdraw_feed:
                return new com.garrilix.feed.databinding.FragmentWithdrawFeedBindingImpl(c, view);
            case R.layout.item_nine_lottery_grid:
                return new com.garrilix.feed.databinding.ItemNineLotteryGridBindingImpl(c, view);
            case R.layout.title_bar_white:
                return new com.example.library_mvvm.databinding.TitleBarWhiteBindingImpl(c, view);
            // Any layout not listed gets null rather than an exception, so callers must be ready
            // for a missing binding.
            default:
                return null;
        }
    }

    @Override
    public int getLayoutId(String tag) {
        // indexOf compares with equals, so the tag must match exactly. A miss maps to 0, which
        // Android never uses as a resource id.
        int index = TAGS.indexOf(tag);
        return index < 0 ? 0 : IDS[index];
    }
}

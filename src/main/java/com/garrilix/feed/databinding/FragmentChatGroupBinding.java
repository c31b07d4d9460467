/*
 * Declares the chat group screen's views and its four bindable variables. The generated subclass
 * implements the setters, which store a value, mark a dirty bit and schedule a rebind instead of
 * touching views at once. Three fields are bindings of included layouts rather than views, so
 * their inner views are reached through them. inflate creates the layout and this binding
 * together, while bind wraps a view already inflated from fragment_chat_group.
 */
package com.garrilix.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.bean.chat_group.ChatGroupPageBean;
import com.garrilix.common.network.ApiResult;
import com.garrilix.feed.chat_group.ui.fragment.ChatGroupFragment;
import com.garrilix.feed.chat_group.widget.ChatRefreshLayout;
import com.garrilix.feed.viewmodel.ChatGroupViewModel;

/**
 * Binding for fragment_chat_group: the status-bar spacer, title row, money and task rows, the
 * message list in its refresh view, and the input bar.
 */
public abstract class FragmentChatGroupBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flStatusBar;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvGroupName;

  /**
   * Its root takes the controller's withdraw click, and its tvMoney shows the view model's money
   * text.
   */
  @NonNull
  public final LayoutChatGroupMoneyBinding includeMoney;

  @NonNull
  public final LayoutChatGroupMoneyWithdrawProgressBinding includeMoneyWithdrawProgress;

  @NonNull
  public final ChatRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMessage;

  @NonNull
  public final LayoutChatGroupInputBinding includeInput;

  @Bindable
  protected ApiResult<ChatGroupPageBean> mResource;

  /**
   * Serves as the lifecycle owner for the money observer when the binding has none.
   */
  @Bindable
  protected ChatGroupFragment mFragment;

  /**
   * Its back, withdraw and moneyWithdraw methods receive the clicks on tvBack and on the money and
   * task rows.
   */
  @Bindable
  protected ChatGroupFragment.Controller mController;

  /**
   * Its mMoneyLD drives the money text once observed.
   */
  @Bindable
  protected ChatGroupViewModel mViewModel;

  protected FragmentChatGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flStatusBar, TextView tvBack, TextView tvGroupName, LayoutChatGroupMoneyBinding includeMoney,
      LayoutChatGroupMoneyWithdrawProgressBinding includeMoneyWithdrawProgress, ChatRefreshLayout refreshLayout,
      RecyclerView rvMessage, LayoutChatGroupInputBinding includeInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flStatusBar = flStatusBar;
    this.tvBack = tvBack;
    this.tvGroupName = tvGroupName;
    this.includeMoney = includeMoney;
    this.includeMoneyWithdrawProgress = includeMoneyWithdrawProgress;
    this.refreshLayout = refreshLayout;
    this.rvMessage = rvMessage;
    this.includeInput = includeInput;
  }

  /**
   * Like the other setters, this takes effect on the next executeBindings, not during the call.
   */
  public abstract void setResource(@Nullable ApiResult<ChatGroupPageBean> resource);

  public abstract void setFragment(@Nullable ChatGroupFragment fragment);

  public abstract void setController(@Nullable ChatGroupFragment.Controller controller);

  public abstract void setViewModel(@Nullable ChatGroupViewModel viewModel);

  /**
   * This is the only variable with a getter here.
   */
  @Nullable
  public ChatGroupFragment.Controller getController() {
    return mController;
  }

  @NonNull
  public static FragmentChatGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params, and the caller adds the view
    // itself.
    return ViewDataBinding.<FragmentChatGroupBinding>inflateInternal(inflater, com.garrilix.feed.R.layout.fragment_chat_group, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentChatGroupBinding bind(@NonNull View view) {
    return (FragmentChatGroupBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.garrilix.feed.R.layout.fragment_chat_group);
  }
}

/*
 * Holds the progress bar and the progress text of the withdraw progress row, handed in by the
 * concrete class from the inflated views; callers set the progress and the text themselves, as the
 * layout has no variables.
 */
package com.garrilix.feed.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for layout_chat_group_money_withdraw_progress, the video-task progress row; no variables.
 */
public abstract class LayoutChatGroupMoneyWithdrawProgressBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final android.widget.TextView tvProgress;

  protected LayoutChatGroupMoneyWithdrawProgressBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ProgressBar progressBar, android.widget.TextView tvProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.tvProgress = tvProgress;
  }

  public static LayoutChatGroupMoneyWithdrawProgressBinding bind(@NonNull View view) {
    // Binds a view inflated elsewhere using the default component; the cast requires that view to
    // be this layout's root.
    return (LayoutChatGroupMoneyWithdrawProgressBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.garrilix.feed.R.layout.layout_chat_group_money_withdraw_progress);
  }
}

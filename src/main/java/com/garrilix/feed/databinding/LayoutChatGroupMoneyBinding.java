/*
 * Exposes the money row's text view as a field; callers set the text themselves, since the binding
 * has no variables or expressions of its own.
 */
package com.garrilix.feed.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for layout_chat_group_money, the money row; its text follows ChatGroupViewModel.mMoneyLD; no variables.
 */
public abstract class LayoutChatGroupMoneyBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvMoney;

  protected LayoutChatGroupMoneyBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvMoney) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvMoney = tvMoney;
  }

  public static LayoutChatGroupMoneyBinding bind(@NonNull View view) {
    // Rebinds an already inflated view with the default component; the cast needs the view to come
    // from this layout.
    return (LayoutChatGroupMoneyBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.garrilix.feed.R.layout.layout_chat_group_money);
  }
}

package com.garrilix.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for layout_chat_group_input (the input bar); no variables.
 */
public abstract class LayoutChatGroupInputBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvSend;

  protected LayoutChatGroupInputBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvSend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSend = tvSend;
  }

  @NonNull
  public static LayoutChatGroupInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<LayoutChatGroupInputBinding>inflateInternal(inflater, com.garrilix.feed.R.layout.layout_chat_group_input, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutChatGroupInputBinding bind(@NonNull View view) {
    return (LayoutChatGroupInputBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.garrilix.feed.R.layout.layout_chat_group_input);
  }
}

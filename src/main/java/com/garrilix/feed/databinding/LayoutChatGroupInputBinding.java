/*
 * Holds the send text view of the chat input bar, so callers reach it as a field rather than
 * through a lookup; the concrete class fills it in.
 */
package com.garrilix.feed.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for layout_chat_group_input, the input bar; no variables.
 */
public abstract class LayoutChatGroupInputBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvSend;

  protected LayoutChatGroupInputBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvSend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSend = tvSend;
  }

  public static LayoutChatGroupInputBinding bind(@NonNull View view) {
    // Binds an already inflated view with the default component; the result is cast to this type,
    // so the view must come from this layout.
    return (LayoutChatGroupInputBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.garrilix.feed.R.layout.layout_chat_group_input);
  }
}

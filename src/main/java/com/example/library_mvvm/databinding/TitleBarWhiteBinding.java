/*
 * Binds the one-view title bar layout, whose root is the TitleBar itself. Callers either inflate a
 * fresh copy through the two inflate overloads or attach to a root that already exists through
 * bind; every path goes through the default binding component.
 */
package com.example.library_mvvm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hjq.bar.TitleBar;

/**
 * Binding for title_bar_white: the white title bar that screens include on top.
 */
public abstract class TitleBarWhiteBinding extends ViewDataBinding {
  @NonNull
  public final TitleBar titleBar;

  protected TitleBarWhiteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleBar titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    // titleBar is the layout root, so it is also the view this binding returns as its root.
    this.titleBar = titleBar;
  }

  @NonNull
  public static TitleBarWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the parent is used only for layout parameters and the bar is not
    // added to it.
    return ViewDataBinding.<TitleBarWhiteBinding>inflateInternal(inflater, com.example.library_mvvm.R.layout.title_bar_white, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TitleBarWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller must add the returned root to a view itself.
    return inflate(inflater, null, false);
  }

  public static TitleBarWhiteBinding bind(@NonNull View view) {
    // The view must be a tagged root of title_bar_white, or the library throws.
    return (TitleBarWhiteBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.example.library_mvvm.R.layout.title_bar_white);
  }
}

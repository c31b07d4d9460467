/*
 * Declares the view holder for the fragment_user_setting layout. It keeps the included title bar,
 * the settings RecyclerView, the logout text and the filing-number text as final fields, plus a
 * bindable click proxy. The static inflate and bind factories all pass that layout id to
 * ViewDataBinding and cast the result to this type, and the implementing subclass fills the fields
 * through the constructor. Callers set the proxy with setProxyClick, or with setVariable and
 * BR.proxy, so that clicks reach the fragment.
 */
package com.garrilix.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.library_mvvm.databinding.TitleBarWhiteBinding;
import com.garrilix.feed.ui.fragment.UserSettingFragment;
import com.garrilix.feed.viewmodel.UserSettingViewModel;

public abstract class FragmentUserSettingBinding extends ViewDataBinding {
  @NonNull
  public final TitleBarWhiteBinding titleBar;

  @NonNull
  public final RecyclerView settingList;

  @NonNull
  public final TextView logoutText;

  @NonNull
  public final AppCompatTextView icpText;

  /**
   * The constructor receives the views located in the layout in binding order. _localFieldCount
   * sizes the base class's table of observed fields, and onFieldChange later reports changes by
   * index into that table.
   */
  protected FragmentUserSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleBarWhiteBinding titleBar, RecyclerView settingList, TextView logoutText,
      AppCompatTextView icpText, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.settingList = settingList;
    this.logoutText = logoutText;
    this.icpText = icpText;
  }

  /**
   * Implementations may ignore the view model; FragmentUserSettingBindingImpl leaves this body
   * empty and binds nothing from it.
   */
  public abstract void setViewModel(@Nullable UserSettingViewModel viewModel);

  /**
   * The implementation reads the stored handler only when a click happens. It can therefore be set
   * or replaced after the views are bound without attaching a new listener.
   */
  public abstract void setProxyClick(@Nullable UserSettingFragment.ProxyClick proxyClick);

  /**
   * Protected so the implementing subclass can read it from its click callback. That subclass
   * announces changes to it with notifyPropertyChanged(BR.proxy).
   */
  @Bindable
  protected UserSettingFragment.ProxyClick proxyClick;

  /**
   * Uses the default DataBindingComponent. When attachToRoot is false, root only supplies layout
   * parameters and the view is not added to it.
   */
  @NonNull
  public static FragmentUserSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout parameters and stays
   * detached.
   */
  @NonNull
  public static FragmentUserSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component arrives as an Object, and the base class converts it before inflating the layout
   * named by the id below.
   */
  @NonNull
  @Deprecated
  public static FragmentUserSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserSettingBinding>inflateInternal(inflater, com.garrilix.feed.R.layout.fragment_user_setting, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentUserSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUserSettingBinding>inflateInternal(inflater, com.garrilix.feed.R.layout.fragment_user_setting, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_user_setting instead of inflating a new one.
   */
  public static FragmentUserSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, so the result is cast to this type.
    return (FragmentUserSettingBinding)bind(component, view, com.garrilix.feed.R.layout.fragment_user_setting);
  }
}

/*
 * Declares the home screen's views and four bindable variables for the generated subclass, which
 * fills the name, money and tvKefu views from the view model's LiveData and routes three clicks to
 * the click handler. The constructor stores each view once, and the variable fields change only
 * through the abstract setters. The inflate overloads create the layout together with its binding,
 * and bind wraps a view already inflated from fragment_feed_home.
 */
package com.garrilix.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.bean.DDHLMainModel;
import com.garrilix.common.network.ApiResult;
import com.garrilix.feed.ui.fragment.FeedHomeFragment;
import com.garrilix.feed.viewmodel.FeedHomeViewModel;

/**
 * Binding for fragment_feed_home: the header (head, name, money), the group list, the ad container
 * and the entries that call FeedHomeFragment.ClickHandler.
 */
public abstract class FragmentFeedHomeBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final FrameLayout flTranslucent;

  /**
   * A ConstraintLayout Group, whose visibility applies to all of its member views together.
   */
  @NonNull
  public final Group gpMain;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final RecyclerView rvRedPaper;

  @NonNull
  public final TextView tvKefu;

  @NonNull
  public final TextView tvSettings;

  @NonNull
  public final TextView tvUserMoney;

  @NonNull
  public final TextView tvUserName;

  /**
   * The subclass routes its clicks to the click handler's openWithdraw.
   */
  @NonNull
  public final TextView tvWithdraw;

  @NonNull
  public final View viewMask;

  @Bindable
  protected ApiResult<DDHLMainModel.Result> mResultState;

  /**
   * Its setter only notifies property listeners and schedules no rebind.
   */
  @Bindable
  protected FeedHomeFragment mFragment;

  /**
   * Source of tvUserName, tvUserMoney and tvKefu's visibility; nothing is bound while it is null.
   */
  @Bindable
  protected FeedHomeViewModel mVm;

  /**
   * Read only when a click arrives, so replacing it needs no rebind, and clicks are ignored while
   * it is null.
   */
  @Bindable
  protected FeedHomeFragment.ClickHandler mClick;

  protected FragmentFeedHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flAdContainer, FrameLayout flTranslucent, Group gpMain, ImageView ivHead,
      RecyclerView rvRedPaper, TextView tvKefu, TextView tvSettings, TextView tvUserMoney,
      TextView tvUserName, TextView tvWithdraw, View viewMask) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flAdContainer = flAdContainer;
    this.flTranslucent = flTranslucent;
    this.gpMain = gpMain;
    this.ivHead = ivHead;
    this.rvRedPaper = rvRedPaper;
    this.tvKefu = tvKefu;
    this.tvSettings = tvSettings;
    this.tvUserMoney = tvUserMoney;
    this.tvUserName = tvUserName;
    this.tvWithdraw = tvWithdraw;
    this.viewMask = viewMask;
  }

  public abstract void setResultState(@Nullable ApiResult<DDHLMainModel.Result> resultState);

  public abstract void setFragment(@Nullable FeedHomeFragment fragment);

  public abstract void setVm(@Nullable FeedHomeViewModel vm);

  public abstract void setClick(@Nullable FeedHomeFragment.ClickHandler click);

  @NonNull
  public static FragmentFeedHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<FragmentFeedHomeBinding>inflateInternal(inflater, com.garrilix.feed.R.layout.fragment_feed_home, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFeedHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params are applied to the root, and the caller attaches
    // the view.
    return inflate(inflater, null, false);
  }

  public static FragmentFeedHomeBinding bind(@NonNull View view) {
    // The layout id selects the binding class, so the view must be that layout's root.
    return (FragmentFeedHomeBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.garrilix.feed.R.layout.fragment_feed_home);
  }
}

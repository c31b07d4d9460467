/*
 * Declares the view holder for the fragment_withdraw_feed layout. It has fourteen final view
 * fields, two of which are included bindings (payType and redAnim), plus a bindable ClickHandler
 * proxy. The inflate and bind factories pass the layout id to ViewDataBinding, and the
 * implementing subclass fills the fields through the constructor and routes clicks to the proxy.
 * Callers set the proxy with setProxy. The implementation also forwards it into the payType
 * include, so the included layout's clicks use the same handler.
 */
package com.garrilix.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;
import com.garrilix.feed.ui.fragment.FeedWithdrawFragment;

public abstract class FragmentWithdrawFeedBinding extends ViewDataBinding {
  @NonNull
  public final ImageView topImage;

  @NonNull
  public final ShapeConstraintLayout shapeLayout;

  @NonNull
  public final TextView myLabel;

  @NonNull
  public final TextView moneyText;

  /**
   * An included layout binding rather than a plain view. It has its own proxy variable and its own
   * pending bindings, which the parent invalidates and executes together with its own.
   */
  @NonNull
  public final WithdrawPayTypeBinding payType;

  @NonNull
  public final TextView payTypeLabel;

  @NonNull
  public final RecyclerView recycler;

  /**
   * An included layout binding that is invalidated, checked for pending work and bound together
   * with this one.
   */
  @NonNull
  public final RedAnimLayoutBinding redAnim;

  @NonNull
  public final TextView ruleText;

  @NonNull
  public final ShapeView actionView;

  @NonNull
  public final TextView detailButton;

  @NonNull
  public final TextView ruleButton;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final ShapeTextView withdrawButton;

  /**
   * The implementation reads this handler at click time and also forwards it to payType. When it
   * is null, clicks on this layout do nothing.
   */
  @Bindable
  protected FeedWithdrawFragment.ClickHandler proxy;

  /**
   * Receives every located view in binding order, whether or not a field keeps it.
   * _localFieldCount sizes the observed-field table that onFieldChange indexes.
   */
  protected FragmentWithdrawFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Space center, ImageView topImage, LottieAnimationView guideAnim,
      ShapeConstraintLayout shapeLayout, TextView myLabel, TextView moneyText,
      WithdrawPayTypeBinding payType, TextView payTypeLabel, RecyclerView recycler,
      RedAnimLayoutBinding redAnim, ImageView redImage, ImageView topImageView, TextView ruleText,
      ShapeView actionView, TextView detailButton, TextView ruleButton, TextView tipText,
      ShapeTextView withdrawButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topImage = topImage;
    this.shapeLayout = shapeLayout;
    this.myLabel = myLabel;
    this.moneyText = moneyText;
    this.payType = payType;
    this.payTypeLabel = payTypeLabel;
    this.recycler = recycler;
    this.redAnim = redAnim;
    this.ruleText = ruleText;
    this.actionView = actionView;
    this.detailButton = detailButton;
    this.ruleButton = ruleButton;
    this.tipText = tipText;
    this.withdrawButton = withdrawButton;
  }

  /**
   * The implementation stores the handler, marks bit 4 and requests a rebind, so the payType
   * include also receives the new handler.
   */
  public abstract void setProxy(@Nullable FeedWithdrawFragment.ClickHandler proxy);

  /**
   * Uses the default DataBindingComponent. attachToRoot decides whether the inflated root is added
   * to root or only takes its layout parameters.
   */
  @NonNull
  public static FragmentWithdrawFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With no parent, the layout is inflated detached and without parent-derived layout parameters.
   */
  @NonNull
  public static FragmentWithdrawFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The deprecated overloads accept the component as an Object, which the base class converts
   * before inflating.
   */
  @NonNull
  @Deprecated
  public static FragmentWithdrawFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWithdrawFeedBinding>inflateInternal(inflater, com.garrilix.feed.R.layout.fragment_withdraw_feed, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentWithdrawFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWithdrawFeedBinding>inflateInternal(inflater, com.garrilix.feed.R.layout.fragment_withdraw_feed, null, false, component);
  }

  /**
   * Wraps an existing fragment_withdraw_feed view instead of inflating a new one.
   */
  public static FragmentWithdrawFeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWithdrawFeedBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, so the result is cast to this type.
    return (FragmentWithdrawFeedBinding)bind(component, view, com.garrilix.feed.R.layout.fragment_withdraw_feed);
  }
}

/*
 * Holds the views of the item_nine_lottery_grid layout: two image views and an overlay view. It
 * declares no bindable variables. The static inflate overloads and bind pass that layout id to
 * ViewDataBinding and cast the result to this type, using the default DataBindingComponent unless
 * a component is given.
 */
package com.garrilix.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ItemNineLotteryGridBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final View overlayView;

  /**
   * The fields are assigned once here and never reassigned, so they reference the same views for
   * the binding's whole life.
   */
  protected ItemNineLotteryGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftImage, ImageView rightImage, View overlayView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.overlayView = overlayView;
  }

  /**
   * When attachToRoot is false, root supplies layout parameters without the view being added to
   * it.
   */
  @NonNull
  public static ItemNineLotteryGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates detached, with no parent and no parent-derived layout parameters.
   */
  @NonNull
  public static ItemNineLotteryGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component arrives as an Object and is converted by the base class before inflation.
   */
  @NonNull
  @Deprecated
  public static ItemNineLotteryGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemNineLotteryGridBinding>inflateInternal(inflater, com.garrilix.feed.R.layout.item_nine_lottery_grid, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemNineLotteryGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemNineLotteryGridBinding>inflateInternal(inflater, com.garrilix.feed.R.layout.item_nine_lottery_grid, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ItemNineLotteryGridBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNineLotteryGridBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemNineLotteryGridBinding)bind(component, view, com.garrilix.feed.R.layout.item_nine_lottery_grid);
  }
}

/*
 * Exposes the three id-bearing views of the nine-lottery result layout as final fields, set once
 * by the generated subclass's constructor; bind wraps a view already inflated from that layout
 * instead of inflating it.
 */
package com.garrilix.feed.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for dialog_nine_lottery_result, the result of NineLotteryFragment's draw; no variables.
 */
public abstract class DialogNineLotteryResultBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView continueButton;

  @NonNull
  public final android.widget.FrameLayout adContainer;

  @NonNull
  public final android.widget.TextView zeroButton;

  /**
   * The subclass passes 0 local fields, since it tracks no observable.
   */
  protected DialogNineLotteryResultBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView continueButton, android.widget.FrameLayout adContainer, android.widget.TextView zeroButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.continueButton = continueButton;
    this.adContainer = adContainer;
    this.zeroButton = zeroButton;
  }

  public static DialogNineLotteryResultBinding bind(@NonNull View view) {
    // The layout id selects the binding class, so the view must be that layout's root.
    return (DialogNineLotteryResultBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.garrilix.feed.R.layout.dialog_nine_lottery_result);
  }
}

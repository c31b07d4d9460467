/*
 * Carries the Lottie animation view and the amount and total texts of the red overlay, passed in
 * by the concrete class from the inflated layout; callers start the animation and set both texts
 * directly.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.garrilix.feed.R;

/** Binding for red_anim_layout (the red animation overlay of fragment_withdraw_feed). */
public abstract class RedAnimLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView totalText;

  protected RedAnimLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animView, TextView amountText, TextView totalText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animView = animView;
    this.amountText = amountText;
    this.totalText = totalText;
  }

  public static RedAnimLayoutBinding bind(@NonNull View view) {
    // Works on a view inflated elsewhere via the default component; the cast needs the view to be
    // this layout's root.
    return (RedAnimLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.red_anim_layout);
  }
}

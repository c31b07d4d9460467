/*
 * Holds each pay-type tab's text and background views plus the click-handler variable proxy, which
 * the subclass reads when a tab is tapped; setProxy is left to the subclass so it can record the
 * change.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garrilix.feed.R;
import com.garrilix.feed.ui.fragment.FeedWithdrawFragment;

/** Binding for withdraw_pay_type (the pay-type tabs of fragment_withdraw_feed). */
public abstract class WithdrawPayTypeBinding extends ViewDataBinding {
  @NonNull
  public final TextView tabOneText;

  @NonNull
  public final TextView tabTwoText;

  @NonNull
  public final View tabOneBg;

  @NonNull
  public final View tabTwoBg;

  @Bindable
  protected FeedWithdrawFragment.ClickHandler proxy;

  protected WithdrawPayTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tabOneText, TextView tabTwoText, View tabOneBg, View tabTwoBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabOneText = tabOneText;
    this.tabTwoText = tabTwoText;
    this.tabOneBg = tabOneBg;
    this.tabTwoBg = tabTwoBg;
  }

  public abstract void setProxy(@Nullable FeedWithdrawFragment.ClickHandler proxy);

  public static WithdrawPayTypeBinding bind(@NonNull View view) {
    // Uses the default component; the view must be this layout's root for the cast.
    return (WithdrawPayTypeBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.withdraw_pay_type);
  }
}

/*
 * Holds the four id-bearing views of the withdraw result dialog layout, assigned once by the
 * generated subclass; bind wraps an already inflated view of that layout.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.garrilix.feed.R;

/** Binding for dialog_withdraw_red_result (WithdrawRedResultDialog). */
public abstract class DialogWithdrawRedResultBinding extends ViewDataBinding {
  @NonNull
  public final TextView moneyTv;

  /**
   * Typed as plain View, so only View methods are reachable without a cast; moneyTv alone is a
   * TextView.
   */
  @NonNull
  public final View titleLayout;

  @NonNull
  public final View closeIv;

  @NonNull
  public final View continueTv;

  protected DialogWithdrawRedResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView moneyTv, View titleLayout, View closeIv, View continueTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moneyTv = moneyTv;
    this.titleLayout = titleLayout;
    this.closeIv = closeIv;
    this.continueTv = continueTv;
  }

  public static DialogWithdrawRedResultBinding bind(@NonNull View view) {
    // The layout id selects the binding class, so the view must be that layout's root.
    return (DialogWithdrawRedResultBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_withdraw_red_result);
  }
}

/*
 * Holds the views of the withdraw-success layout: four TextViews (moneyTv, payTypeTv, taskTv,
 * titleTv) and two clickable Views (continueBtn, withdrawBtn). The generated subclass sets them
 * once, and bind attaches to an already inflated root.
 */
package com.common.withdraw.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.common.withdraw.R;

/** Binding for dialog_withdraw_success_new (WithdrawSuccessNewDialog). */
public abstract class DialogWithdrawSuccessNewBinding extends ViewDataBinding {
  @NonNull
  public final TextView moneyTv;

  @NonNull
  public final TextView payTypeTv;

  @NonNull
  public final TextView taskTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final View continueBtn;

  @NonNull
  public final View withdrawBtn;

  /**
   * The parameters follow slot order 1 to 6. The four TextViews come first, so only the casts in
   * the subclass catch a text slot holding a non-text view.
   */
  protected DialogWithdrawSuccessNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView moneyTv, TextView payTypeTv, TextView taskTv, TextView titleTv, View continueBtn, View withdrawBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moneyTv = moneyTv;
    this.payTypeTv = payTypeTv;
    this.taskTv = taskTv;
    this.titleTv = titleTv;
    this.continueBtn = continueBtn;
    this.withdrawBtn = withdrawBtn;
  }

  /**
   * Resolves the binding for this layout id and casts it. A view without this layout's root tag
   * makes the library throw.
   */
  public static DialogWithdrawSuccessNewBinding bind(@NonNull View view) {
    return (DialogWithdrawSuccessNewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_withdraw_success_new);
  }
}

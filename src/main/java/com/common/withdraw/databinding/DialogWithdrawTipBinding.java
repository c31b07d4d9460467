/*
 * Holds the four views of the tip dialog layout: titleTv and contentTv as TextViews, and closeIv
 * and confirmBtn as plain Views. The generated subclass fills them in slot order.
 */
package com.common.withdraw.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.common.withdraw.R;

/** Binding for dialog_withdraw_tip (WithdrawTipDialog). */
public abstract class DialogWithdrawTipBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final View closeIv;

  @NonNull
  public final View confirmBtn;

  /**
   * The parameter order equals slots 1 to 4 in the subclass, and this order decides which view
   * lands in which field.
   */
  protected DialogWithdrawTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleTv, TextView contentTv, View closeIv, View confirmBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleTv = titleTv;
    this.contentTv = contentTv;
    this.closeIv = closeIv;
    this.confirmBtn = confirmBtn;
  }

  /**
   * Finds the binding registered for this layout id. The view must be the tagged root of that
   * layout.
   */
  public static DialogWithdrawTipBinding bind(@NonNull View view) {
    return (DialogWithdrawTipBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_withdraw_tip);
  }
}

/*
 * Holds the six views of the pay-type selection layout: closeIv, wxLayout and zfbLayout with their
 * check views wxCheckIv and zfbCheckIv, and confirmBtn. All are typed as plain View, and the
 * generated subclass fills each one once in its constructor.
 */
package com.common.withdraw.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.common.withdraw.R;

/** Binding for dialog_withdraw_select_pay_type_common (WithdrawSelectPayTypeDialog). */
public abstract class DialogWithdrawSelectPayTypeCommonBinding extends ViewDataBinding {
  @NonNull
  public final View closeIv;

  @NonNull
  public final View wxLayout;

  @NonNull
  public final View zfbLayout;

  @NonNull
  public final View wxCheckIv;

  @NonNull
  public final View zfbCheckIv;

  @NonNull
  public final View confirmBtn;

  /**
   * Parameter order must match slots 1 to 6 from the subclass. Every field is a plain View, so a
   * swap passes every cast and silently wires the wrong view.
   */
  protected DialogWithdrawSelectPayTypeCommonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View closeIv, View wxLayout, View zfbLayout, View wxCheckIv, View zfbCheckIv, View confirmBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeIv = closeIv;
    this.wxLayout = wxLayout;
    this.zfbLayout = zfbLayout;
    this.wxCheckIv = wxCheckIv;
    this.zfbCheckIv = zfbCheckIv;
    this.confirmBtn = confirmBtn;
  }

  /**
   * Looks up the binding for this layout id through the default component. The view must be that
   * layout's tagged root.
   */
  public static DialogWithdrawSelectPayTypeCommonBinding bind(@NonNull View view) {
    return (DialogWithdrawSelectPayTypeCommonBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_withdraw_select_pay_type_common);
  }
}

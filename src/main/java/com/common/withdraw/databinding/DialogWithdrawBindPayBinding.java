/*
 * Holds typed references to the five views of the pay-binding dialog layout. The generated
 * subclass fills them once in its constructor, and bind attaches to a view that has already been
 * inflated.
 */
package com.common.withdraw.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.common.withdraw.R;

/** Binding for dialog_withdraw_bind_pay (PayBindDialog). */
public abstract class DialogWithdrawBindPayBinding extends ViewDataBinding {
  @NonNull
  public final ImageView payIconIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final View bindBtn;

  @NonNull
  public final View closeBtn;

  /**
   * The order of the view parameters must match the slots 1 to 5 that the subclass passes, so that
   * each field gets the view whose id maps to that slot.
   */
  protected DialogWithdrawBindPayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView payIconIv, TextView titleTv, TextView contentTv, View bindBtn, View closeBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.payIconIv = payIconIv;
    this.titleTv = titleTv;
    this.contentTv = contentTv;
    this.bindBtn = bindBtn;
    this.closeBtn = closeBtn;
  }

  /**
   * Asks the default component for the binding registered for this layout id and casts it. The
   * view must carry this layout's root tag, or the library throws instead of returning a binding.
   */
  public static DialogWithdrawBindPayBinding bind(@NonNull View view) {
    return (DialogWithdrawBindPayBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_withdraw_bind_pay);
  }
}

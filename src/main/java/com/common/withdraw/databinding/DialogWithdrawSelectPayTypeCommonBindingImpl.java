/*
 * Builds the concrete selection dialog binding. The id table feeds mapBindings, which collects the
 * six views in one tree walk, and the private constructor hands slots 1 to 6 to the base fields in
 * order.
 */
package com.common.withdraw.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.common.withdraw.R;

/** Finds the views by id; the layout has no variables, so nothing is ever pending. */
public class DialogWithdrawSelectPayTypeCommonBindingImpl extends DialogWithdrawSelectPayTypeCommonBinding {
    /**
     * Slot 0 is the root, so the ids use 1 to 6, and each number fixes which base field receives
     * the view.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.closeIv, 1);
        sViewsWithIds.put(R.id.wxLayout, 2);
        sViewsWithIds.put(R.id.zfbLayout, 3);
        sViewsWithIds.put(R.id.wxCheckIv, 4);
        sViewsWithIds.put(R.id.zfbCheckIv, 5);
        sViewsWithIds.put(R.id.confirmBtn, 6);
    }

    public DialogWithdrawSelectPayTypeCommonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 7 covers the root and six ids. An id absent from the inflated layout stays
        // null in its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private DialogWithdrawSelectPayTypeCommonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // All six casts are to View, so a mix-up here compiles and runs but puts, for example, the
        // close view into confirmBtn.
        super(bindingComponent, root, 0, (View) bindings[1], (View) bindings[2], (View) bindings[3], (View) bindings[4], (View) bindings[5], (View) bindings[6]);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change callback never needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}

/*
 * Builds the concrete success dialog binding. mapBindings uses the id table to gather six views in
 * a single walk of the tree, and the private constructor casts slots 1 to 4 to TextView and slots
 * 5 and 6 to View before storing them in the base fields.
 */
package com.common.withdraw.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.common.withdraw.R;

/** Finds the views by id; the layout has no variables, so nothing is ever pending. */
public class DialogWithdrawSuccessNewBindingImpl extends DialogWithdrawSuccessNewBinding {
    /**
     * The slot numbers start at 1 because slot 0 holds the root. Moving, for example, continueBtn
     * to slot 2 would cast it to TextView, which throws if it is not one.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.moneyTv, 1);
        sViewsWithIds.put(R.id.payTypeTv, 2);
        sViewsWithIds.put(R.id.taskTv, 3);
        sViewsWithIds.put(R.id.titleTv, 4);
        sViewsWithIds.put(R.id.continueBtn, 5);
        sViewsWithIds.put(R.id.withdrawBtn, 6);
    }

    public DialogWithdrawSuccessNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 7 is the root plus six ids. An id that is missing leaves a null slot behind.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private DialogWithdrawSuccessNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast types mirror the base constructor's parameter types, and a mismatch fails here
        // when the dialog is built rather than later.
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (View) bindings[5], (View) bindings[6]);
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
        // Returning false tells the caller that no variable id is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}

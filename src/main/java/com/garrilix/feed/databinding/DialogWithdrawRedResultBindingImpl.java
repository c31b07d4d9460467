/*
 * Fills the withdraw result binding's views from one mapBindings pass; with no variables in the
 * layout, each rebinding method does nothing or reports no work.
 */
package com.garrilix.feed.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.garrilix.feed.R;

/** Finds the views by id; the layout has no variables, so nothing is ever pending. */
public class DialogWithdrawRedResultBindingImpl extends DialogWithdrawRedResultBinding {
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.moneyTv, 1);
        sViewsWithIds.put(R.id.titleLayout, 2);
        sViewsWithIds.put(R.id.closeIv, 3);
        sViewsWithIds.put(R.id.continueTv, 4);
    }

    public DialogWithdrawRedResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids, with no includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private DialogWithdrawRedResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 4 feed moneyTv, titleLayout, closeIv and continueTv in that order; 0 local
        // fields, as nothing is observed.
        super(bindingComponent, root, 0, (TextView) bindings[1], (View) bindings[2], (View) bindings[3], (View) bindings[4]);
        // Stores this binding on the root so DataBindingUtil can find it from that view.
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so a pending-bindings pass finds nothing to do.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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

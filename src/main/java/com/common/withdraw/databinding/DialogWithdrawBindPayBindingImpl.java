/*
 * Builds the concrete pay-binding dialog binding. A static table maps each view id to a slot, and
 * mapBindings walks the inflated tree once, dropping each matching view into its slot. The private
 * constructor then casts those slots into the base class's typed fields.
 */
package com.common.withdraw.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.common.withdraw.R;

/** Finds the views by id; the layout has no variables, so nothing is ever pending. */
public class DialogWithdrawBindPayBindingImpl extends DialogWithdrawBindPayBinding {
    /**
     * Slot 0 is kept for the root, so the ids take slots 1 to 5. Moving an id breaks the wiring:
     * with payIconIv in slot 2, its ImageView would be cast to TextView and throw.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.payIconIv, 1);
        sViewsWithIds.put(R.id.titleTv, 2);
        sViewsWithIds.put(R.id.contentTv, 3);
        sViewsWithIds.put(R.id.bindBtn, 4);
        sViewsWithIds.put(R.id.closeBtn, 5);
    }

    public DialogWithdrawBindPayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 6 is the root plus five mapped views. An id missing from the layout
        // leaves its slot null, and the casts pass that null through.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private DialogWithdrawBindPayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is zero because no observable is watched. setRootTag lets later
        // lookups on the root find this instance.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (View) bindings[4], (View) bindings[5]);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Without this override there would be no rebind to wait for, so executePendingBindings
        // has nothing to run.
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

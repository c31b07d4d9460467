/*
 * Finds the three id-bearing views of the nine-lottery result layout in one mapBindings pass and
 * hands them to the base constructor; the layout has no variables or expressions, so every
 * rebinding hook does nothing.
 */
package com.garrilix.feed.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binds dialog_nine_lottery_result: views found by id, nothing to rebind.
 */
public class DialogNineLotteryResultBindingImpl extends DialogNineLotteryResultBinding {
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.garrilix.feed.R.id.continueButton, 1);
        sViewsWithIds.put(com.garrilix.feed.R.id.adContainer, 2);
        sViewsWithIds.put(com.garrilix.feed.R.id.zeroButton, 3);
    }

    public DialogNineLotteryResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three ids, with no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private DialogNineLotteryResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 2 and 3 go to continueButton, adContainer and zeroButton, in the base
        // constructor's order.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.FrameLayout) bindings[2], (android.widget.TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        // Lets DataBindingUtil find this binding again from the root view.
        setRootTag(root);
    }

    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
    /**
     * Returning false for every id tells callers that this layout accepts no variable.
     */
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
}

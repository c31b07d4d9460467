/*
 * Finds the send text view by id and has nothing to rebind: each override is empty or returns
 * false, so the binding never reports pending work and turns down every variable.
 */
package com.garrilix.feed.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binds layout_chat_group_input: views found by id, nothing to rebind.
 */
public class LayoutChatGroupInputBindingImpl extends LayoutChatGroupInputBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.garrilix.feed.R.id.tvSend, 1);
    }

    public LayoutChatGroupInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 2 gives slot 0 to the root and slot 1 to tvSend, matching the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private LayoutChatGroupInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
    }

    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override protected void executeBindings() { }
}

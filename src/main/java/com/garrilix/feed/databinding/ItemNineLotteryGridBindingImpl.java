/*
 * Ties the nine-grid cell layout to its three views. A static id table tells mapBindings which
 * array slot each found view goes in, and the private constructor hands slots 1 to 3 to the base
 * class. One dirty bit tracks whether a rebind is owed. Because there are no variables,
 * executeBindings only clears that bit.
 */
package com.garrilix.feed.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garrilix.feed.R;

/**
 * Binds item_nine_lottery_grid: three views found by id, no variables.
 */
public class ItemNineLotteryGridBindingImpl extends ItemNineLotteryGridBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so hasPendingBindings is true from the start; the constructor's
     * invalidateAll then narrows it to the single bit 1.
     */
    private long mDirtyFlags = -1L;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leftImage, 1);
        sViewsWithIds.put(R.id.rightImage, 2);
        sViewsWithIds.put(R.id.overlayView, 3);
    }

    public ItemNineLotteryGridBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 4 is slot 0 for the root, whose tag the constructor clears, plus one slot for
        // each of the three mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ItemNineLotteryGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Wires the pay-type tabs once, in the constructor: each tab's background and text share one
 * listener. Each listener reads proxy at click time, so a handler set later still gets the clicks.
 * proxy is the only variable and is stored directly, so nothing is ever pending.
 */
package com.garrilix.feed.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.garrilix.feed.BR;
import com.garrilix.feed.R;
import com.garrilix.feed.ui.fragment.FeedWithdrawFragment;

/** Finds the tabs by id; a click on a tab calls the proxy's onTabOneClick / onTabTwoClick. */
public class WithdrawPayTypeBindingImpl extends WithdrawPayTypeBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tabOneText, 1);
        sViewsWithIds.put(R.id.tabTwoText, 2);
        sViewsWithIds.put(R.id.tabOneBg, 3);
        sViewsWithIds.put(R.id.tabTwoBg, 4);
    }

    public WithdrawPayTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 5: root in slot 0 and the four mapped ids in slots 1 to 4, in the order the
        // constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private WithdrawPayTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (View) bindings[3], (View) bindings[4]);
        setRootTag(root);
        // The null check turns a tap before setProxy, or after setProxy(null), into a no-op.
        View.OnClickListener tabOne = v -> { if (proxy != null) proxy.onTabOneClick(); };
        View.OnClickListener tabTwo = v -> { if (proxy != null) proxy.onTabTwoClick(); };
        tabOneBg.setOnClickListener(tabOne);
        tabOneText.setOnClickListener(tabOne);
        tabTwoBg.setOnClickListener(tabTwo);
        tabTwoText.setOnClickListener(tabTwo);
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
        // Any other variable id is refused with false, telling the caller the variable does not
        // belong to this layout.
        if (BR.proxy != variableId) return false;
        setProxy((FeedWithdrawFragment.ClickHandler) variable);
        return true;
    }

    @Override
    public void setProxy(@Nullable FeedWithdrawFragment.ClickHandler proxy) {
        this.proxy = proxy;
        // Notifies property observers; executeBindings has no expression that reads proxy, so no
        // rebind follows.
        notifyPropertyChanged(BR.proxy);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}

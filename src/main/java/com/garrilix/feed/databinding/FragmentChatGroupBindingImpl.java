/*
 * Binds the chat group screen through a dirty bitmask: each setter ORs in its own bit and
 * schedules a rebind, and executeBindings takes and clears the mask, then updates only the parts
 * whose bits are set. Click listeners follow the controller, while the money text is tied to the
 * view model by a LiveData observer added once per view model instance. The constructor maps views
 * and includes, links the included bindings, then calls invalidateAll so the first pass binds what
 * it can.
 */
package com.garrilix.feed.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.garrilix.common.bean.chat_group.ChatGroupPageBean;
import com.garrilix.common.network.ApiResult;
import com.garrilix.feed.BR;
import com.garrilix.feed.R;
import com.garrilix.feed.chat_group.ui.fragment.ChatGroupFragment;
import com.garrilix.feed.viewmodel.ChatGroupViewModel;

/**
 * Binds the chat group screen: back, the money row (withdraw) and the task row (moneyWithdraw) call
 * the controller; the money text follows the view model's mMoneyLD. The included rows bind nothing.
 */
public class FragmentChatGroupBindingImpl extends FragmentChatGroupBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bits: 1 resource, 2 fragment, 4 controller, 8 view model, 16 invalidate all; the constructor
     * replaces the starting -1 with 16.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private ChatGroupViewModel mObservedViewModel;
    static {
        // Slots: 0 root, 1 back, 2-4 the included money, task and input rows, 5-8 views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0
            , new String[] {"layout_chat_group_money", "layout_chat_group_money_withdraw_progress", "layout_chat_group_input"}
            , new int[] {2, 3, 4}
            , new int[] {R.layout.layout_chat_group_money, R.layout.layout_chat_group_money_withdraw_progress, R.layout.layout_chat_group_input});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flStatusBar, 5);
        sViewsWithIds.put(R.id.tvGroupName, 6);
        sViewsWithIds.put(R.id.refreshLayout, 7);
        sViewsWithIds.put(R.id.rvMessage, 8);
    }

    public FragmentChatGroupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentChatGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (LayoutChatGroupMoneyBinding) bindings[2]
            , (LayoutChatGroupMoneyWithdrawProgressBinding) bindings[3]
            , (com.garrilix.feed.chat_group.widget.ChatRefreshLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (LayoutChatGroupInputBinding) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        this.tvBack.setTag(null);
        // Routes rebind requests from the included binding to this one.
        setContainedBinding(this.includeMoney);
        setContainedBinding(this.includeMoneyWithdrawProgress);
        setContainedBinding(this.includeInput);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the mask rather than ORing into it; 16 is in both masks that
            // executeBindings tests, 20 and 26.
            mDirtyFlags = 16L;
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
        // Returns true when the id is one of the four variables; a value of the wrong type fails
        // its cast with ClassCastException.
        if (BR.resource == variableId) {
            setResource((ApiResult<ChatGroupPageBean>) variable);
        } else if (BR.fragment == variableId) {
            setFragment((ChatGroupFragment) variable);
        } else if (BR.controller == variableId) {
            setController((ChatGroupFragment.Controller) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((ChatGroupViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Sets the bit and notifies listeners, then schedules a rebind instead of running one, so
     * several setters in a row can share a single executeBindings.
     */
    private void changed(long flag, int brId) {
        synchronized(this) {
            mDirtyFlags |= flag;
        }
        notifyPropertyChanged(brId);
        super.requestRebind();
    }

    @Override
    public void setResource(@Nullable ApiResult<ChatGroupPageBean> resource) {
        this.mResource = resource;
        changed(1L, BR.resource);
    }

    @Override
    public void setFragment(@Nullable ChatGroupFragment fragment) {
        this.mFragment = fragment;
        changed(2L, BR.fragment);
    }

    @Override
    public void setController(@Nullable ChatGroupFragment.Controller controller) {
        this.mController = controller;
        changed(4L, BR.controller);
    }

    @Override
    public void setViewModel(@Nullable ChatGroupViewModel viewModel) {
        this.mViewModel = viewModel;
        changed(8L, BR.viewModel);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means bits set while binding is under way stay for the next
            // pass.
            mDirtyFlags = 0;
        }
        ChatGroupFragment.Controller controller = mController;
        // 20 is controller (4) plus invalidate (16): after setController the mask is 4, and 4 & 20
        // is 4, so the listeners are reset, while a view model change (8 & 20 = 0) skips them.
        if ((dirtyFlags & 20L) != 0) {
            // A null controller removes the listeners; each lambda keeps the controller read above
            // until the next pass replaces it.
            tvBack.setOnClickListener(controller == null ? null : v -> controller.back());
            includeMoney.getRoot().setOnClickListener(controller == null ? null : v -> controller.withdraw());
            includeMoneyWithdrawProgress.getRoot().setOnClickListener(controller == null ? null : v -> controller.moneyWithdraw());
        }
        ChatGroupViewModel viewModel = mViewModel;
        // The money text follows mMoneyLD for as long as the binding's (or else the fragment's) lifecycle lasts.
        LifecycleOwner owner = getLifecycleOwner() != null ? getLifecycleOwner() : mFragment;
        // 26 is fragment, view model and invalidate (2, 8, 16). With no owner the view model is
        // not recorded, so a later pass with one of those bits set and an owner still observes;
        // the same instance is skipped.
        if ((dirtyFlags & 26L) != 0 && viewModel != null && viewModel != mObservedViewModel && owner != null) {
            mObservedViewModel = viewModel;
            // LiveData delivers the current value once the owner is active, then each later
            // change, straight to tvMoney.
            viewModel.getMMoneyLD().observe(owner, money -> includeMoney.tvMoney.setText(money));
        }
    }
}

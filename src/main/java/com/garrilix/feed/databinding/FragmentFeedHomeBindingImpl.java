/*
 * Binds the home screen from its view model. Whenever a pass runs with a view model set,
 * executeBindings clears the dirty mask and rewrites the name, money and tvKefu views from the
 * current LiveData values. The first such pass also subscribes to those three LiveData, and each
 * emission marks a bit and schedules another pass. The three click listeners are fixed in the
 * constructor and look up the click handler only when clicked, so they need no rebinding.
 */
package com.garrilix.feed.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.garrilix.common.bean.DDHLMainModel;
import com.garrilix.common.network.ApiResult;
import com.garrilix.feed.BR;
import com.garrilix.feed.R;
import com.garrilix.feed.ui.fragment.FeedHomeFragment;
import com.garrilix.feed.viewmodel.FeedHomeViewModel;

import unnamed.ClickCallback;

/**
 * Binds the home screen: name, money and the customer-service entry from the view model's LiveData
 * (observed with the binding's or the view tree's lifecycle owner), and the three clicks.
 */
public class FragmentFeedHomeBindingImpl extends FragmentFeedHomeBinding implements ClickCallback.Listener {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Holds the view model already observed, so rebinding does not subscribe twice.
     */
    @Nullable
    private FeedHomeViewModel mObservedVm;

    /**
     * Bits: 1 invalidate all, 2 result state, 4 view model, 8 a LiveData change; any set bit leads
     * to a full pass.
     */
    private long mDirtyFlags = -1L;
    static {
        // Slots: 0 root, 1-5 tagged views (name, money, settings, withdraw, customer service),
        // 6-11 the views found only by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gpMain, 6);
        sViewsWithIds.put(R.id.ivHead, 7);
        sViewsWithIds.put(R.id.flAdContainer, 8);
        sViewsWithIds.put(R.id.rvRedPaper, 9);
        sViewsWithIds.put(R.id.flTranslucent, 10);
        sViewsWithIds.put(R.id.viewMask, 11);
    }

    public FragmentFeedHomeBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                       @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private FragmentFeedHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[10]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[11]
            );
        // The root is a ConstraintLayout, kept apart from the base fields.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the marker tags used during mapping, so these views' tags are free.
        this.tvUserName.setTag(null);
        this.tvUserMoney.setTag(null);
        this.tvSettings.setTag(null);
        this.tvWithdraw.setTag(null);
        this.tvKefu.setTag(null);
        setRootTag(root);
        // Source ids 1 settings, 2 withdraw, 3 customer service, as in _internalCallbackOnClick.
        this.tvSettings.setOnClickListener(new ClickCallback(this, 1));
        this.tvWithdraw.setOnClickListener(new ClickCallback(this, 2));
        this.tvKefu.setOnClickListener(new ClickCallback(this, 3));
        // Sets bit 1 so the first pass runs, though that pass binds nothing until a view model is
        // set.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (BR.resultState == variableId) {
            setResultState((ApiResult<DDHLMainModel.Result>) variable);
        } else if (BR.fragment == variableId) {
            setFragment((FeedHomeFragment) variable);
        } else if (BR.vm == variableId) {
            setVm((FeedHomeViewModel) variable);
        } else if (BR.click == variableId) {
            setClick((FeedHomeFragment.ClickHandler) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setResultState(@Nullable ApiResult<DDHLMainModel.Result> ResultState) {
        this.mResultState = ResultState;
        markDirty(2L, BR.resultState);
    }

    @Override
    public void setFragment(@Nullable FeedHomeFragment Fragment) {
        this.mFragment = Fragment;
        // Sets no dirty bit, because binding does not read the fragment.
        notifyPropertyChanged(BR.fragment);
    }

    @Override
    public void setVm(@Nullable FeedHomeViewModel Vm) {
        this.mVm = Vm;
        markDirty(4L, BR.vm);
    }

    @Override
    public void setClick(@Nullable FeedHomeFragment.ClickHandler Click) {
        this.mClick = Click;
        // Schedules no rebind either, because the handler is read at click time.
        notifyPropertyChanged(BR.click);
    }

    /**
     * Sets the bit under the lock, notifies listeners for fieldId, and schedules a pass rather
     * than running one.
     */
    private void markDirty(long flag, int fieldId) {
        synchronized(this) {
            mDirtyFlags |= flag;
        }
        notifyPropertyChanged(fieldId);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The stored owner is observeVm's first choice, and observeVm consults it only until a view
     * model is recorded.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        super.requestRebind();
    }

    /** Rebinds on every change of the name, money or customer-service LiveData, once per view model. */
    private void observeVm(FeedHomeViewModel vm) {
        if (mObservedVm == vm) return;
        // The binding's owner comes first, else the one attached to the root's view tree; with
        // neither, nothing is recorded, and the next pass tries again.
        LifecycleOwner owner = getLifecycleOwner() != null ? getLifecycleOwner() : ViewTreeLifecycleOwner.get(getRoot());
        if (owner == null) return;
        mObservedVm = vm;
        // BR._all tells listeners that every property may have changed. LiveData hands over its
        // current value when the owner becomes active, so observing data that is already set
        // triggers one more pass.
        Observer<Object> rebind = value -> markDirty(8L, BR._all);
        vm.getUserName().observe(owner, rebind);
        vm.getUserMoney().observe(owner, rebind);
        vm.getShowKefu().observe(owner, rebind);
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The whole mask is cleared and never tested: every pass rebinds all three views.
            mDirtyFlags = 0;
        }
        FeedHomeViewModel vm = mVm;
        // Without a view model, the views keep what they already show.
        if (vm == null) return;
        observeVm(vm);
        String money = vm.getUserMoney().getValue();
        this.tvUserName.setText(vm.getUserName().getValue());
        // "12.30" shows as "¥ 12.30"; a null value empties the text.
        this.tvUserMoney.setText(money == null ? "" : "\u00a5 " + money);
        // Only a true value shows tvKefu; false and null hide it without keeping its space.
        this.tvKefu.setVisibility(Boolean.TRUE.equals(vm.getShowKefu().getValue()) ? View.VISIBLE : View.GONE);
    }

    /**
     * sourceId is the number given to the view's ClickCallback in the constructor; with no handler
     * the click is dropped, and an unknown id does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        FeedHomeFragment.ClickHandler click = this.mClick;
        if (click == null) return;
        switch (sourceId) {
            case 1: click.openUserSettings(); break;
            case 2: click.openWithdraw(); break;
            case 3: click.openCustomerService(); break;
        }
    }
}

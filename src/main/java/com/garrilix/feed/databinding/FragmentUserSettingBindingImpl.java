/*
 * Binds the user-setting screen. The constructor maps the inflated view tree into six slots,
 * registers the title-bar include, creates one click callback and requests a full rebind. Shared
 * state is mDirtyFlags, a bit set guarded by synchronized(this): bit 1 marks a title-bar change,
 * bit 4 a new click proxy and bit 8 a full rebind. executeBindings consumes the flags, sets the
 * logout listener and the filing-number text and visibility on a full rebind, and then lets the
 * title bar bind itself. Clicks on the logout text return through _internalCallbackOnClick, which
 * reads the proxy current at that moment.
 */
package com.garrilix.feed.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.library_mvvm.R;
import com.example.library_mvvm.databinding.TitleBarWhiteBinding;
import com.garrilix.common.helper.AppInfoHelper;
import com.garrilix.feed.BR;

import unnamed.ClickCallback;
import unnamed.VisibilityAdapter;

public class FragmentUserSettingBindingImpl extends FragmentUserSettingBinding implements ClickCallback.Listener {

    /**
     * Slot 0, the root, contains the title_bar_white include, which mapBindings places in slot 3.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Created once in the constructor and reattached on each full rebind, so the same listener
     * object is always used.
     */
    @Nullable
    private final View.OnClickListener mCallback1;

    /**
     * Starts with every bit set, so nothing counts as clean before the constructor's invalidateAll
     * replaces the value with 8.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0
            , new String[] {"title_bar_white"}
            , new int[] {3}
            , new int[] {R.layout.title_bar_white});
        // These views are found by id: settingList goes into slot 4 and the title view into slot
        // 5. Slots 1 and 2, the logout and filing-number texts, are found by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.garrilix.feed.R.id.rvSetting, 4);
        sViewsWithIds.put(com.garrilix.feed.R.id.tvTitle, 5);
    }

    public FragmentUserSettingBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                          @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentUserSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the observed-field count. Index 0 of that table is the title-bar binding, which
        // onFieldChange matches.
        super(bindingComponent, root, 1
            , (com.example.library_mvvm.databinding.TitleBarWhiteBinding) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        // Registers the include as a child of this binding, so its rebinds are driven from here.
        setContainedBinding(this.titleBar);
        // Clears the tags that mapBindings used to find these views.
        this.logoutText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.icpText.setTag(null);
        setRootTag(root);
        // Id 1 is the sourceId this listener reports to _internalCallbackOnClick.
        mCallback1 = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the flags rather than ORing into them, because a full rebind covers every
            // narrower bit.
            mDirtyFlags = 8L;
        }
        // The include is invalidated too, so one full rebind also refreshes the title bar.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // A known id returns true whatever its setter then does. An unknown id returns false,
        // which tells the caller this layout has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.garrilix.feed.viewmodel.UserSettingViewModel) variable);
        }
        else if (BR.proxy == variableId) {
            setProxyClick((com.garrilix.feed.ui.fragment.UserSettingFragment.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.garrilix.feed.viewmodel.UserSettingViewModel ViewModel) {
    }
    @Override
    public void setProxyClick(@Nullable com.garrilix.feed.ui.fragment.UserSettingFragment.ProxyClick ProxyClick) {
        this.proxyClick = ProxyClick;
        synchronized(this) {
            // Only bit 4 is set, and executeBindings never tests it. The click callback reads
            // proxyClick directly, so no view needs rebinding when the proxy changes.
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.proxy);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((com.example.library_mvvm.databinding.TitleBarWhiteBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleBar(TitleBarWhiteBinding TitleBar, int fieldId) {
        // Specific property changes of the include are ignored. Only a whole-object change
        // (BR._all) marks bit 1 and returns true, which makes the base class request a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the include so that both bindings observe with one lifecycle.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock, so flags set while this pass runs are
            // kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x8 is only set by invalidateAll, so these views are bound once per full rebind
        if ((dirtyFlags & 8L) != 0) {
            this.logoutText.setOnClickListener(mCallback1);
            // The text is a fixed prefix followed by the filing number. If getFilingNumber returns
            // "", the text is only the prefix, but the next line passes false for visibility. If
            // it returns null, the concatenation appends "null", and isEmpty(null) again gives
            // false.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.icpText, ("APP备案号："+AppInfoHelper.getFilingNumber()));
            VisibilityAdapter.setVisible(this.icpText, !TextUtils.isEmpty(AppInfoHelper.getFilingNumber()));
        }
        // Runs on every pass regardless of flags, so changes pending inside the title bar are
        // applied even when this binding only had bit 1 or bit 4 set.
        executeBindingsOn(titleBar);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.garrilix.feed.ui.fragment.UserSettingFragment.ProxyClick proxyClick = this.proxyClick;
        boolean proxyClickJavaLangObjectNull = false;



        // The null check uses the local copy, so a setProxyClick(null) arriving after this line
        // cannot make the call below fail.
        proxyClickJavaLangObjectNull = (proxyClick) != (null);
        if (proxyClickJavaLangObjectNull) {



            // Reached only with a proxy set; with none the click is silently dropped.
            proxyClick.toggleBackgroundVoice();
        }
    }
}

/*
 * Binds the withdraw screen. The constructor maps nineteen slots from the view tree, registers the
 * payType and redAnim includes, creates four click callbacks and requests a full rebind.
 * mDirtyFlags is guarded by synchronized(this) and uses bit 1 for payType, bit 2 for redAnim, bit
 * 4 for a new proxy and bit 8 for a full rebind. A full rebind pulls label text from
 * TaskTextProvider and attaches the listeners, while a proxy change only pushes the proxy into
 * payType. Clicks arrive in _internalCallbackOnClick, which reads the current proxy and dispatches
 * by callback id.
 */
package com.garrilix.feed.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garrilix.feed.R;
import com.garrilix.feed.BR;
import com.garrilix.feed.ui.fragment.FeedWithdrawFragment;

import unnamed.ClickCallback;
import unnamed.TaskTextProvider;

public class FragmentWithdrawFeedBindingImpl extends FragmentWithdrawFeedBinding implements ClickCallback.Listener {

    /**
     * Slot 0, the root, holds red_anim_layout in slot 11. Slot 1, the shape layout, holds
     * withdraw_pay_type in slot 10.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * The four listeners are created once in the constructor and reattached on each full rebind,
     * so the same objects are always used.
     */
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback1;

    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 8.
     */
    private long mDirtyFlags = -1L;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(0
            , new String[] {"red_anim_layout"}
            , new int[] {11}
            , new int[] {R.layout.red_anim_layout});
        sIncludes.setIncludes(1
            , new String[] {"withdraw_pay_type"}
            , new int[] {10}
            , new int[] {R.layout.withdraw_pay_type});
        // Views found by id fill slots 12 to 18. The other numbered slots come from binding tags
        // in the layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_iv, 12);
        sViewsWithIds.put(R.id.red_iv, 13);
        sViewsWithIds.put(R.id.money_tv, 14);
        sViewsWithIds.put(R.id.recycler, 15);
        sViewsWithIds.put(R.id.withdraw_tv, 16);
        sViewsWithIds.put(R.id.guide_anim, 17);
        sViewsWithIds.put(R.id.center, 18);
    }

    public FragmentWithdrawFeedBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                           @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private FragmentWithdrawFeedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the observed-field count. Index 0 is payType and index 1 is redAnim, matching
        // the switch in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Space) bindings[18]
            , (android.widget.ImageView) bindings[9]
            , (com.airbnb.lottie.LottieAnimationView) bindings[17]
            , (com.hjq.shape.layout.ShapeConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (com.garrilix.feed.databinding.WithdrawPayTypeBinding) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (com.garrilix.feed.databinding.RedAnimLayoutBinding) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (com.hjq.shape.view.ShapeView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (com.hjq.shape.view.ShapeTextView) bindings[16]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.topImage.setTag(null);
        this.shapeLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.myLabel.setTag(null);
        // Registers each include as a child binding so its rebinds are driven from this binding.
        setContainedBinding(this.payType);
        this.payTypeLabel.setTag(null);
        setContainedBinding(this.redAnim);
        this.ruleText.setTag(null);
        this.actionView.setTag(null);
        this.detailButton.setTag(null);
        this.ruleButton.setTag(null);
        this.tipText.setTag(null);
        this.setRootTag(root);
        // Each id becomes the sourceId that _internalCallbackOnClick switches on.
        mCallback3 = new ClickCallback(this, 3);
        mCallback4 = new ClickCallback(this, 4);
        mCallback2 = new ClickCallback(this, 2);
        mCallback1 = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A full rebind supersedes the narrower bits, so the field is overwritten instead of
            // ORed.
            mDirtyFlags = 8L;
        }
        // Both includes are invalidated so that the full rebind reaches them as well.
        payType.invalidateAll();
        redAnim.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (payType.hasPendingBindings()) {
            return true;
        }
        if (redAnim.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Proxy is the only variable this layout accepts. Any other id returns false.
        if (BR.proxy == variableId) {
            setProxy((com.garrilix.feed.ui.fragment.FeedWithdrawFragment.ClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProxy(@Nullable com.garrilix.feed.ui.fragment.FeedWithdrawFragment.ClickHandler Proxy) {
        this.proxy = Proxy;
        synchronized(this) {
            // With bit 4 alone, executeBindings skips the text block and only calls
            // payType.setProxy.
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.proxy);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Index 0 and index 1 follow the order in the observed-field table. Any other
                // index returns false and triggers no rebind.
                return onChangePayType((com.garrilix.feed.databinding.WithdrawPayTypeBinding) object, fieldId);
            case 1 :
                return onChangeRedAnim((com.garrilix.feed.databinding.RedAnimLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePayType(WithdrawPayTypeBinding PayType, int fieldId) {
        // Only a whole-object change marks the bit. Bits 1 and 2 are not tested in
        // executeBindings, which binds each include on every pass anyway.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRedAnim(RedAnimLayoutBinding RedAnim, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to both includes so that all three bindings observe with one
        // lifecycle.
        payType.setLifecycleOwner(lifecycleOwner);
        redAnim.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock, so flags raised while binding runs
            // are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The proxy is read once so the whole pass uses a single value even if setProxy runs
        // concurrently.
        FeedWithdrawFragment.ClickHandler proxy = this.proxy;
        java.lang.String myLabelValue = null;
        // Left unassigned here. Both branches below assign these two, which Java's
        // definite-assignment rule requires before they are used further down.
        java.lang.String payTypeLabelValue;
        java.lang.String tipTextValue;

        // 0x8 is only set by invalidateAll; 0x4 marks a changed proxy
        if ((dirtyFlags & 0x8L) != 0) {
            java.lang.String amountLabel = TaskTextProvider.getAmountLabel();
            java.lang.String rewardName = TaskTextProvider.getRewardName();
            java.lang.String actionName = TaskTextProvider.getActionName();
            // Example: if getRewardName returns "R", myLabel shows the fixed prefix followed by
            // "R".
            myLabelValue = "我的" + rewardName;
            payTypeLabelValue = actionName + "方式：";
            java.lang.String actionAmountLabel = actionName + amountLabel;
            // Example: actionName "A" and amountLabel "M" give actionAmountLabel "AM", and tipText
            // "AM" followed by a full-width colon.
            tipTextValue = actionAmountLabel + "：";
        } else {
            // These nulls are never applied, because the block that sets the texts also requires
            // bit 8.
            tipTextValue = null;
            payTypeLabelValue = null;
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.topImage.setOnClickListener(mCallback4);
            TextViewBindingAdapter.setText(this.myLabel, myLabelValue);
            TextViewBindingAdapter.setText(this.payTypeLabel, payTypeLabelValue);
            // The rule text and the detail and rule labels are read from TaskTextProvider here.
            // They therefore reflect its values as of the last full rebind only.
            TextViewBindingAdapter.setText(this.ruleText, TaskTextProvider.getRuleText());
            this.actionView.setOnClickListener(mCallback1);
            TextViewBindingAdapter.setText(this.detailButton, TaskTextProvider.getActionName() + "明细");
            this.detailButton.setOnClickListener(mCallback3);
            TextViewBindingAdapter.setText(this.ruleButton, TaskTextProvider.getActionName() + "规则");
            this.ruleButton.setOnClickListener(mCallback2);
            TextViewBindingAdapter.setText(this.tipText, tipTextValue);
        }
        // 0xc covers bits 4 and 8. After setProxy alone, dirtyFlags is 0x4 and 0x4 & 0xc is
        // nonzero, so the new proxy reaches payType. After invalidateAll, the value is 0x8 and the
        // proxy is pushed again.
        if ((dirtyFlags & 0xcL) != 0) {
            this.payType.setProxy(proxy);
        }
        // The includes are bound on every pass, so their own pending changes are applied even when
        // only bit 1 or bit 2 was set here.
        executeBindingsOn(payType);
        executeBindingsOn(redAnim);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.garrilix.feed.ui.fragment.FeedWithdrawFragment.ClickHandler proxy = this.proxy;
        boolean proxyJavaLangObjectNull = false;



        // The check is done once on the local copy, so a setProxy(null) arriving after this line
        // cannot cause a call on null.
        proxyJavaLangObjectNull = (proxy) != (null);
        // The ids come from the constructor: 1 is on actionView, 2 on ruleButton, 3 on
        // detailButton and 4 on topImage. An unknown id matches no case and calls nothing.
        switch(sourceId) {
            case 1: {
                if (proxyJavaLangObjectNull) {
                    proxy.onWithdrawClick();
                }
                break;
            }
            case 2: {
                if (proxyJavaLangObjectNull) {
                    proxy.onRulesClick();
                }
                break;
            }
            case 3: {
                if (proxyJavaLangObjectNull) {
                    proxy.onDetailClick();
                }
                break;
            }
            case 4: {
                if (proxyJavaLangObjectNull) {
                    proxy.onCloseClick();
                }
                break;
            }
        }
    }
}

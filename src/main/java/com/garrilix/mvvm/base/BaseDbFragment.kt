package com.garrilix.mvvm.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import unnamed.LoadingDialogUtils

/**
 * Fragment base on a data-binding layout and a ViewModel, both taken from the type arguments: the
 * binding class's static `inflate` gives the view unless [layoutId] names a layout, the first type
 * argument is the ViewModel. Runs initView, createObserver and initData once the view exists, and
 * lazyLoadData on the first resume.
 */
abstract class BaseDbFragment<VM : ViewModel, DB : ViewDataBinding> : Fragment() {
    lateinit var mViewModel: VM
    lateinit var mDatabind: DB
    /** The hosting activity, set on attach. */
    lateinit var mActivity: AppCompatActivity
    /**
     * Cleared on the first onResume, so lazyLoadData runs once per fragment instance, not once per
     * recreated view.
     */
    private var firstResume = true

    /** The layout to inflate; 0 takes it from the binding type. */
    open fun layoutId(): Int = 0
    open fun initView(savedInstanceState: Bundle?) {}
    open fun createObserver() {}
    open fun initData() {}
    open fun lazyLoadData() {}
    open fun showLoading(message: String) = LoadingDialogUtils.showLoading(mActivity, message)
    open fun dismissLoading() = LoadingDialogUtils.dismissLoading()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host is not an AppCompatActivity.
        mActivity = context as AppCompatActivity
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A nonzero layoutId() goes through DataBindingUtil; 0 calls DB's static
        // inflate(LayoutInflater, ViewGroup, boolean) by reflection.
        mDatabind = if (layoutId() != 0) {
            DataBindingUtil.inflate(inflater, layoutId(), container, false)
        } else {
            (typeArguments()[1] as Class<*>)
                .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                .invoke(null, inflater, container, false) as DB
        }
        return mDatabind.root
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding follows the view's lifecycle, so its updates stop when the view is
        // destroyed.
        mDatabind.lifecycleOwner = viewLifecycleOwner
        // Scoped to this fragment, so the same ViewModel comes back after a configuration change.
        mViewModel = ViewModelProvider(this).get(typeArguments()[0] as Class<VM>)
        // Views first, then observers, then data, so data that arrives at once finds its observers
        // in place.
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            lazyLoadData()
        }
    }

    /** Opens [fragment] over this page, in its own [BaseReplaceFragmentActivity]. */
    fun startFragment(fragment: Fragment) = BaseReplaceFragmentActivity.startFragment(fragment, mActivity, null)

    /** True once the fragment is off its activity or the activity is finishing or destroyed. */
    fun isDetachedOrGone(): Boolean {
        val act = activity
        return act == null || act.isFinishing || act.isDestroyed || !isAdded || isDetached
    }

    /** The type arguments of the nearest generic superclass (VM, DB). */
    private fun typeArguments(): Array<Type> {
        var type: Type = javaClass.genericSuperclass
        // Walks up past non-generic subclasses; index 0 must be VM and 1 DB, and a chain with no
        // parameterized superclass throws.
        while (type !is ParameterizedType) type = (type as Class<*>).genericSuperclass
        return type.actualTypeArguments
    }
}

// Stand-in for JetpackMvvm's me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel (library not served here).
package me.hgj.jetpackmvvm.base.viewmodel

import androidx.lifecycle.ViewModel

/** Base of the view models that BaseVmDbFragment creates. */
open class BaseViewModel : ViewModel()

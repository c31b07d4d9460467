package com.garrilix.mvvm.base

/** The same base as [BaseDbFragment]; its subclasses name their layout by overriding layoutId(). */
typealias BaseVmDbFragment<VM, DB> = BaseDbFragment<VM, DB>

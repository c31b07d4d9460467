package com.garrilix.common.bean.qcjb

/** What a popup's bottom ad needs: whether to show it, its module name and an extra tag. */
data class BottomADParam(val show: Boolean, val moduleName: String, val extra: String)

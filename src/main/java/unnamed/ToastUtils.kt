package unnamed

/** Toasts under the name some screens use; see [com.garrilix.common.helper.ToastHelper]. */
typealias ToastUtils = com.garrilix.common.helper.ToastHelper

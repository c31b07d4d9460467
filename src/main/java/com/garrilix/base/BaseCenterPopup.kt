package com.garrilix.base

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.garrilix.ad.msdk.presenter.AdPresenter
import com.garrilix.common.app.AppState
import com.garrilix.common.bean.qcjb.BottomADParam
import com.lxj.xpopup.core.CenterPopupView

/** Centre popup base that can put a bottom ad into a container of its layout. */
open class BaseCenterPopup(context: Context) : CenterPopupView(context) {

    /** Shows the ad of [param] in [container] (a FrameLayout) unless ads are hidden. */
    fun showBottomAd(container: ViewGroup, param: BottomADParam) {
        // A popup built on a context that is not an Activity shows no ad.
        val activity = context as? Activity ?: return
        // The banner needs a FrameLayout. Any other container is skipped without notice.
        if (!param.show || AppState.isAdHidden() || container !is FrameLayout) return
        val presenter = AdPresenter.getInstance(activity)
        // The presenter is shared per activity, so each call overwrites the config and the last
        // popup's module wins.
        presenter.setAdConfig(param.show, param.moduleName, param.extra)
        presenter.showAd(activity, container)
    }
}

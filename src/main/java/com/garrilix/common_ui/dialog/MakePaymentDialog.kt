/*
 * Shows a full-screen popup in which a reward amount counts up from zero, colored by type, and
 * reports how the user left through one callback. onCreate logs a show event, applies the color
 * scheme, fills the title, starts the flip animation, wires the close and open buttons, and may
 * load a bottom ad. Close sends 0 and open sends 1. Each button handler clears needNotify before
 * dismissing, so onDismiss sends 2 only when the popup closes some other way.
 */
package com.garrilix.common_ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.hjq.shape.layout.ShapeConstraintLayout
import com.hjq.shape.view.ShapeTextView
import com.garrilix.ad.msdk.presenter.AdPresenter
import com.garrilix.common.app.AppState
import com.garrilix.common.base.BaseFullPopupView
import com.garrilix.common.widget.NumberFlipView
import com.garrilix.common_ui.R
import unnamed.ClickUtils
import unnamed.AppConfigStore
import unnamed.RewardNameUtil
import unnamed.SingleClick
import unnamed.EventReporter

@SuppressLint("ViewConstructor")
class MakePaymentDialog(context: Context,
                        private val amount: String,
                        private val type: Int = 0,
                        private val desc: String = "",
                        private val moduleType: String,
                        private val showBottomAd: Boolean,
                        private val btnType: Int? = 1,
                        private val buttonText: String? = "",
                        private val hideClose: Boolean? = false,
                        private var callback: (resultCode: Int) -> Unit,
) : BaseFullPopupView(context) {
    /**
     * Built once at construction from RewardNameUtil. onCreate replaces the shown text when
     * btnType is -1.
     */
    private var title = "你已获得" + RewardNameUtil.getRewardName()
    private var titleImageRes = R.mipmap.icon_make_payment_title
    /**
     * Cleared by both button handlers, so a single close never reports two codes.
     */
    private var needNotify = true

    override fun getPopupWidth(): Int {
        return 0
    }

    override fun getPopupHeight(): Int {
        return 0
    }

    /**
     * Any dismissal not started by the two buttons, for example a back press or an outside tap
     * handled by the base class, reaches the callback as code 2.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (needNotify) {
            callback.invoke(2)
        }
    }

    /**
     * Replaces the callback and returns this for chaining. onDismiss and the click handlers read
     * the field when they fire, so the latest callback set is the one that gets called.
     */
    fun setCallback(callback: (resultCode: Int) -> Unit): MakePaymentDialog {
        this.callback = callback
        return this
    }

    /**
     * Type 1 gives the green scheme with icon_wx_big. Any other value, including the default 0,
     * gives the blue scheme with icon_zhifubao. It uses findViewById, so it only works after the
     * layout exists, which is why onCreate calls it after super.onCreate.
     */
    private fun setType(type: Int) {
        when (type) {
            1 -> {
                findViewById<ShapeConstraintLayout>(R.id.subContentLay).shapeDrawableBuilder
                    .setSolidColor(Color.parseColor("#38C622"))//设置实心颜色
                    .setStrokeColor(Color.parseColor("#128400"))//设置描边颜色
                    .intoBackground()
                findViewById<ShapeTextView>(R.id.openIv).shapeDrawableBuilder
                    .setSolidColor(Color.parseColor("#38C622"))//设置实心颜色
                    .intoBackground()
                findViewById<TextView>(R.id.layTitleTv).setTextColor(Color.parseColor("#38C622"))
                findViewById<ImageView>(R.id.layTitleIv).setImageResource(R.mipmap.icon_wx_big)
                findViewById<NumberFlipView>(R.id.layAmountTv).setCharDefaultBackground(R.drawable.bg_ff17aa33_radius_6)
            }
            else -> {
                findViewById<ShapeConstraintLayout>(R.id.subContentLay).shapeDrawableBuilder
                    .setSolidColor(Color.parseColor("#1576FB"))//设置实心颜色
                    .setStrokeColor(Color.parseColor("#0055A5"))//设置描边颜色
                    .intoBackground()
                findViewById<ShapeTextView>(R.id.openIv).shapeDrawableBuilder
                    .setSolidColor(Color.parseColor("#1576FB"))//设置实心颜色
                    .intoBackground()
                findViewById<TextView>(R.id.layTitleTv).setTextColor(Color.parseColor("#1A8EFB"))
                findViewById<ImageView>(R.id.layTitleIv).setImageResource(R.mipmap.icon_zhifubao)
                findViewById<NumberFlipView>(R.id.layAmountTv).setCharDefaultBackground(R.drawable.bg_ff55adff_radius_6)

            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_payment
    }

    @SuppressLint("CutPasteId")
    override fun onCreate() {
        super.onCreate()
        EventReporter.onEvent(EventReporter.getShowMakePaymentPopup())
        setType(type)
        val titleView = findViewById<ImageView>(R.id.titleView)
        val layTitleTv = findViewById<TextView>(R.id.layTitleTv)
        val openIv = findViewById<TextView>(R.id.openIv)
        val descTv = findViewById<TextView>(R.id.descTv)
        val closeIv = findViewById<View>(R.id.closeIv)
        val guideAnim: LottieAnimationView = findViewById(R.id.guide_anim)
        layTitleTv.text = title
        titleView.setImageResource(titleImageRes)
        Log.e("devtag", "btnType:" + btnType)

        // A null btnType does not match here, so the guide animation, the button text and the
        // title all stay as they are.
        if (btnType == -1) {
            guideAnim.visibility = View.GONE
            openIv.text = buttonText
            layTitleTv.text = "请联系客服审核"
        }

        // A null hideClose counts as false, so the close button is shown.
        closeIv.visibility = if (hideClose == true) View.GONE else View.VISIBLE
        val layAmountTv = findViewById<NumberFlipView>(R.id.layAmountTv)
        // A non-numeric amount animates to 0.
        var moneyValue = amount.toFloatOrNull() ?: 0f
        // 金额越大步长越大，使翻动次数保持在30次以内
        var interval = 5f / 100
        // Because interval++ adds a whole 1, the step goes 0.05, 1.05, 2.05 and so on. For an
        // amount of 10: 10/0.05 = 200, then 10/1.05 ≈ 9.5, so the step is 1.05. For 100 the step
        // ends at 4.05 (100/3.05 ≈ 32.8, 100/4.05 ≈ 24.7). For 1 it stays 0.05, since 1/0.05 = 20.
        while (moneyValue / interval >= 30) {
            interval++
        }
        // Whole amounts of 100 or more show no decimals. For example, 150 gives "150", while 150.5
        // and 99 use two decimals.
        val format = if (moneyValue >= 100 && moneyValue - moneyValue.toInt() == 0f) "%.0f" else "%.2f"
        if (amount.split(".").size >= 2) {
            layAmountTv.setText(0f, moneyValue, 1000L, interval, format)
        } else {
            layAmountTv.setText(0f, moneyValue, 1000L, interval, format)
        }
        closeIv.setOnClickListener(object : View.OnClickListener {
            @SingleClick
            override fun onClick(view: View) {
                // Sends 0. Clearing needNotify first stops onDismiss from also sending 2.
                needNotify = false
                callback.invoke(0)
                dismiss()
            }
        })
        openIv.setOnClickListener(object : View.OnClickListener {
            @SingleClick
            override fun onClick(view: View) {
                // Beyond the SingleClick annotation, ClickUtils can also veto the tap. In that case
                // the dialog stays open and no code is sent.
                if (ClickUtils.isClickValid()) {
                    // Sends 1, with needNotify cleared for the same reason as on close.
                    needNotify = false
                    callback.invoke(1)
                    dismiss()
                }
            }
        })

        if (TextUtils.isEmpty(desc)) {
            findViewById<TextView>(R.id.descTv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.descTv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.descTv).text = desc
        }
        // This overrides the visibility set just above. descTv shows only when btnType is -1,
        // whatever desc holds, and it keeps any text set above.
        descTv.visibility = if (btnType == -1) View.VISIBLE else View.GONE
        // The ad loads only when the constructor flag and the app config switch are both on.
        if (showBottomAd && AppConfigStore.appConfigBean.isDialog_bottom_ad_switch()) {
            loadAd(rootView)
        }
    }

    private fun loadAd(view: View) {
        // Does nothing if the container is missing or the context is not an Activity. When ads are
        // hidden, INVISIBLE keeps the container's space in the layout.
        view.findViewById<FrameLayout>(R.id.adContainerFly)?.apply {
            if (AppState.isAdHidden()) {
                visibility = View.INVISIBLE
                return@apply
            }
            val activity = this@MakePaymentDialog.context as? Activity ?: return@apply
            val presenter = AdPresenter.getInstance(activity)
            presenter.setAdConfig(true, moduleType, "")
            presenter.showAd(activity, this)
        }
    }

}

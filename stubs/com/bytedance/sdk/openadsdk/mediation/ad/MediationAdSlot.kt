// Stand-in for the GroMore mediation ad slot of the Pangle ad SDK (com.bytedance.sdk.openadsdk),
// which can't be had: it only carries the settings LoaderRewardNoPlayAgainPresenter passes.
package com.bytedance.sdk.openadsdk.mediation.ad

/** Mediation settings of an ad request. */
class MediationAdSlot private constructor(val extras: Map<String, Any>) {
    class Builder {
        private val extras = mutableMapOf<String, Any>()
        /**
         * The SDK's builder keeps these settings; here they are ignored.
         */
        fun setMuted(muted: Boolean) = this
        fun setVolume(volume: Float) = this
        fun setBidNotify(notify: Boolean) = this
        fun setUseSurfaceView(use: Boolean) = this
        fun setExtraObject(key: String, value: Any) = apply { extras[key] = value }
        fun build() = MediationAdSlot(extras)
    }
}

// Stand-in for the GroMore mediation managers of the Pangle ad SDK (com.bytedance.sdk.openadsdk),
// which can't be had: the ecpm info and the reward-ad manager LoaderRewardNoPlayAgainPresenter reads.
package com.bytedance.sdk.openadsdk.mediation.manager

/** The winning network's bid for a shown ad (Java getters: getEcpm(), getSdkName(), ...). */
class MediationAdEcpmInfo(
    val sdkName: String?,
    val slotId: String?,
    val ecpm: String?,
    val reqBiddingType: Int,
    val levelTag: String?,
    val errorMsg: String?
)

/** The mediation state of a reward ad; [isReady] until it has been shown. */
class MediationRewardManager(val showEcpm: MediationAdEcpmInfo?) {
    internal var shown = false
    val isReady: Boolean get() = !shown
    val multiBiddingEcpm: List<MediationAdEcpmInfo?> get() = listOf(showEcpm)
    val adLoadInfo: Any get() = "stand-in load: ${showEcpm?.sdkName} ${showEcpm?.ecpm}"
}

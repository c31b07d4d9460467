package unnamed

import com.bytedance.sdk.openadsdk.TTAdManager

/** Entry to the ad SDK. */
object AdSdk {
    fun getAdManager() = TTAdManager
}

/** Ad slot ids. */
object AdConfig {
    fun rewardCodeId() = "reward_video_slot"
}

/** Old or new user: a user is old from the day after the first check on this install. */
object UserStatusUtils {
    fun isOldUser(): Boolean {
        // Whole UTC days since the epoch.
        val today = System.currentTimeMillis() / 86_400_000
        // 0 means not stored yet; the first call stores today and returns false. First day 19000,
        // checked on 19001: old.
        val first = SpUtils.getLong("KEY_FIRST_USE_DAY", 0).takeIf { it > 0 }
            ?: today.also { SpUtils.putLong("KEY_FIRST_USE_DAY", it) }
        return first < today
    }
}

/** The ad switch of the app config. */
object AdSwitch {
    fun isEnabled() = AppConfigStore.appConfigBean.isAd_switch()
}

/** The reward switch of the app config: 1 pays rewards without playing an ad. */
object AdSwitchConfig {
    fun getRewardGoldAdSwitch() = AppConfigStore.appConfigBean.reward_gold_ad_switch
}

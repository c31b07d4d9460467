package unnamed

import kotlin.random.Random

/**
 * Uses [NougatRandom] when the SDK level is unknown or at least 24, otherwise the base implementation.
 */
open class RandomProvider : BaseRandomProvider() {

    override val random: Random
        get() {
            return if (SdkVersion.isSdkAtLeast(24)) {
                NougatRandom()
            } else {
                super.random
            }
        }

    /**
     * Reads android.os.Build.VERSION.SDK_INT through reflection; null when it is missing or not positive.
     */
    private object SdkVersion {
        /**
         * Any reflection failure, a non-Int value or a value of 0 or below leaves sdkInt null.
         */
        private val sdkInt: Int? = runCatching {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        }.getOrDefault(null).let { if (it != null && it > 0) it else null }

        /**
         * An unknown SDK level counts as new enough.
         */
        fun isSdkAtLeast(expectedVersionCode: Int): Boolean = sdkInt == null || sdkInt >= expectedVersionCode
    }
}

package unnamed

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.Random

/** Gives the random source: Kotlin's default (the platform's) generator. */
open class BaseRandomProvider {
    open val random: Random = Random.Default
}

/** A Kotlin [Random] on the platform's per-thread generator, [ThreadLocalRandom]. */
class NougatRandom : Random() {
    /**
     * Keeps the high bitCount bits of a 32-bit draw; the mask makes bitCount 0 give 0, since
     * ushr(32) shifts by nothing.
     */
    override fun nextBits(bitCount: Int): Int =
        ThreadLocalRandom.current().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}

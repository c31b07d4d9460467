/*
 * Ad lifecycle callbacks: implementers must supply onAdClose, while show and reward default to
 * doing nothing.
 */
package unnamed

interface AdListener {
    fun onAdShow() {}

    fun onAdClose()

    fun onAdReward() {

    }
}

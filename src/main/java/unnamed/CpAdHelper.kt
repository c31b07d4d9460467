package unnamed

import android.app.Activity
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter

/** Shows an interstitial at a position. */
object CpAdHelper {
    fun showCpAd(activity: Activity?, position: Int) {
        // No activity, no ad.
        activity ?: return
        InterFullSinglePresenter.getInstance(activity).showAd(position, object : AdListener {
            // Closing the ad leads to nothing further.
            override fun onAdClose() {}
        }, activity)
    }
}

/** Interstitial positions that have a name. */
object CpAdPositions {
    const val SMALL_RED_PACKET = 10017
}

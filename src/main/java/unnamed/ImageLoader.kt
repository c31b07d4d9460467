package unnamed

import android.content.Context
import android.widget.ImageView
import com.garrilix.feed.R

/** Image loader without network images: shows a placeholder and keeps the url as the content description. */
object ImageLoader {
    fun load(context: Context, url: String?, view: ImageView) {
        // The url is never fetched; every call shows the placeholder.
        view.setImageResource(R.drawable.home_image_placeholder)
        view.contentDescription = url
    }
}

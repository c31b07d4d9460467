package unnamed

/** BRVAH's item click listener under the app's name. */
typealias ItemClickListener = com.chad.library.adapter.base.listener.OnItemClickListener

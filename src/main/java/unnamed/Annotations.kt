package unnamed

/** Marks a click handler as guarded against double taps (documentation only). */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleClick

/** Names a tracked click: what it is, its event key and its page. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class TrackClick(val desc: String, val key: String, val name: String)

package unnamed

/**
 * Subclasses supply search over a list for an Int key.
 */
abstract class ListSearcher<T> {
    abstract fun search(list: List<T>, key: Int): Int

    /**
     * Not implemented here; always throws [NullPointerException].
     */
    fun insertionPoint(key: Int): Int {
        throw NullPointerException()
    }
}

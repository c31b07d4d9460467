package unnamed

/** Told when a dialog is dismissed. */
interface DismissCallback {
    /**
     * Carries no result, so every kind of dismiss looks the same.
     */
    fun onDismissed()
}

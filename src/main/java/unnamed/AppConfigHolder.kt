package unnamed

/** Other names of [AppConfigStore.appConfigBean]. */
object AppConfigHolder {
    val config get() = AppConfigStore.appConfigBean
    val appConfig get() = AppConfigStore.appConfigBean
}

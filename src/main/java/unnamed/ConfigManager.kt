package unnamed

/** Another name of [AppConfigStore.appConfigBean]. */
object ConfigManager {
    val config get() = AppConfigStore.appConfigBean
}

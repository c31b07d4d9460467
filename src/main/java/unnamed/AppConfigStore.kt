package unnamed

import com.garrilix.common.bean.AppConfigBean
import com.garrilix.common.network.ApiClient
import com.garrilix.common.network.Status

/** The one place the app config is kept; [load] fetches it from the server's `app/config`. */
object AppConfigStore {
    var appConfigBean: AppConfigBean = AppConfigBean()

    fun load(done: (() -> Unit)? = null) {
        ApiClient.post<AppConfigBean>("app/config", emptyMap(), AppConfigBean::class.java) { result ->
            if (result.status == Status.SUCCESS) result.data?.let { appConfigBean = it }
            // Runs after every answer, success or not.
            done?.invoke()
        }
    }
}

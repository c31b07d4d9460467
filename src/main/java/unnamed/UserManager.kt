package unnamed

import com.garrilix.common.app.AppState

/** The signed-in user; the id is kept in [AppState]. */
object UserManager {
    fun getInstance() = this
    val userId: String? get() = AppState.getUserId()
}

/*
 * Saves and reads the user's name and avatar url through SpUtils, using one shared instance from
 * getInstance.
 */
package unnamed

/** The signed-in user's name and avatar url, kept in SpUtils. */
class UserInfoCache private constructor() {
    /**
     * Null is saved as an empty string.
     */
    fun setUserName(name: String?) = SpUtils.putString(KEY_NAME, name ?: "")

    fun setUserPic(pic: String?) = SpUtils.putString(KEY_PIC, pic ?: "")

    /**
     * Declared nullable but never null, since SpUtils.getString falls back to its default.
     */
    fun getNickName(): String? = SpUtils.getString(KEY_NAME, "")

    fun getAvatar(): String? = SpUtils.getString(KEY_PIC, "")

    companion object {
        private const val KEY_NAME = "USER_INFO_NAME"
        private const val KEY_PIC = "USER_INFO_PIC"
        private val instance = UserInfoCache()

        @JvmStatic
        fun getInstance() = instance
    }
}

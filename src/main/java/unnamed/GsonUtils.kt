package unnamed

import com.google.gson.Gson

/** JSON through one Gson. */
object GsonUtils {
    /**
     * Gson is reusable across threads, so one instance serves all.
     */
    private val gson = Gson()
    /** The object read from [json]; null for a null or empty text. */
    fun <T> fromJson(json: String?, clazz: Class<T>): T? = gson.fromJson(json, clazz)
    /**
     * Null gives the text "null".
     */
    fun toJson(any: Any?): String = gson.toJson(any)
}

package unnamed

import com.garrilix.common.bean.GoldBean
import com.garrilix.common.network.ApiClient
import com.garrilix.common.network.Status

/** Result of a request: [onSuccess] with the server's code, [onFail] when the network failed. */
interface ResultCallback<T> {
    fun onSuccess(result: T?, errorCode: Int)
    fun onFail(errMsg: String, code: Int)
}

/** Asks the server (`reward/double`) to double a reward; a refused request carries its message. */
class GoldRequest(private val callback: ResultCallback<GoldBean>) {
    fun requestDouble(userId: String?, did: String, taskId: String) {
        val params = mapOf("user_id" to userId, "did" to did, "task_id" to taskId)
        ApiClient.post<GoldBean>("reward/double", params, GoldBean::class.java) {
            // A refused request still goes to onSuccess, with a GoldBean holding only the message,
            // plus the server's code.
            when {
                // Success always reports 200, whatever code the server sent.
                it.status == Status.SUCCESS -> callback.onSuccess(it.data, 200)
                // -1 marks a network failure; a missing message becomes "".
                it.code == -1 -> callback.onFail(it.msg ?: "", it.code)
                else -> callback.onSuccess(GoldBean(msg = it.msg), it.code)
            }
        }
    }
}

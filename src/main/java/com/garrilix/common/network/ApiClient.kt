/*
 * Sends each request as a JSON POST on a two-thread pool of daemon threads and always delivers an
 * ApiResult on the main looper, whether the call succeeded or failed. post builds the URL and
 * catches failures, turning IO errors and runtime errors into ERROR results with code -1. request
 * does the HTTP exchange and parses the answer envelope.
 */
package com.garrilix.common.network

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.IOException
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * The app's request layer: posts params as JSON to [baseUrl] + path on a background thread and hands
 * the `{"code","msg","data"}` answer to the callback on the main looper.
 */
object ApiClient {
    /** The server setting; tests and the start point it at the in-process server. */
    @Volatile
    var baseUrl: String = "http://127.0.0.1:8080/"

    private val gson = Gson()
    private val executor = Executors.newFixedThreadPool(2) { r -> Thread(r, "api-client").apply { isDaemon = true } }

    fun <T> post(path: String, params: Map<String, Any?>, type: Type, callback: (ApiResult<T>) -> Unit) {
        // The URL is built before the task is queued, so changing baseUrl after this call does not
        // redirect a request that is already pending.
        val url = baseUrl + path
        executor.execute {
            val result = try {
                request<T>(url, gson.toJson(params), type)
            } catch (e: IOException) {
                ApiResult(Status.ERROR, code = -1, msg = "network error")
            } catch (e: RuntimeException) {
                ApiResult(Status.ERROR, code = -1, msg = "bad answer: ${e.message}")
            }
            Handler(Looper.getMainLooper()).post { callback(result) }
        }
    }

    private fun <T> request(url: String, body: String, type: Type): ApiResult<T> {
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.requestMethod = "POST"
            conn.connectTimeout = 5000
            conn.readTimeout = 15000
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            val answer = JsonParser.parseString(conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }).asJsonObject
            // A missing code is read as -1, so an answer without a code counts as an error. Only
            // code 200 goes on to parse data, and an absent data field gives null data with
            // SUCCESS status.
            val code = answer.get("code")?.asInt ?: -1
            // A msg that is an object, an array or JSON null is not a primitive, so it becomes
            // null here instead of failing the whole answer.
            val msg = answer.get("msg")?.takeIf { it.isJsonPrimitive }?.asString
            if (code != 200) return ApiResult(Status.ERROR, code = code, msg = msg)
            return ApiResult(Status.SUCCESS, gson.fromJson<T>(answer.get("data"), type), code, msg)
        } finally {
            // This runs whether the request returns normally, returns an error result or throws.
            conn.disconnect()
        }
    }
}

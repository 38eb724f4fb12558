package app.shortcuts

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import dralalio.launcher.util.ServerConnectionException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * The analytics server's data takeout: asks the server for the data it processed of this install,
 * sending the install's id and the device's clock, and gets the link to download it. The server's
 * address is the system property [SERVER_URL_PROPERTY]. An error reply throws [TakeoutException], a
 * reply that can't be read SerializationException, no connection or a server error
 * ServerConnectionException.
 */
class TakeoutApi(context: Context, private val preferences: SharedPreferences) {
    /** The device's state that a request depends on. */
    val state = DeviceState(context)

    class DeviceState(private val context: Context) {
        @Suppress("DEPRECATION")
        fun isNetworkAvailable() = context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected == true
    }

    class Response(val url: String)

    /** The server's error types; one this app doesn't know reads as UNKNOWN. */
    enum class ErrorType { UNKNOWN, INVALID_REQUEST, UNAUTHORIZED, TOO_MANY_REQUESTS, CLOCK_NOT_IN_SYNC, NOTHING_PROCESSED }

    class Error(val type: ErrorType, val message: String)

    class TakeoutException(val error: Error) : Exception(error.message)

    /** The id the analytics server knows this install by, made at the first request. */
    val instanceId: String
        get() = preferences.getString(KEY_INSTANCE_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_INSTANCE_ID, it).apply() }

    suspend fun requestData(): Response = withContext(Dispatchers.IO) {
        val request = JSONObject().put("id", instanceId).put("time", System.currentTimeMillis()).toString()
        val body = try {
            val connection = URL(System.getProperty(SERVER_URL_PROPERTY) + "/takeout").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write(request.toByteArray()) }
            val status = connection.responseCode
            if (status >= 500) throw ServerConnectionException(true, null)
            (if (status < 400) connection.inputStream else connection.errorStream).use { it.bufferedReader().readText() }
        } catch (e: IOException) {
            throw ServerConnectionException(false, e)
        }
        val reply = try {
            JSONObject(body)
        } catch (e: JSONException) {
            throw SerializationException("Unreadable takeout reply: $body", e)
        }
        reply.optJSONObject("error")?.let { error ->
            val type = ErrorType.entries.find { it.name == error.optString("type") } ?: ErrorType.UNKNOWN
            throw TakeoutException(Error(type, error.optString("message")))
        }
        Response(reply.optString("url").ifEmpty { throw SerializationException("No url in the takeout reply: $body") })
    }

    companion object {
        const val SERVER_URL_PROPERTY = "launcher.analytics.url"
        const val KEY_INSTANCE_ID = "dralalio.launcher.key.ANALYTICS_INSTANCE_ID"
    }
}

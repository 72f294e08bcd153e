package im.whale.isd.common.http

import com.google.gson.JsonParseException
import org.json.JSONException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLException

/**
 * Turns any failure of a request flow into the AppException the view-models show: an AppException
 * stays as it is, HTTP errors keep their status, the rest map onto the codes of [Error].
 */
object ExceptionHandle {

    fun handleException(e: Throwable?): AppException {
        return when (e) {
            null -> AppException(Error.UNKNOWN, null)
            is AppException -> e
            is retrofit2.HttpException -> AppException(e.code(), e.message(), e.message(), e)
            is JsonParseException, is JSONException, is ParseException, is IllegalStateException ->
                AppException(Error.PARSE_ERROR, e)
            is SocketTimeoutException -> AppException(Error.TIMEOUT_ERROR, e)
            is SSLException -> AppException(Error.SSL_ERROR, e)
            is ConnectException, is UnknownHostException, is java.io.IOException -> AppException(Error.NETWORK_ERROR, e)
            else -> AppException(Error.UNKNOWN, e)
        }
    }
}

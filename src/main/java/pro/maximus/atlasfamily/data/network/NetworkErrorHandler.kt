package pro.maximus.atlasfamily.data.network

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import pro.maximus.atlasfamily.data.Resource
import pro.maximus.atlasfamily.util.getError

/**
 * Maps a failed call to an error Resource carrying getError's message.
 */
object NetworkErrorHandler {
    /**
     * An unresolved host or a timeout becomes NO_INTERNET, and every other throwable becomes
     * ERROR. data is passed through unchanged.
     */
    fun <T> handleError(e: Throwable, data: T?): Resource<T> = when (e) {
        is UnknownHostException, is SocketTimeoutException ->
            Resource.noInternet(getError(e), data)
        else -> Resource.error(getError(e), data)
    }
}

package pro.maximus.atlasfamily.data.network

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.Resource
import pro.maximus.atlasfamily.util.getError

/**
 * Maps a failed call to an error Resource, with the same message rules as getError.
 */
object NetworkErrorHandler {
    fun <T> handleError(e: Throwable, data: T?): Resource<T> = when (e) {
        is UnknownHostException, is SocketTimeoutException ->
            Resource.noInternet(App.getString(R.string.no_internet_connection), data)
        else -> Resource.error(getError(e), data)
    }
}

/*
 * Checks how NetworkErrorHandler.handleError and getError turn a failure into a Resource status
 * and a user message. Lookup and timeout exceptions both map to NO_INTERNET with a fixed text. An
 * HttpException whose body is JSON yields that body's message. Any other exception yields its own
 * message after an Error: prefix.
 */
package pro.maximus.atlasfamily.data

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import pro.maximus.atlasfamily.AppTestBase
import pro.maximus.atlasfamily.data.network.NetworkErrorHandler
import pro.maximus.atlasfamily.util.getError
import retrofit2.HttpException
import retrofit2.Response

class NetworkErrorTest : AppTestBase() {

    /**
     * Builds an HttpException with status 422 and a JSON-typed body holding the given string, so
     * each test changes only the body's content.
     */
    private fun httpError(body: String) = HttpException(
        Response.error<Any>(422, ResponseBody.create(MediaType.parse("application/json"), body))
    )

    @Test
    fun lookupAndTimeoutFailuresMeanNoInternet() {
        // Both exception types must give the same result from both entry points: the Resource from
        // handleError and the plain string from getError.
        for (e in listOf(UnknownHostException(), SocketTimeoutException())) {
            val resource = NetworkErrorHandler.handleError<Int>(e, null)
            assertEquals(Resource.Status.NO_INTERNET, resource.status)
            assertEquals("No internet connection", resource.message)
            assertEquals("No internet connection", getError(e))
        }
    }

    @Test
    fun httpErrorsShowTheServersMessage() {
        val resource = NetworkErrorHandler.handleError<Int>(httpError("""{"message":"Wrong code"}"""), null)
        assertEquals(Resource.Status.ERROR, resource.status)
        assertEquals("Wrong code", resource.message)
        // An HTML body has no message field to read, so the expected text comes from the exception
        // itself rather than from the body.
        assertEquals("Error: Response.error()", getError(httpError("<html>bad gateway</html>")))
    }

    @Test
    fun otherFailuresShowTheirOwnMessage() {
        val resource = NetworkErrorHandler.handleError<Int>(IllegalStateException("broken"), null)
        assertEquals(Resource.Status.ERROR, resource.status)
        assertEquals("Error: broken", resource.message)
    }
}

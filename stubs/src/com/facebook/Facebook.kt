// Stand-in for the Facebook SDK core (not served here): only the classes and members util/FacebookAuth.kt calls.
// The profile a Graph "me" request returns is the JSON handed to GraphRequest.profileJson by a test or the run.
package com.facebook

import android.content.Intent
import android.os.Bundle
import java.util.Date
import org.json.JSONObject

class AccessToken @JvmOverloads constructor(
    val token: String,
    val userId: String = "",
    val expires: Date? = null
) {
    val isExpired: Boolean
        get() = expires != null && Date().after(expires)

    companion object {
        private var current: AccessToken? = null

        @JvmStatic
        fun getCurrentAccessToken(): AccessToken? = current

        @JvmStatic
        fun setCurrentAccessToken(accessToken: AccessToken?) {
            current = accessToken
        }
    }
}

/** Logins are answered at once (see LoginManager), so there are no activity results to route. */
interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false
        }
    }
}

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)

    fun onCancel()

    fun onError(error: FacebookException)
}

open class FacebookException(message: String? = null) : RuntimeException(message)

class GraphRequest private constructor(private val callback: GraphJSONObjectCallback?) {

    fun interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject?, response: GraphResponse?)
    }

    var parameters: Bundle = Bundle()

    /** Answers with [profileJson], or an empty object when none was handed. */
    fun executeAndWait(): GraphResponse {
        // The token and parameters are ignored and no network call is made, so this never fails,
        // unlike a real Graph request.
        val response = GraphResponse(JSONObject(profileJson ?: "{}"))
        callback?.onCompleted(response.jsonObject, response)
        return response
    }

    companion object {
        /** The "me" profile, e.g. {"id":"1","name":"A B","email":"a@b.c","picture":{"data":{"url":"…"}}}. */
        @JvmStatic
        var profileJson: String? = null

        @JvmStatic
        fun newMeRequest(accessToken: AccessToken?, callback: GraphJSONObjectCallback?): GraphRequest = GraphRequest(callback)
    }
}

class GraphResponse(val jsonObject: JSONObject)

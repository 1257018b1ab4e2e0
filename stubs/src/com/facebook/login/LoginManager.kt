// Stand-in for the Facebook SDK login (not served here): only the classes and members util/FacebookAuth.kt calls.
// A login answers at once with the token handed to LoginManager.nextAccessToken by a test or the run,
// otherwise it is cancelled.
package com.facebook.login

import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {

    private val callbacks = mutableMapOf<CallbackManager, FacebookCallback<LoginResult>>()

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        callbacks[callbackManager] = callback
    }

    fun unregisterCallback(callbackManager: CallbackManager) {
        callbacks.remove(callbackManager)
    }

    /**
     * Answers at once and ignores the permissions. The real SDK opens a login screen first.
     */
    fun logInWithReadPermissions(fragment: Fragment, permissions: Collection<String>) {
        val token = nextAccessToken
        if (token != null) AccessToken.setCurrentAccessToken(token)
        callbacks.values.toList().forEach { callback ->
            if (token != null) callback.onSuccess(LoginResult(token)) else callback.onCancel()
        }
    }

    fun logOut() {
        AccessToken.setCurrentAccessToken(null)
    }

    companion object {
        private val instance = LoginManager()

        /** The token the next logins answer with; null makes them cancelled. */
        @JvmStatic
        var nextAccessToken: AccessToken? = null

        @JvmStatic
        fun getInstance(): LoginManager = instance
    }
}

/*
 * Wraps the Facebook SDK login flow in a coroutine Deferred and turns the logged-in user's Graph
 * profile into a SocialAccount. A single shared CallbackManager links the pieces.
 * loginWithPermissionsAsync registers a one-shot callback on it and starts the login. The host
 * must then pass its onActivityResult data to setResult so the callback can settle the Deferred.
 * After awaiting the LoginResult, getFacebookData fetches the requested profile fields.
 */
package pro.maximus.atlasfamily.util

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import pro.maximus.atlasfamily.data.model.SocialAccount
import timber.log.Timber

class FacebookAuth {
    /**
     * Each value holds a Graph API field name for the "fields" parameter, and IMAGE uses
     * field-expansion syntax to ask for the large picture.
     */
    enum class Permissions(val permissionName: String) {
        ID("id"),
        EMAIL("email"),
        NAME("first_name"),
        FULL_NAME("name"),
        LINK("link"),
        IMAGE("picture.type(large)")
    }

    companion object {
        /**
         * Shared by every login call, and setResult must forward results to this same instance or
         * no callback fires.
         */
        internal val callbackManager: CallbackManager = CallbackManager.Factory.create()

        fun loginWithPermissionsAsync(fragment: Fragment): Deferred<LoginResult> {
            val deferred = CompletableDeferred<LoginResult>()

            // Every outcome unregisters this callback before it settles the deferred, so it
            // handles one login only.
            LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    LoginManager.getInstance().unregisterCallback(callbackManager)
                    deferred.complete(result)
                    setSocial("fb")
                }

                override fun onCancel() {
                    LoginManager.getInstance().unregisterCallback(callbackManager)
                    // Cancelling makes await throw CancellationException rather than return a
                    // result.
                    deferred.cancel()
                }

                override fun onError(error: FacebookException) {
                    Timber.d("onError, " + "error: " + error)
                    // If a token is already present, logging out clears it before the failure is
                    // reported to the awaiting caller.
                    val accessToken = AccessToken.getCurrentAccessToken()
                    accessToken?.let {
                        LoginManager.getInstance().logOut()
                    }
                    LoginManager.getInstance().unregisterCallback(callbackManager)
                    deferred.completeExceptionally(error)
                }
            })

            // Only starts the flow; the deferred stays pending until setResult feeds the activity
            // result back.
            LoginManager.getInstance().logInWithReadPermissions(
                fragment,
                listOf("email", "public_profile")
            )

            return deferred
        }

        /**
         * The request runs through executeAndWait, which blocks the calling thread until the
         * response arrives.
         */
        suspend fun getFacebookData(
            result: LoginResult,
            permissions: List<Permissions>
        ): SocialAccount {
            // The response is read synchronously below, so the callback does nothing.
            val request = GraphRequest.newMeRequest(
                result.accessToken, { _, _ -> }
            )
            val fields = StringBuilder()
            // Joins field names with commas, so [ID, EMAIL, IMAGE] becomes
            // "id,email,picture.type(large)".
            permissions.forEachIndexed { index, perm ->
                fields.append(perm.permissionName + if (index < permissions.size - 1) "," else "")
            }
            val parameters = bundleOf("fields" to fields.toString())
            request.parameters = parameters
            Timber.d("fields.toString(): $fields")
            val response = request.executeAndWait()

            val jsonObj = response.jsonObject
            // The id is required: getString throws JSONException when it is absent, unlike the
            // optional fields below.
            val f_Id = jsonObj.getString("id")
            val acc = SocialAccount(f_Id)
            acc.social = "fb"
            acc.accessToken = result.accessToken.token

            // Missing or blank fields are stored as null rather than as empty strings.
            acc.name = jsonObj.optString(FacebookAuth.Permissions.FULL_NAME.permissionName, "")
                .let { if (it.isNullOrBlank()) null else it }
            acc.email = jsonObj.optString(FacebookAuth.Permissions.EMAIL.permissionName, "")
                .let { if (it.isNullOrBlank()) null else it }
            acc.link =
                jsonObj.optString(FacebookAuth.Permissions.LINK.permissionName, "").let { if (it.isNullOrBlank()) null else it }
            // The URL is nested as picture.data.url, and a missing level at any depth leaves image
            // null.
            val avatar = jsonObj.optJSONObject("picture")
            acc.image =
                avatar?.optJSONObject("data")?.optString("url", "")
                    .let { if (it.isNullOrBlank()) null else it }
            return acc
        }

        fun getAccessToken(): AccessToken? {
            val access=AccessToken.getCurrentAccessToken()
            // Returns the current token only when one exists and has not expired.
            return    if (access==null||access.isExpired)
                null
            else
                access


        }

        fun logout() {
            LoginManager.getInstance().logOut()
        }

        /**
         * Must be called from the host's onActivityResult for the login callback above to run.
         */
        fun setResult(requestCode: Int, resultCode: Int, data: Intent) {
            callbackManager.onActivityResult(requestCode, resultCode, data)

        }


    }
}

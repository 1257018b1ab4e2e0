// Stand-in for Google Sign-In (play-services-auth, kept off the classpath): only the classes and members this app calls.
// Sign-in answers with the account handed to GoogleSignIn.signedInAccount by a test or the run;
// without one it fails like a cancelled sign-in. Task and ApiException are the real ones.
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {

    /** The account the next sign-ins answer with; null makes them fail as cancelled. */
    @JvmStatic
    var signedInAccount: GoogleSignInAccount? = null

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient()

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val account = signedInAccount ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.CANCELED)))
        return Tasks.forResult(account)
    }
}

class GoogleSignInAccount(
    val id: String? = null,
    val email: String? = null,
    val givenName: String? = null,
    val familyName: String? = null,
    val photoUrl: Uri? = null,
    val idToken: String? = null
)

class GoogleSignInClient internal constructor() {

    /** The sign-in screen's intent; its result is read through GoogleSignIn.getSignedInAccountFromIntent. */
    val signInIntent: Intent
        get() = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")

    /**
     * Completes at once without clearing signedInAccount, so later sign-ins still answer with that
     * account.
     */
    fun signOut(): Task<Void> = Tasks.forResult(null)
}

class GoogleSignInOptions private constructor() {

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions()
    }

    class Builder(options: GoogleSignInOptions) {
        fun requestIdToken(serverClientId: String): Builder = this

        fun requestEmail(): Builder = this

        fun build(): GoogleSignInOptions = GoogleSignInOptions()
    }
}

/*
 * Runs the login screen's logic: phone-and-password login, Facebook and Google sign-in against the
 * backend, and signing out of whichever social provider was stored. Every outcome is written as a
 * new copy of the immutable State into mState, whose setter publishes it through the LiveData.
 * Both social paths end in socialLogin, where a 401 response hands the account back with a
 * registration code instead of an error message. The observer clears the one-shot fields
 * afterwards through setNullSocial and setNullState, and the Google client is created only when it
 * is first needed.
 */
package pro.maximus.atlasfamily.ui.auth.login

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.api.UserApi
import pro.maximus.atlasfamily.data.model.SocialAccount
import pro.maximus.atlasfamily.data.model.User
import pro.maximus.atlasfamily.util.FacebookAuth
import pro.maximus.atlasfamily.util.GoogleNumberUtilPhoneValidator
import pro.maximus.atlasfamily.util.getError
import pro.maximus.atlasfamily.util.getErrorRegCode
import pro.maximus.atlasfamily.util.getPhoneNumber
import pro.maximus.atlasfamily.util.saveUser
import pro.maximus.atlasfamily.util.getSocial
import pro.maximus.atlasfamily.util.setSocial
import retrofit2.HttpException
import timber.log.Timber

class LoginVM(val userApi: UserApi) : ViewModel() {
    /**
     * Holds everything the screen shows. The error strings use "" for "no error". socialAccount,
     * success and message stay set until cleared, so an observer may see them again on each later
     * emission.
     */
    data class State(
        val phoneError: String = "",
        val passwordError: String = "",
        val socialAccount: SocialAccount? = null,
        val user: User? = null,
        val success: Boolean = false,
        val loading: Boolean = false,
        val message: String? = null
    )

    private val _state = MutableLiveData<State>()
    /**
     * Each assignment is pushed with LiveData.setValue, which must run on the main thread. That is
     * why socialLogin switches to Dispatchers.Main before writing here.
     */
    internal var mState = State()
        set(value) {
            field = value
            _state.value = value
        }
    val state: LiveData<State>
        get() = _state

    /**
     * Nothing is sent when validation fails, but validate() has already published the field
     * errors. The request runs in viewModelScope, so its result is written back on the main
     * thread.
     */
    fun login(phone: String, password: String) {
        if(validate(phone, password)) {
            mState = mState.copy(loading = true, message = null)
            viewModelScope.launch {
                runCatching {
                    userApi.loginUser(App.language, phone.getPhoneNumber(), password)
                }.onSuccess {
                    Timber.d("LOGIN SUCCESS, user: $it")
                    // The user is saved before success is published, so an observer reacting to
                    // success finds the user already stored.
                    it.saveUser()
                    mState = mState.copy(user = it, success = true, loading = false, message = null)
                }.onFailure {
                    mState = mState.copy(loading = false, message = getError(it))
                }
            }
        }
    }

    /**
     * Returns true only when all three checks pass. For example, a five-character password with a
     * valid phone gives false with only passwordError set.
     */
    private fun validate(phone: String, password: String): Boolean {
        var success = true
        // Errors from an earlier attempt are cleared here; the copy is stored either way, so
        // login() sets loading on a state without them.
        var newState = mState.copy(phoneError = "", passwordError = "", loading = false, message = null)
        if (password.length < 6) {
            newState = newState.copy(passwordError = App.getString(R.string.password_should_be_at_least_6_symbols))
            success = false
        }
        if(phone.isBlank()){
            newState = newState.copy(phoneError = App.getString(R.string.required_field))
            success = false
        }
        // This check runs even for a blank phone. When both phone checks fail, this message
        // replaces "required field".
        if(!GoogleNumberUtilPhoneValidator.validate(phone)){
            newState = newState.copy(phoneError = App.getString(R.string.incorrect_phone_number))
            success = false
        }
        mState = newState
        return success
    }

    /**
     * The Facebook login and profile fetch run on Dispatchers.IO. Any exception, including one
     * thrown from socialLogin's main-thread switch, reaches the catch below.
     */
    fun loginViaFb(fragment: Fragment) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    val result = FacebookAuth.loginWithPermissionsAsync(fragment).await()
                    val facebookData = FacebookAuth.getFacebookData(
                        result,
                        listOf(
                            FacebookAuth.Permissions.ID,
                            FacebookAuth.Permissions.NAME,
                            FacebookAuth.Permissions.FULL_NAME,
                            FacebookAuth.Permissions.IMAGE,
                            FacebookAuth.Permissions.EMAIL
                        )
                    )
                    Timber.d("fbProfile: $facebookData")
                    socialLogin(facebookData, "fb")
                }
            }catch (e: Exception) {
                e.printStackTrace()
                // A cancelled login shows nothing; any other failure is shown to the user.
                if (e !is CancellationException) mState = mState.copy(loading = false, message = getError(e))
            }
        }
    }

    /**
     * Must be called from a coroutine. It publishes loading on the main thread first, then starts
     * the backend call in a separate viewModelScope job, so the caller returns before the result
     * arrives.
     */
    internal suspend fun socialLogin(socialAccount: SocialAccount, social: String) {
        withContext(Dispatchers.Main) {
            mState = mState.copy(loading = true, message = null)
        }
        viewModelScope.launch {
            runCatching {
                // A null token throws inside runCatching and so ends in the failure branch with a
                // message. Any value of social other than "fb" takes the Google endpoint.
                val token = socialAccount.accessToken!!
                if (social == "fb")
                    userApi.loginViaFb(App.language, token, socialAccount.id)
                else
                    userApi.loginViaGoogle(App.language, token, socialAccount.id)
            }.onSuccess {
                Timber.d("REGISTRATION SUCCESS, user: $it")
                it.saveUser()
                mState = mState.copy(user = it, success = true, loading = false, message = null)
            }.onFailure {
                if(it is HttpException) {
                    if(it.code() != 401)
                        mState = mState.copy(loading = false, message = getError(it))
                    else {
                        // On 401 the account is handed back with the registration code from the error body
                        val regCode = getErrorRegCode(it)
                        socialAccount.regCode = regCode
                        Timber.d("account: $socialAccount")
                        // No message is set on this path, so observers get socialAccount with its
                        // regCode and no error.
                        mState = mState.copy(socialAccount = socialAccount, loading = false)
                    }
                } else
                    mState = mState.copy(loading = false, message = getError(it))
            }
        }
    }

    /**
     * Does nothing when no provider is stored. Any stored value other than "fb" is treated as
     * Google, and the stored provider is cleared right after the logout call starts, without
     * waiting for it to finish.
     */
    fun signOut(fragment: Fragment) {
        getSocial()?.let {
            Timber.d("getSocial, it: $it")
            if (it == "fb")
                fbLogOut()
            else
                googleLogOut(fragment)
            setSocial(null)
        }
    }

    /**
     * Only initGoogleClient assigns this, and it is first called from googleLogOut.
     */
    lateinit var mGoogleSignInClient: GoogleSignInClient

    fun googleLogOut(fragment: Fragment) {
        // Builds the client on first use, so sign-out works even if this ViewModel never created
        // one before.
        if (!::mGoogleSignInClient.isInitialized) {
            initGoogleClient(fragment)
        }
        mGoogleSignInClient.signOut()
            .addOnCompleteListener(fragment.requireActivity()) {
            }
    }

    fun fbLogOut() {
        FacebookAuth.logout()
    }

    /**
     * Asks for the default sign-in scope plus email, and ties the client to the fragment's
     * activity, which must be attached.
     */
    private fun initGoogleClient(fragment: Fragment) {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()

        mGoogleSignInClient = GoogleSignIn.getClient(fragment.requireActivity(), gso)
    }

    private val RC_SIGN_IN = 9001

    /**
     * getResult throws ApiException when sign-in failed; that case is only logged and leaves the
     * state unchanged. On success the provider is stored as "google" before the backend login, so
     * signOut later takes the Google branch.
     */
    fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            setSocial("google")
            // Missing account fields become empty strings rather than nulls.
            val personId = account?.id ?: ""
            Log.i("Google ID", personId)
            val personGivenName = account?.givenName ?: ""
            Log.i("Google First Name", personGivenName)
            val personFamilyName = account?.familyName ?: ""
            Log.i("Google Last Name", personFamilyName)
            val personEmail = account?.email ?: ""
            Log.i("Google Email", personEmail)
            val personPhotoUrl = account?.photoUrl.toString()
            Log.i("Google Profile Pic URL", personPhotoUrl)
            val idToken = account?.idToken ?: ""
            // Only whether a token arrived is logged, not the token itself.
            Log.i("Google ID Token", if (idToken.isEmpty()) "empty" else "received")
            val socialAccount = SocialAccount(
                id = personId,
                social = "google",
                accessToken = idToken,
                name = personGivenName,
                email = personEmail,
                image = personPhotoUrl
            )
            // socialLogin suspends, so it needs a coroutine here; the returned job is not kept.
            viewModelScope.launch {
                socialLogin(socialAccount, "google")
            }
        } catch (e: ApiException) {
            Log.e("failed code=", e.statusCode.toString())
        }
    }

    /**
     * Clears the account after the observer has acted on it, so the same account is not handled
     * again on a later emission.
     */
    fun setNullSocial() {
        mState = mState.copy(socialAccount = null)
    }

    /**
     * Resets the one-shot success flag and message while keeping user and the field errors.
     */
    fun setNullState() {
        mState = mState.copy(success = false, message = null)
    }
}

/*
 * Holds the profile screen's state and drives the user API calls that change it. Every assignment
 * to mState is pushed straight to the observed LiveData, so each copy() call reaches observers
 * once. Requests run in viewModelScope. Results are saved locally through saveUser and folded into
 * the state, and failures become a message through getError. logOutUser and editUser do nothing
 * until getCurrUser or getUserProfile has put a user into the state.
 */
package pro.maximus.atlasfamily.ui.profile

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.api.UserApi
import pro.maximus.atlasfamily.data.model.User
import pro.maximus.atlasfamily.data.model.requests.EditUserRequest
import pro.maximus.atlasfamily.util.GoogleNumberUtilPhoneValidator
import pro.maximus.atlasfamily.util.getError
import pro.maximus.atlasfamily.util.getPhoneNumber
import pro.maximus.atlasfamily.util.logOut
import pro.maximus.atlasfamily.util.saveUser
import pro.maximus.atlasfamily.util.getUser
import timber.log.Timber

class ProfileVM(val userApi: UserApi) : ViewModel() {

    /**
     * The setter is the only path to _state. Two assignments in a row emit two separate values,
     * and editUser relies on this.
     */
    private var mState = State()
        set(value) {
            field = value
            _state.value = value
        }

    /**
     * Observers get nothing until the first assignment to mState.
     */
    private val _state = MutableLiveData<State>()
    val state: LiveData<State> get() = _state

    /**
     * Reads the stored user without a network call, and sets user to null when none is stored.
     */
    fun getCurrUser() {
        mState = mState.copy(user = getUser())
    }

    /**
     * Sets loading before the request. On failure the user stays in the state and only loading and
     * message change.
     */
    fun logOutUser() {
        mState.user?.let {
            mState = mState.copy(loading = true)
            viewModelScope.launch {
                runCatching { userApi.logOut("Bearer ${it.token}") }.onSuccess {
                    Timber.d("LOG OUT SUCCESS")
                    logOut()
                    mState = mState.copy(loading = false, logOutSuccess = true)
                }.onFailure { mState = mState.copy(loading = false, message = getError(it)) }
            }
        }
    }

    /**
     * Reads the user from storage rather than from mState, so it works before getCurrUser has run.
     * Stale phone-change signals and messages are cleared before loading starts.
     */
    fun getUserProfile() {
        Timber.d("getUserProfile")
        getUser()?.let { user ->
            Timber.d("getUser()?.let")
            mState = mState.copy(
                needToChangePhone = null,
                loading = true,
                message = null
            )
            viewModelScope.launch {
                runCatching { userApi.getUser(App.language, "Bearer ${user.token}") }.onSuccess {
                    Timber.d("getUser success, it: $it")
                    // Carries the stored token onto the fetched user before saving. Later requests
                    // build their Bearer header from mState.user and need it.
                    it.token = user.token
                    it.saveUser()
                    mState = mState.copy(user = it, loading = false)
                }.onFailure { mState = mState.copy(loading = false, message = getError(it)) }
            }
        }
    }

    /**
     * The phone number is not sent with the edit request. After a successful save it is compared
     * with the current user's phone to decide whether a phone change must be signalled.
     */
    fun editUser(name: String, email: String, image: File?, phoneNumber: String) {
        Timber.d("editUser, name: $name, email: $email")

        val editUserRequest = EditUserRequest(name, email, image, phoneNumber)
        if (validate(editUserRequest)) {
            mState.user?.let { user ->
                mState = mState.copy(loading = true, message = null)
                viewModelScope.launch {
                    runCatching {
                        userApi.editUser(
                                App.language,
                                "Bearer ${user.token}",
                                editUserRequest.name,
                                editUserRequest.email,
                                if (image != null) {
                                    // Sent as the "User[image]" form field with the file name
                                    // image.jpg. The part is null when no image is picked.
                                    MultipartBody.Part.createFormData(
                                            "User[image]",
                                            "image.jpg",
                                            RequestBody.create(MediaType.parse("image/*"), image)
                                    )
                                } else null
                        )
                    }
                        .onSuccess {
                            it.token = user.token
                            it.saveUser()
                            // At this point mState.user is still the user from before the edit, so
                            // the comparison uses the old phone. When it differs, the normalized
                            // number is emitted instead of the success message.
                            if (checkIfNeedEditPhone(phoneNumber.getPhoneNumber())) {
                                mState = mState.copy(user = it, needToChangePhone = phoneNumber.getPhoneNumber(), loading = false)
                                // reset right away so the phone change is only signalled once
                                mState = mState.copy(needToChangePhone = null)
                            } else {
                                mState = mState.copy(user = it, loading = false, message = App.getString(
                                    R.string.editing_success))
                            }
                        }.onFailure { mState = mState.copy(loading = false, message = getError(it)) }
                }
            }
        }
    }

    /**
     * Returns false when the state has no user.
     */
    private fun checkIfNeedEditPhone(phone: String): Boolean {
        return mState.user?.let { user ->
            Timber.d("checkIfNeedEditPhone, phone: $phone , user.phone: ${user.phone}")
            phone != user.phone
        } ?: false
    }

    /**
     * Each failing check overwrites the error string for its field. Later checks on the same field
     * replace earlier messages, and every failure sets valid to false.
     */
    private fun validate(editUserProfile: EditUserRequest): Boolean {
        var valid = true
        // All field errors start cleared, and this copy is committed either way, so a valid form
        // clears the errors of an earlier attempt.
        var currentUserState = mState.copy(nameError = "", emailError = "", phoneError = "", loading = false)

        if(editUserProfile.name?.isBlank() == true) {
            valid = false
            currentUserState =
                currentUserState.copy(nameError = App.getString(R.string.required_field))
        }

        if(editUserProfile.email?.isBlank() == true) {
            valid = false
            currentUserState =
                currentUserState.copy(emailError = App.getString(R.string.required_field))
        }

        // A blank email also fails this pattern, so its error ends up as incorrect_email rather
        // than required_field.
        if (!Patterns.EMAIL_ADDRESS.matcher(editUserProfile.email).matches()) {
            valid = false
            currentUserState =
                currentUserState.copy(emailError = App.getString(R.string.incorrect_email))
        }

        if(editUserProfile.phoneNumber?.isBlank() == true) {
            valid = false
            currentUserState =
                currentUserState.copy(phoneError = App.getString(R.string.required_field))
        }

        // Runs after the blank check. Whenever the validator rejects the number,
        // incorrect_phone_number replaces required_field.
        if (!GoogleNumberUtilPhoneValidator.validate(editUserProfile.phoneNumber!!)) {
            valid = false
            currentUserState =
                currentUserState.copy(phoneError = App.getString(R.string.incorrect_phone_number))
        }

        // The checks replace the whole state, which also resets loading to false.
        mState = currentUserState

        return valid
    }

    /**
     * An empty error string means the field has no error, and a null message means nothing to
     * show. needToChangePhone carries a phone number only for the single emission made in
     * editUser.
     */
    data class State(
        val user: User? = null,

        val nameError: String = "",
        val emailError: String = "",
        val phoneError: String = "",
        val needToChangePhone: String? = null,
        val success: Boolean = false,

        val loading: Boolean = false,
        val message: String? = null,
        val logOutSuccess: Boolean? = null
    )

}

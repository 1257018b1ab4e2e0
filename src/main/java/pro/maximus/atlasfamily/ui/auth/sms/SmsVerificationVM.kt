/*
 * Backs the SMS code screen: every change to the private State goes through the mState setter,
 * which also publishes it on the LiveData that the screen observes. Callers must call setPhone
 * first, and setScenario before resendCode, because the requests read phone and scenario with !!.
 * Each action follows the same path: it validates the code where there is one, sets loading, and
 * calls UserApi in viewModelScope. A failure stores the text from getError in message, and a
 * verification that goes through sets success.
 */
package pro.maximus.atlasfamily.ui.auth.sms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.api.UserApi
import pro.maximus.atlasfamily.data.model.requests.SmsVerificationRequest
import pro.maximus.atlasfamily.util.getError
import pro.maximus.atlasfamily.util.getUser
import timber.log.Timber

class SmsVerificationVM(val userApi: UserApi) : ViewModel() {

    data class State(
        val codeError: String? = null,
        val scenario: String? = null,
        val phone: String? = null,
        val success: Boolean = false,
        val loading: Boolean = false,
        val message: String? = null
    )

    /**
     * The custom setter makes each copy() assignment also post the value to _state, so observers
     * get every intermediate State. No value is pushed until the first assignment.
     */
    private var mState = State()
        private set(value) {
            field = value
            _state.value = value
        }
    private val _state = MutableLiveData<State>()
    val state: LiveData<State>
        get() = _state

    fun setPhone(phone: String) {
        mState = mState.copy(phone = phone)
    }

    fun approveCode(code: String) {
        if (validateCode(code)) {
            // validateCode returned true here, so an empty codeError clears any earlier field
            // error, and message is reset so an old error isn't shown again.
            mState = mState.copy(codeError = "", loading = true, message = null)

            viewModelScope.launch {
                try {
                    userApi.approveUserPhone(App.language, SmsVerificationRequest(mState.phone!!, code))
                } catch (e: Throwable) {
                    mState = mState.copy(loading = false, message = getError(e))
                    return@launch
                }

                // This line is reached only when the call returns without throwing; any exception
                // goes through the catch and returns early.
                mState = mState.copy(success = true, loading = false)
            }
        }
    }

    fun resetPassword(code: String) {
        if (validateCode(code)) {
            mState = mState.copy(codeError = "", loading = true, message = null)

            viewModelScope.launch {
                try {
                    userApi.resetPassword(App.language, mState.phone!!, code)
                } catch (e: Throwable) {
                    Timber.e(e.toString())
                    mState = mState.copy(loading = false, message = getError(e))
                    return@launch
                }

                mState = mState.copy(success = true, loading = false)
            }
        }
    }

    fun changePhone(code: String) {
        if (validateCode(code)) {
            // If getUser() yields null, nothing happens: no state change and no request.
            getUser()?.also { user ->
                mState = mState.copy(codeError = "", loading = true, message = null)

                viewModelScope.launch {
                    try {
                        userApi.changePhone(App.language, "Bearer ${user.token}", mState.phone!!, code)
                    } catch (e: Throwable) {
                        Timber.e(e.toString())
                        mState = mState.copy(loading = false, message = getError(e))
                        return@launch
                    }

                    mState = mState.copy(success = true, loading = false)
                }
            }
        }
    }

    fun validateCode(code: String): Boolean {
        var valid = true
        // The candidate state is committed only when validation fails, so a valid code leaves
        // mState untouched here. For example, a code of "  " is blank, gets the required_field
        // text and returns false.
        var state = mState.copy(codeError = "")
        when {
            code.isBlank() -> {
                state = state.copy(codeError = App.getString(R.string.required_field))
                valid = false
            }
        }

        if (!valid) {
            mState = state
        }
        return valid
    }

    fun resendCode() {
        mState = mState.copy(codeError = "", loading = true, message = null)

        // Only "change_phone" uses the token-authenticated endpoint. Every other scenario,
        // including null, takes the generic branch, which needs scenario to have been set.
        when (mState.scenario) {
            "change_phone" -> {
                getUser()?.also { user ->
                    viewModelScope.launch {
                        try {
                            userApi.resendCodeChangePhone(App.language, "Bearer ${user.token}", mState.phone!!)
                        } catch (e: Throwable) {
                            mState = mState.copy(loading = false, message = getError(e))
                            return@launch
                        }

                        // Resending only clears loading and never sets success, so the screen does
                        // not treat a resend as a passed verification.
                        mState = mState.copy(loading = false)
                    }
                }
            }
            else -> {
                viewModelScope.launch {
                    try {
                        userApi.resendCode(App.language, mState.phone!!, mState.scenario!!)
                    } catch (e: Throwable) {
                        mState = mState.copy(loading = false, message = getError(e))
                        return@launch
                    }

                    mState = mState.copy(loading = false)
                }
            }
        }
    }

    fun setNullState() {
        // This clears the one-shot results but keeps phone and scenario. LiveData replays its
        // latest value to new observers, so a success or message left in place would be handled
        // again.
        mState = mState.copy(success = false, message = null)
    }

    fun setScenario(scenario: String) {
        mState = mState.copy(scenario = scenario)
    }

    /**
     * This requests the first code for the new phone number with the user's token. There is no
     * code to validate yet, so validateCode is skipped.
     */
    fun sendChangePhoneCode() {
        getUser()?.also { user ->
            mState = mState.copy(codeError = "", loading = true, message = null)

            viewModelScope.launch {
                try {
                    userApi.getChangePhoneCode(App.language, "Bearer ${user.token}", mState.phone!!)
                } catch (e: Throwable) {
                    mState = mState.copy(loading = false, message = getError(e))
                    return@launch
                }

                mState = mState.copy(loading = false)
            }
        }
    }
}

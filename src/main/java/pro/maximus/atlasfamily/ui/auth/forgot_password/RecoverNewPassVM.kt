/*
 * Keeps the state of the new-password step of password recovery and sends the new password to the
 * server. The screen first stores the phone and code with setPhoneCode; updatePassword then checks
 * the length, marks loading and calls the API in viewModelScope. Every change goes through
 * setMState, so the private copy and the published LiveData always match.
 */
package pro.maximus.atlasfamily.ui.auth.forgot_password

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.api.UserApi
import pro.maximus.atlasfamily.util.getError

import timber.log.Timber

class RecoverNewPassVM(val userApi: UserApi) : ViewModel() {
    /**
     * Working copy that every update builds on with copy(); the LiveData only mirrors it.
     */
    private var mState = State()

    private val _state: MutableLiveData<State> = MutableLiveData()
    val state: LiveData<State>
        get() = _state

    /**
     * Sets LiveData.value directly, so it must run on the main thread; viewModelScope launches on
     * the main dispatcher, so the callbacks below qualify.
     */
    private fun setMState(state: State) {
        mState = state
        _state.value = mState
    }

    fun setPhoneCode(phone: String, code: String) {
        Timber.d("setPhoneCode, phone: $phone")
        setMState(mState.copy(phone = phone, code = code))
    }

    fun updatePassword(password: String) {
        // validate publishes its own state, so a rejected password still shows its error without
        // starting a request.
        if (!validate(password)) return
        setMState(mState.copy(loading = true, message = null))
        viewModelScope.launch {
            runCatching {
                // If setPhoneCode was never called, the !! throws inside runCatching and the
                // failure branch runs. The same password is passed for both of the last two
                // arguments.
                userApi.updatePassword(
                    App.language,
                    mState.phone!!,
                    mState.code!!,
                    password,
                    password
                )
            }
                .onSuccess {
                    setMState(mState.copy(success = true, loading = false, message = null))
                }
                .onFailure {
                    setMState(mState.copy(success = false, loading = false, message = getError(it)))
                }
        }
    }

    fun validate(password: String): Boolean {
        var valid = true
        // The result is published either way, so passing validation clears a previous password
        // error.
        var mStateTemp = mState.copy(passwordError = "", loading = false, message = null)

        when {
            // For example, "12345" (5 characters) fails here, while "123456" passes.
            password.length < 6 -> {
                valid = false
                mStateTemp = mStateTemp.copy(
                    passwordError = App.getString(R.string.password_should_be_at_least_6_symbols)
                )
            }
            else -> {
                mStateTemp = mStateTemp.copy(passwordError = "")
            }
        }

        setMState(mStateTemp)

        return valid
    }

    data class State(
        val passwordError: String = "",
        val phone: String? = null,
        val code: String? = null,
        val success: Boolean = false,
        val loading: Boolean = false,
        val message: String? = null
    )
}

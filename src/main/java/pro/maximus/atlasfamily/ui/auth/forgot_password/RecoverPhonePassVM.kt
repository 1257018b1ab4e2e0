/*
 * Runs the phone step of password recovery: sendSms checks the number, marks the state as loading,
 * asks the user API for a reset code in the view model's coroutine scope, and then publishes
 * either success or an error message. Every change goes through setMState, which keeps the private
 * State copy and the LiveData value in step, so each update is built from the latest published
 * state. The number is stored only after the request succeeds, in the form returned by
 * getPhoneNumber, and is read back through getPhone.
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
import pro.maximus.atlasfamily.util.getPhoneNumber

class RecoverPhonePassVM(
    val userApi: UserApi
): ViewModel() {
    /**
     * Copies are made from this field rather than from the LiveData, whose value can still be null
     * before the first update.
     */
    private var mState: State = State()
    private val _state = MutableLiveData<State>()
    val state: LiveData<State>
        get() = _state

    private var userPhone: String? = null

    private fun setMState(value: State) {
        mState = value
        _state.value = mState
    }

    fun sendSms(phoneNumber: String) {
        if (!validate(phoneNumber)) return
        setMState(mState.copy(loading = true, message = null))
        viewModelScope.launch {
            val error = try {
                userApi.getResetCode(App.language, phoneNumber.getPhoneNumber())
                null
            } catch (t: Throwable) { t }
            if (error == null) {
                // This is stored only on success, so getPhone returns null until a code request
                // succeeds and then returns the last number that received one.
                userPhone = phoneNumber.getPhoneNumber()
                setMState(mState.copy(success = true, loading = false))
            } else setMState(mState.copy(loading = false, message = getError(error)))
        }
    }

    fun setNullState() = setMState(mState.copy(success = false, message = null))

    fun getPhone() = userPhone

    fun validate(phoneNumber: String): Boolean {
        var isValid = true
        // The state is published either way, so a passing check clears an earlier error
        var state = mState.copy(numberError = "", loading = false, message = null)
        if (phoneNumber.isBlank()) {
            isValid = false
            state = state.copy(numberError = App.getString(R.string.required_field))
        }
        setMState(state)
        return isValid
    }

    data class State(
        val numberError: String = "",
        val success: Boolean = false,
        val loading: Boolean = false,
        val message: String? = null
    )
}

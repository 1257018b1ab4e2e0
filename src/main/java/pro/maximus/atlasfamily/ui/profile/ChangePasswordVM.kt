/*
 * Sends one password change for the stored user and reports its progress as a stream of State
 * values. The private mState holds the last State published, so each copy() starts from it. The
 * LiveData alone begins with no value.
 */
package pro.maximus.atlasfamily.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.data.api.UserApi
import pro.maximus.atlasfamily.util.getError
import pro.maximus.atlasfamily.util.getUser

/**
 * Changes the signed-in user's password; the server checks the old one and the new one's rules.
 */
class ChangePasswordVM(val userApi: UserApi) : ViewModel() {
    private var mState = State()

    private val _state: MutableLiveData<State> = MutableLiveData()
    val state: LiveData<State>
        get() = _state

    private fun setMState(state: State) {
        mState = state
        // LiveData.value must be set on the main thread. viewModelScope runs on the main
        // dispatcher, so the results from the launched block are also set there.
        _state.value = mState
    }

    fun changePassword(oldPassword: String, newPassword: String) {
        // When no user is stored, this call does nothing and no State is published.
        getUser()?.let { user ->
            setMState(mState.copy(loading = true, message = null))
            viewModelScope.launch {
                runCatching {
                    // The stored token goes in the header as "Bearer <token>", with the app
                    // language as the first argument.
                    userApi.changePassword(App.language, "Bearer ${user.token}", oldPassword, newPassword)
                }
                    .onSuccess { setMState(mState.copy(success = true, loading = false)) }
                    .onFailure { setMState(mState.copy(loading = false, message = getError(it))) }
            }
        }
    }

    data class State(
        val success: Boolean = false,
        val loading: Boolean = false,
        val message: String? = null
    )
}

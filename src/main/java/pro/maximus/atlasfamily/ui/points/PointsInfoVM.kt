/*
 * Holds the points screen state and loads bonus info from the API for the signed-in user. Every
 * assignment to mState goes through its setter, which publishes the new state to the LiveData.
 * Observers therefore see each step: loading, then either the list or an error message. With no
 * user, nothing is requested and the state stays the same.
 */
package pro.maximus.atlasfamily.ui.points

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.model.BonusType
import pro.maximus.atlasfamily.util.getError
import pro.maximus.atlasfamily.util.getUser

class PointsInfoVM(val dataApi: DataApi) : ViewModel() {

    private val _state = MutableLiveData<State>()
    fun getState(): LiveData<State> = _state

    /**
     * The setter sets LiveData.value, which needs the main thread. The viewModelScope dispatcher
     * is the main one, so updates from the coroutine are fine.
     */
    private var mState = State()
        set(value) {
            field = value
            _state.value = value
        }

    init {
        // Publishes the default state so the first observer gets a state that is not loading and
        // has no list.
        _state.value = mState
    }

    fun getPointsInfo() {
        val user = getUser()
        if (user != null) {
            mState = mState.copy(bonuses = null, loading = true, message = null)
            viewModelScope.launch {
                runCatching {
                    dataApi.getBonusesInfo(App.language, "Bearer ${user.token}")
                }
                    .onSuccess {
                        // On failure, bonuses stay null as set when the load started, and only the
                        // message changes.
                        mState = mState.copy(bonuses = it, loading = false, message = null)
                    }
                    .onFailure { error ->
                        mState = mState.copy(loading = false, message = getError(error))
                    }
            }
        }
    }

    data class State(val bonuses: List<BonusType>? = null, val success: Boolean = false, val loading: Boolean = false, val message: String? = null)
}

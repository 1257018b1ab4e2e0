/*
 * Loads a place's menu categories and exposes loading, result and error as one State through
 * LiveData. getCategories marks loading first, then calls dataApi in viewModelScope, then stores
 * either the categories or an error message.
 */
package pro.maximus.atlasfamily.ui.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.model.MenuCategory
import pro.maximus.atlasfamily.util.getError

import timber.log.Timber

class MenuCategoryVM(val dataApi: DataApi) : ViewModel() {

    data class State(
        val categories: List<MenuCategory>? = null,
        val message: String? = null,
        val isLoading : Boolean = false
    )

    private var mState = State()
        set(value) {
            field = value
            /**
             * Every assignment pushes to observers. The initial State() skips this setter, so
             * state has no value until getCategories runs.
             */
            _state.value = value
        }

    private val _state = MutableLiveData<State>()

    val state: LiveData<State> get() = _state

    fun getCategories(placeId: Int) {
        Timber.d("getCategories, placeId: $placeId")
        mState = mState.copy(message = null, isLoading = true)
        viewModelScope.launch {
            runCatching {
                dataApi.getPlaceMenuCategories(App.language, placeId)
            }.fold(
                {
                    mState = mState.copy(categories = it, message = null, isLoading = false)
                },
                {
                    // On failure the previous categories stay in the State, and only the message
                    // and the loading flag change.
                    mState = mState.copy(message = getError(it), isLoading = false)
                }
            )
        }
    }
}

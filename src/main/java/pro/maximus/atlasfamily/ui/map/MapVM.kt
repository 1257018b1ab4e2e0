package pro.maximus.atlasfamily.ui.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.model.Place
import pro.maximus.atlasfamily.data.model.PlaceInformation
import pro.maximus.atlasfamily.util.getError

class MapVM(val dataApi: DataApi) :
    ViewModel() {

    /**
     * Every assignment pushes the new state to observers; MutableLiveData.value must be set on the
     * main thread, which viewModelScope's default dispatcher keeps.
     */
    private var mState = State()
        set(value) {
            field = value
            _state.value = field
        }

    private val _state = MutableLiveData<State>()
    val state: LiveData<State> get() = _state

    private var selectedPlace: Place? = null
    var places = ArrayList<Place>()
    private var placeJob: Job? = null

    fun setSelectedPlace(place: Place) {
        selectedPlace = place
    }

    fun getSelectedPlace() = selectedPlace

    fun getPlaceInfoById(placeId: Int) {
        // Clearing placeInfo and error first hides the previous card and stops an old error from
        // being shown again while the new request runs.
        mState = mState.copy(isLoading = true, placeInfo = null, error = null)
        // A request still running for an earlier tap is cancelled, so its answer never shows.
        placeJob?.cancel()
        placeJob = viewModelScope.launch {
            // Any exception from the request, including network failure, becomes an error message
            // in state instead of escaping the coroutine; a cancelled request just ends.
            runCatching { dataApi.getPlaceWithId(App.language, placeId) }.also { ensureActive() }.fold(
                onSuccess = {
                    mState = mState.copy(isLoading = false, error = null, placeInfo = it)
                },
                onFailure = {
                    mState = mState.copy(isLoading = false, error = getError(it), placeInfo = null)
                })
        }
    }

    /**
     * Holds one snapshot of the screen; isLoading, error and placeInfo are always replaced
     * together through copy.
     */
    data class State(
        val isLoading: Boolean = false,
        val error: String? = null,
        val placeInfo: PlaceInformation? = null
    )

}

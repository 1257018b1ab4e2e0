/*
 * Holds the screen state for one event and publishes it through LiveData. Every assignment to
 * mState pushes the new State to observers. getEventById first shows loading, then fetches the
 * event inside viewModelScope, then stores the result with loading cleared.
 */
package pro.maximus.atlasfamily.ui.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.launch

import pro.maximus.atlasfamily.data.Resource
import pro.maximus.atlasfamily.data.model.Event
import pro.maximus.atlasfamily.data.network.interactors.PlaceInteractor

class OneEventVM(private val placeInteractor: PlaceInteractor) : ViewModel() {

    /**
     * The initializer bypasses the setter, so observers get no value until the first assignment.
     */
    private var mState: State = State()
        set(value) {
            field = value
            _state.value = value
        }

    data class State(
            val event: Resource<Event> = Resource.unit(),
            val isLoading: Boolean = false
    )

    // state
    private val _state = MutableLiveData<State>()
    val state: LiveData<State> = _state

    // disposables
    private val disposable = CompositeDisposable()

    fun getEventById(eventId: Int) {
        mState = mState.copy(isLoading = true)
        viewModelScope.launch {
            val result = placeInteractor.getEventById(eventId)
            // The copy is taken from mState after the fetch returns, so it keeps any changes made
            // to mState while the fetch ran.
            mState = mState.copy(event = result, isLoading = false)
        }
    }
}

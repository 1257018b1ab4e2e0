/*
 * Holds the place-selection screen's data as one immutable State that is swapped for a modified
 * copy on each change. fetchPlaces loads places and main events through the interactor, and
 * getCurrentUser refreshes the stored user through the API and logs out when the request fails or
 * the user is not approved. Both run in viewModelScope and turn isLoading on before the work and
 * off when it ends. The map and list helpers only read the current State's places.
 */
package pro.maximus.atlasfamily.ui.place

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.gms.maps.model.LatLng

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.launch

import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.data.Resource
import pro.maximus.atlasfamily.data.api.UserApi
import pro.maximus.atlasfamily.data.model.Event
import pro.maximus.atlasfamily.data.model.Place
import pro.maximus.atlasfamily.data.model.User
import pro.maximus.atlasfamily.data.network.interactors.PlaceInteractor
import pro.maximus.atlasfamily.util.getUser
import pro.maximus.atlasfamily.util.logOut
import pro.maximus.atlasfamily.util.saveUser

import timber.log.Timber

class SelectPlaceVM(
    private val placeInteractor: PlaceInteractor,
    val userApi: UserApi
) : ViewModel() {

    val errorMsg = MutableLiveData<String>()
    val placesLD = MutableLiveData<List<Place>>()
    val eventsLD = MutableLiveData<List<Event>>()

    // Every state change is also published to the observable state
    internal var mState = State()
        private set(value) {
            field = value
            _state.value = value
        }

    /**
     * Stays empty until the first change after construction, because mState's initializer sets the
     * field directly without calling the setter.
     */
    private val _state = MutableLiveData<State>()
    val state: LiveData<State> = _state

    private val disposable = CompositeDisposable()

    fun fetchPlaces() {
        mState = mState.copy(isLoading = true)
        // viewModelScope runs on the main dispatcher, so the setter's LiveData value assignment
        // happens on the main thread.
        viewModelScope.launch {
            val places = placeInteractor.getPlaces()
            // Events are requested only after places return, and isLoading clears only when both
            // have come back.
            val events = placeInteractor.getMainEvents()
            mState = mState.copy(places = places, events = events, isLoading = false)
        }
    }

    fun getCurrentUser() {
        Timber.d("getCurrentUser")
        // With no stored user, the user is cleared and no request is sent.
        if (getUser() == null) {
            mState = mState.copy(user = null)
        }
        getUser()?.let {
            Timber.d("getUser()?.let")
            mState = mState.copy(isLoading = true)
            viewModelScope.launch {
                val result = kotlin.runCatching {
                    userApi.getUser(
                        App.language,
                        "Bearer ${it.token}",
                    )
                }

                // Any thrown exception, including a network error, takes the logout branch below.
                if (result.exceptionOrNull() == null) {
                    val user: User = result.getOrThrow()
                    Timber.d("getUser success, it: $user")
                    // Users that are not approved are logged out
                    if (!user.is_aproved) {
                        logOut()
                        mState = mState.copy(user = null, isLoading = false)
                    } else {
                        // The fetched user gets the stored token before it is saved, so the saved
                        // copy keeps the token used for this request.
                        user.token = it.token
                        user.saveUser()
                        mState = mState.copy(user = user, isLoading = false)
                    }
                } else {
                    logOut()
                    mState = mState.copy(user = null, isLoading = false)
                }
            }
        }
    }

    fun getLatLangData(): Array<LatLng>? {
        // Returns null when the places resource holds no data, and an empty array for an empty
        // list.
        return mState.places.data?.map { p ->
            LatLng(p.lat, p.lng)
        }?.toTypedArray()
    }

    /**
     * Builds a new list on each read, so changes to it never reach the State. Missing data gives
     * an empty list.
     */
    val places: ArrayList<Place> get() {
        return arrayListOf<Place>().apply {
            addAll(mState.places.data ?: arrayListOf<Place>())
        }

    }

    /**
     * A default State has no user, no message and is not loading.
     */
    data class State(
        val places: Resource<List<Place>> = Resource.unit(),
        val events: Resource<List<Event>> = Resource.unit(),
        val user: User? = null,
        val message: String? = null,
        val isLoading: Boolean = false,
    )
}

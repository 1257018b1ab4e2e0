/*
 * Loads place details, the number of available quizzes and the saved user's points for a screen,
 * and publishes them all through one State snapshot in LiveData. Each method copies the current
 * State, changes only its own fields and pushes the copy through setMState, so updates from
 * different calls build on each other. Network calls run in viewModelScope coroutines, which end
 * when the ViewModel is cleared. Quiz and points requests send the saved user's token as a Bearer
 * header.
 */
package pro.maximus.atlasfamily.ui.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.data.Resource
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.api.UserApi
import pro.maximus.atlasfamily.data.model.Place
import pro.maximus.atlasfamily.data.model.PlaceInformation
import pro.maximus.atlasfamily.data.network.interactors.PlaceInteractor
import pro.maximus.atlasfamily.util.getError
import pro.maximus.atlasfamily.util.getUser
import pro.maximus.atlasfamily.util.saveUser
import timber.log.Timber

class EventsVM(
    private val placeInteractor: PlaceInteractor,
    val dataApi: DataApi,
    val userApi: UserApi
) : ViewModel() {

    /**
     * Mirrors the last published State, so copies always start from a non-null value, even before
     * any LiveData observer has received one.
     */
    private var mState = State()
    private val _state = MutableLiveData<State>()
    private val disposable = CompositeDisposable()

    val allPlaces = MutableLiveData<List<Place>>()
    var userQuizVisible: Boolean = false

    fun setPlaces(selectedPlace: Place, allPlaces: List<Place>){

    }

    /**
     * pointsCnt stays null until points are loaded, and is set back to null when no user is saved.
     */
    data class State(
        val placeInformation: Resource<PlaceInformation> = Resource.unit(),
        val isLoading: Boolean = false,
        val message: String? = null,
        val quizCnt: Int = 0,
        val pointsCnt: Int? = null
    )

    val state: LiveData<State> get() = _state

    private fun setMState(value: State) {
        mState = value
        // Setting LiveData.value must happen on the main thread; viewModelScope resumes on the
        // main dispatcher, so calls from inside its coroutines also work.
        _state.value = value
    }

    fun getPlaceInformation(placeId: Int) {

        // Clears any earlier message, so an old error is not shown again during the new load.
        setMState(mState.copy(isLoading = true, message = null))
        viewModelScope.launch {
            val result = placeInteractor.getPlaceById(placeId)
            // Reads mState after the suspend call, so fields other calls changed in the meantime
            // are kept; the Resource is stored as returned, whether it holds data or an error.
            setMState(mState.copy(placeInformation = result, isLoading = false))
        }
    }

    /**
     * Does nothing unless userQuizVisible is true and a user is saved.
     */
    fun getQuiz() {
        Timber.d("getQuiz, userQuizVisible: $userQuizVisible")
        if (userQuizVisible) {
            getUser()?.let {
                setMState(mState.copy(isLoading = true, message = null))
                viewModelScope.launch {
                    runCatching {
                        dataApi.getQuizes(
                            lang = App.language,
                            token = "Bearer ${it.token}"
                        )
                    }
                        .onFailure {
                            // quizCnt keeps its previous value; only the loading flag and the
                            // error text change.
                            setMState(
                                mState.copy(
                                    isLoading = false,
                                    message = getError(it)
                                )
                            )
                        }.onSuccess { quiz ->
                            Timber.d("SUCCESS, quiz: $quiz, it.isEmpty(): ${quiz.isEmpty()}")
                            // Both branches store the list size: an empty list gives 0 and three
                            // quizzes give 3.
                            if (quiz.isEmpty()) setMState(
                                mState.copy(
                                    isLoading = false,
                                    quizCnt = 0
                                )
                            )
                            else setMState(
                                mState.copy(
                                    isLoading = false,
                                    quizCnt = quiz.size
                                )
                            )
                        }
                }
            }
        }
    }

    fun getPoints() {

        // Without a saved user, no request is made.
        if (getUser() == null) setMState(mState.copy(pointsCnt = null))

        getUser()?.let {
            Timber.d("getPoints, getUser()?.let")
            viewModelScope.launch {
                runCatching {
                    userApi.getPointsCnt(
                        language = App.language,
                        token = "Bearer ${it.token}"
                    )
                }

                    .onSuccess {
                        Timber.d("getPoints success, it: $it")
                        // Reads the saved user again, so the stored copy gets the new points.
                        getUser()?.let { user ->
                            user.points = it.points
                            user.saveUser()
                        }
                        // Failures are not handled, so pointsCnt keeps its old value and no
                        // message is set.
                        setMState(mState.copy(pointsCnt = it.points))
                    }

            }
        }
    }
}

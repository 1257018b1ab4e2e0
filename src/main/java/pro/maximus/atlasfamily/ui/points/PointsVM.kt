/*
 * Holds the points screen's state as one immutable State, published through LiveData, and every
 * change goes through setMState. getPoints loads the current user's point count from UserApi with
 * a bearer token taken from getUser; if there is no user it does nothing. applyFilter drops the
 * current bonus source, resets the offset and builds a new paged list of bonuses. While a source
 * is current, its loading LiveData is observed and copied into State.loading.
 */
package pro.maximus.atlasfamily.ui.points

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList

import kotlinx.coroutines.launch

import com.airbnb.epoxy.EpoxyController

import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.data.api.UserApi
import pro.maximus.atlasfamily.data.model.Bonus
import pro.maximus.atlasfamily.data.model.BonusesDataSource
import pro.maximus.atlasfamily.data.model.User
import pro.maximus.atlasfamily.data.model.requests.PointsFilterRequest
import pro.maximus.atlasfamily.util.getError
import pro.maximus.atlasfamily.util.getUser

import timber.log.Timber

class PointsVM(val userApi: UserApi) : ViewModel() {

    data class State(
        val user: User? = null,
        val bonuses: PagedList<Bonus>? = null,
        val points: Int? = null,
        val filter: PointsFilterRequest,
        val success: Boolean = false,
        val loading: Boolean = false,
        val message: String? = null
    )

    /**
     * Kept so applyFilter can invalidate the old source and buildPagedList can move the loading
     * observer off it.
     */
    private var currentDataSource : BonusesDataSource? = null
    private val _state = MutableLiveData<State>()
    private var filterRequest = PointsFilterRequest()
    private var mState = State(filter = filterRequest)
    /**
     * Updates the field and the LiveData together so copy() always starts from the published
     * state; setting value requires the main thread.
     */
    internal fun setMState(state: State) {
        mState = state
        _state.value = state
    }

    val state: LiveData<State>
        get() = _state

    init{
        _state.value = mState
    }

    /**
     * Copies the current data source's loading flag into the state.
     */
    private val observer = Observer<Boolean> {
        setMState(mState.copy(loading = it))
    }

    fun getCurrUser() {
        setMState(mState.copy(user = getUser()))
    }

    fun applyFilter() {
        currentDataSource?.invalidate()
        // Starting again at offset 0 makes the new list load from the first bonus.
        filterRequest = filterRequest.copy(offset = 0)
        val list = buildPagedList()
        viewModelScope.launch {
            setMState(mState.copy(bonuses = list,
                                           filter = filterRequest,
                                           loading = false))
        }
    }

    fun doesUserSeeQuizes(): Boolean {
        return getUser()?.smoke ?: false
    }


    fun getPoints() {
        getUser()?.let {
            Timber.d("getPoints, getUser()?.let")
            setMState(mState.copy(loading = true))
            viewModelScope.launch {
                val status =
                    runCatching { userApi.getPointsCnt(App.language, "Bearer ${it.token}") }
                status.onSuccess {
                    Timber.d("getPoints success, it: $it")
                    setMState(mState.copy(points = it.points, loading = false))
                }.onFailure {
                    setMState(mState.copy(loading = false, message = (getError(it))))
                }
            }
        }
    }

    private fun buildPagedList(): PagedList<Bonus> {
        // Only request.offset is passed to getBonuses; the user's token is read again on each page
        // load.
        val dataSource = BonusesDataSource(
                { request: PointsFilterRequest ->
                    userApi.getBonuses(
                            App.language,
                            "Bearer ${getUser()!!.token}",
                            request.offset
                    )
                }, filterRequest
        )

        // Detaching first stops a replaced source from changing the loading flag.
        currentDataSource?.loading?.removeObserver(observer)
        currentDataSource = dataSource
        currentDataSource?.loading?.observeForever(observer)


        // With 6-item pages and a prefetch distance of 6, the next page is requested once the list
        // is displayed within 6 items of its end.
        val pagedListConfig = PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPrefetchDistance(6)
                .setPageSize(6)
                .build()

        // Pages are fetched on the calling thread and delivered on Epoxy's model-building handler
        return PagedList.Builder(dataSource, pagedListConfig)
                .setFetchExecutor { runnable -> runnable?.run() }
                .setNotifyExecutor { runnable -> EpoxyController.defaultModelBuildingHandler.post(runnable) }
                .build()
    }

}

/*
 * Holds the paged event list for one month and publishes it as an immutable ViewState through
 * state. Each call to buildPagedList creates a new EventDataSource from the current filterRequest
 * and moves the loading observer onto it, so isLoading follows only the latest source. applyFilter
 * invalidates the old source, builds a new list for the given month and publishes it with the
 * updated filter.
 */
package pro.maximus.atlasfamily.ui.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.airbnb.epoxy.EpoxyController
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import pro.maximus.atlasfamily.data.model.Event
import pro.maximus.atlasfamily.data.model.EventDataSource
import pro.maximus.atlasfamily.data.model.requests.EventFilterRequest
import pro.maximus.atlasfamily.data.network.interactors.PlaceInteractor
import pro.maximus.atlasfamily.data.network.repository.PlaceRepository
import pro.maximus.atlasfamily.util.getSelectedPlaceId

class AllEventsVM(private val placeRepository: PlaceRepository, private val placeInteractor: PlaceInteractor) : ViewModel() {
    private var filterRequest = EventFilterRequest(getSelectedPlaceId())
    var month = 1
    private val _state = MutableLiveData<ViewState>()
    private var currentDataSource: EventDataSource? = null
    private val observer = Observer<Boolean> { isLoading -> setViewState(viewState.copy(isLoading = isLoading)) }
    private lateinit var viewState: ViewState

    private val disposable = CompositeDisposable()

    /**
     * This must stay below observer and currentDataSource, since Kotlin runs initializers in
     * declaration order and buildPagedList uses both.
     */
    init {
        viewState = ViewState(buildPagedList(), filterRequest)
        _state.value = viewState
    }

    val state: LiveData<ViewState>
        get() = _state

    internal fun setViewState(newViewState: ViewState) {
        viewState = newViewState
        _state.value = newViewState
    }

    fun setActMonth(m: Int) {
        month = m
        // Only the stored request changes here; no new list is built until applyFilter, which sets
        // its own month.
        filterRequest = filterRequest.copy(month = month)
    }

    fun applyFilter(month: Int) {
        // Invalidating the old source detaches the paged list built on it before the new list
        // replaces it.
        currentDataSource?.invalidate()
        filterRequest = filterRequest.copy(month = month)
        val pagedList = buildPagedList()
        viewModelScope.launch {
            setViewState(viewState.copy(events = pagedList, filter = filterRequest, isLoading = false))
        }
    }

    private fun buildPagedList(): PagedList<Event> {
        val dataSource = EventDataSource({ f -> placeRepository.getEventsByPlaceByMonth(f) }, filterRequest)
        currentDataSource?.loading?.removeObserver(observer)
        currentDataSource = dataSource
        currentDataSource?.loading?.observeForever(observer)
        val config = PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(6)
                .build()

        // Pages are fetched on the calling thread, while change notifications are posted to
        // Epoxy's model-building handler.
        return PagedList.Builder(dataSource, config)
                .setFetchExecutor { r -> r.run() }
                .setNotifyExecutor { r -> EpoxyController.defaultModelBuildingHandler.post(r) }
                .build()
    }

    data class ViewState(val events: PagedList<Event>?,
                         val filter: EventFilterRequest,
                         val isLoading: Boolean = false)
}

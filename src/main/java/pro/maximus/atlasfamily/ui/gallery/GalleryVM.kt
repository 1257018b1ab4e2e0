/*
 * Keeps a paged gallery list for the selected place and publishes it, with a loading flag, as a
 * ViewState through LiveData. buildPagedList makes a new GalleryDataSource from the repository
 * call and the current filterRequest. It moves the loading observer onto that source and wraps it
 * in a PagedList. applyFilter invalidates the old source, resets the filter to the selected place
 * and rebuilds the list. checkIfNeedReload calls it only when the place has changed.
 */
package pro.maximus.atlasfamily.ui.gallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.airbnb.epoxy.EpoxyController
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import pro.maximus.atlasfamily.data.model.Gallery
import pro.maximus.atlasfamily.data.model.GalleryDataSource
import pro.maximus.atlasfamily.data.model.requests.GalleryFilterRequest
import pro.maximus.atlasfamily.data.network.repository.GalleryRepository
import pro.maximus.atlasfamily.util.getSelectedPlaceId

class GalleryVM(private val galleryRepository: GalleryRepository) : ViewModel() {

    /**
     * Always holds the last state pushed to _state, so copies can be made from it without reading
     * the LiveData.
     */
    internal lateinit var viewState: ViewState
        private set
    private val _state = MutableLiveData<ViewState>()
    val state: LiveData<ViewState> = _state

    internal var filterRequest: GalleryFilterRequest = GalleryFilterRequest(getSelectedPlaceId())

    /**
     * Copies the current data source's loading flag into the state.
     */
    private val observer = Observer<Boolean> {
        setViewState(
            viewState.copy(isLoading = it)
        )
    }

    private val disposable = CompositeDisposable()

    private var currentDataSource: GalleryDataSource? = null

    /**
     * Must stay below observer and currentDataSource, because property initializers run in order
     * and buildPagedList reads both.
     */
    init {
        viewState = ViewState(buildPagedList(), filterRequest)
        _state.value = viewState
    }

    private fun setViewState(state: ViewState) {
        viewState = state
        _state.value = viewState
    }

    // if place has changed need to reload gallery
    fun checkIfNeedReload() {
        if (filterRequest.place != getSelectedPlaceId()) {
            applyFilter()
        }
    }

    fun applyFilter() {
        currentDataSource?.invalidate()
        // The first argument becomes the selected place and the second is reset to 0.
        filterRequest = filterRequest.copy(getSelectedPlaceId(), 0)
        val pagedList = buildPagedList()
        // viewModelScope runs on the main dispatcher, so the LiveData value is set on the main
        // thread.
        viewModelScope.launch {
            setViewState(viewState.copy(gallery = pagedList, filter = filterRequest, isLoading = false))
        }
    }

    data class ViewState(
        val gallery: PagedList<Gallery>?,
        val filter: GalleryFilterRequest,
        val isLoading: Boolean = false
    )

    private fun buildPagedList(): PagedList<Gallery> {
        val dataSource = GalleryDataSource(
            { request -> galleryRepository.getGalleries(request) },
            filterRequest
        )

        /**
         * observeForever has no lifecycle, so the old source must be unsubscribed by hand, leaving
         * only the current source driving isLoading.
         */
        currentDataSource?.loading?.removeObserver(observer)
        currentDataSource = dataSource
        currentDataSource!!.loading.observeForever(observer)

        /**
         * With page size 6 and prefetch distance 6, the next page is requested once the list is
         * within 6 items of its end.
         */
        val pagedListConfig = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPrefetchDistance(6)
            .setPageSize(6)
            .build()
        /**
         * Fetches run on the calling thread, and change notifications are posted to Epoxy's
         * model-building handler.
         */
        return PagedList.Builder(dataSource, pagedListConfig)
            .setFetchExecutor { command -> command.run() }
            .setNotifyExecutor { EpoxyController.defaultModelBuildingHandler.post(it) }
            .build()
    }
}

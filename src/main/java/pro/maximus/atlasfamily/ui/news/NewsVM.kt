/*
 * Drives the paged news list by building a PagedList over a NewsDataSource that fetches pages
 * through NewsRepository with the current NewsFilterRequest. It publishes that list, the filter
 * and a loading flag together as one ViewState. When the selected place differs from the filter's,
 * the old source is invalidated and a fresh list replaces it. The loading flag always follows the
 * current source through one shared observer.
 */
package pro.maximus.atlasfamily.ui.news

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import pro.maximus.atlasfamily.data.model.News
import pro.maximus.atlasfamily.data.model.NewsDataSource
import pro.maximus.atlasfamily.data.model.requests.NewsFilterRequest
import pro.maximus.atlasfamily.data.network.repository.NewsRepository
import pro.maximus.atlasfamily.util.getSelectedPlaceId
import timber.log.Timber
import com.airbnb.epoxy.EpoxyController

class NewsVM(
    private val newsRepository: NewsRepository,
) :
    ViewModel() {

    private var currentDataSource: NewsDataSource? = null
    internal var filterRequest: NewsFilterRequest = NewsFilterRequest(place = getSelectedPlaceId())
    private val _state = MutableLiveData<ViewState>()
    val state: LiveData<ViewState>
        get() = _state
    internal lateinit var viewState: ViewState
    /**
     * One observer instance moves from source to source, so removeObserver on a replaced source
     * finds it; each value it receives changes only isLoading.
     */
    private val observer = object : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            setViewState(viewState.copy(isLoading = t!!))

        }

    }
    private val disposable = CompositeDisposable()

    /**
     * Runs after the property initializers above, so filterRequest and observer already exist when
     * buildPagedList uses them.
     */
    init {
        viewState = ViewState(buildPagedList(), filterRequest)
        _state.value = viewState
    }

    private fun setViewState(value: ViewState) {
        viewState = value
        _state.value = value
    }

    fun checkIfNeedReload() {
        Timber.d("checkIfNeedReload, filterRequest: ${filterRequest.toString()}, getSelectedPlaceId: ${getSelectedPlaceId()}")
        // Example: if the list was built for place 3 and place 5 is now selected, the ids differ
        // and the list is rebuilt; equal ids leave it as is.
        if (filterRequest.place != getSelectedPlaceId()) {
            applyFilter()
        }
    }

    fun applyFilter() {
        currentDataSource?.invalidate()
        // Offset goes back to 0 so the new list starts at its first page; this must come before
        // buildPagedList, which captures filterRequest.
        filterRequest = filterRequest.copy(place = getSelectedPlaceId(), offset = 0)
        buildPagedList().apply {
            viewModelScope.launch {
                setViewState(viewState.copy(this@apply, filterRequest, false))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        currentDataSource?.loading?.removeObserver(observer)
    }

    data class ViewState(
        val news: PagedList<News>?,
        val filter: NewsFilterRequest,
        val isLoading: Boolean = false,
    )

    private fun buildPagedList(): PagedList<News> {
        val dataSource: NewsDataSource =
            NewsDataSource({ newsRequest ->
                newsRepository.getNews(newsRequest)
            },
                filterRequest)
        currentDataSource?.loading.let {
            it?.removeObserver(observer)
        }
        currentDataSource = dataSource
        currentDataSource?.loading?.observeForever(observer)
        /**
         * Pages hold 6 items and the next page is requested once an item within 6 of the loaded
         * end is accessed; with placeholders off, only loaded items are counted.
         */
        val pagedListConfig = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPrefetchDistance(6)
            .setPageSize(6)
            .build()
        /**
         * Fetches run on the thread that triggers them, while change notifications are posted to
         * Epoxy's model-building handler.
         */
        return PagedList.Builder(dataSource, pagedListConfig)
            .setFetchExecutor { command -> command.run() }
            .setNotifyExecutor { command -> EpoxyController.defaultModelBuildingHandler.post(command) }
            .build()
    }
}

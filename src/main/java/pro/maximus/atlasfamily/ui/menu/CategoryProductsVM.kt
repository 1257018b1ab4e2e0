/*
 * Exposes a paged list of dishes for one place and category, together with a loading flag, as a
 * single State through LiveData. applyFilter invalidates the previous data source, resets the
 * offset and builds a new PagedList. That list is backed by a DishesDataSource that fetches each
 * page with dataApi.getCategoryDishes. The source's loading LiveData is observed forever to drive
 * isLoading, so that observer is detached whenever the source is replaced and when the ViewModel
 * is cleared. Each assignment to mState is pushed to state observers.
 */
package pro.maximus.atlasfamily.ui.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.airbnb.epoxy.EpoxyController
import kotlinx.coroutines.launch
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.model.Dish
import pro.maximus.atlasfamily.data.model.DishesDataSource
import pro.maximus.atlasfamily.data.model.requests.DishesFilterRequest
import timber.log.Timber

class CategoryProductsVM(
    val dataApi: DataApi
) : ViewModel() {

    private var currentDataSource: DishesDataSource? = null

    private var filterRequest: DishesFilterRequest = DishesFilterRequest()

    data class State(
        val products: PagedList<Dish>? = null,
        val filter: DishesFilterRequest,
        val message: String? = null,
        val isLoading: Boolean = false
    )

    private val _state = MutableLiveData<State>()
    val state: LiveData<State>
        get() = _state

    /**
     * The setter copies every new State into _state, so assigning mState is how observers learn of
     * changes; LiveData.setValue must run on the main thread.
     */
    private var mState: State = State(filter = filterRequest)
        set(value) {
            field = value
            _state.value = value
        }

    fun applyFilter(placeId: Int, catId: Int) {
        Timber.d("applyFilter, placeId: $placeId, catId: $catId")
        currentDataSource?.invalidate()
        // The offset restarts at 0 so the rebuilt source loads from the first page; this copy is
        // also what the new source receives.
        filterRequest = filterRequest.copy(offset = 0)
        val list = buildPagedList(placeId, catId)
        viewModelScope.launch {
            mState = mState.copy(products = list, filter = filterRequest, isLoading = false)
        }
    }

    private fun buildPagedList(placeId: Int, catId: Int): PagedList<Dish> {
        val source = DishesDataSource(
            { request: DishesFilterRequest ->
                dataApi.getCategoryDishes(
                    App.language,
                    placeId,
                    catId,
                    request.offset
                )
            },
            filterRequest
        ).also {
            // The observer is detached from the previous source before switching, because
            // observeForever has no lifecycle and the old source would otherwise keep changing
            // isLoading.
            currentDataSource?.loading?.removeObserver(observer)
            currentDataSource = it
            it.loading.observeForever(observer)
        }
        // With a page size of 6 and a prefetch distance of 6, the next page is requested once
        // scrolling comes within 6 items of the loaded end; without placeholders, the list size
        // equals the items loaded so far.
        val listConfig = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPrefetchDistance(6)
            .setPageSize(6)
            .build()

        // Pages are fetched on the calling thread; results are delivered on Epoxy's model-building handler
        return PagedList
            .Builder(source, listConfig)
            .setFetchExecutor { it.run() }
            .setNotifyExecutor { EpoxyController.defaultModelBuildingHandler.post(it) }
            .build()
    }

    private val observer: Observer<Boolean> = Observer {
        mState = mState.copy(isLoading = it)
    }

    /**
     * The observer is removed here because the forever-observed source would otherwise outlive the
     * ViewModel.
     */
    override fun onCleared() {
        currentDataSource?.loading?.removeObserver(observer)
    }
}

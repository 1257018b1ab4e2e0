/*
 * Supplies an order history screen with a paged list of orders fetched six at a time from DataApi,
 * wrapped in one State exposed as LiveData. The data source's loading flag is copied into State by
 * an observer, and every update passes through setMState so mState and _state stay equal.
 */
package pro.maximus.atlasfamily.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.airbnb.epoxy.EpoxyController
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.model.OrderHistory
import pro.maximus.atlasfamily.data.model.OrderHistoryDataSource
import pro.maximus.atlasfamily.data.model.requests.OrderHistoryFilterRequest
import pro.maximus.atlasfamily.util.getUser

class OrderHistoryVM(
    val dataApi: DataApi,
) : ViewModel() {

    private var currentDataSource: OrderHistoryDataSource? = null

    private var filterRequest: OrderHistoryFilterRequest = OrderHistoryFilterRequest()

    /**
     * Must be declared before mState, whose initializer calls buildPagedList, which registers this
     * observer.
     */
    private val observer = Observer<Boolean> { loading ->
        setMState(mState.copy(loading = loading))
    }

    private var mState = State(
        orderHistoryList = buildPagedList(),
        filter = filterRequest
    )

    private val _state = MutableLiveData<State>()

    private fun setMState(value: State) {
        mState = value
        _state.value = value
    }

    val state: LiveData<State>
        get() = _state

    init {
        _state.value = mState
    }

    private fun buildPagedList(): PagedList<OrderHistory> {
        val dataSource = OrderHistoryDataSource({
            dataApi.getOrderHistory(App.language, "Bearer ${getUser()!!.token}", it.offset)
        }, filterRequest)

        // Detaches from any previous source so only the current one drives the loading flag.
        currentDataSource?.loading?.removeObserver(observer)
        currentDataSource = dataSource
        dataSource.loading.observeForever(observer)

        // The next six orders are requested once scrolling comes within six items of the loaded
        // end.
        val config = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPrefetchDistance(6)
            .setPageSize(6)
            .build()

        // Loads run on the calling thread, while notifications are posted to Epoxy's
        // model-building handler.
        return PagedList.Builder(dataSource, config)
            .setFetchExecutor { it.run() }
            .setNotifyExecutor {
                EpoxyController.defaultModelBuildingHandler.post(it)
            }
            .build()
    }

    data class State(
        val orderHistoryList: PagedList<OrderHistory>?,
        val filter: OrderHistoryFilterRequest,
        val success: Boolean = false,
        val loading: Boolean = false,
        val message: String? = null,
    )
}

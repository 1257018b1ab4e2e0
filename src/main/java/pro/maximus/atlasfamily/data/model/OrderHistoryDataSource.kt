/*
 * Feeds the paging library with order history by passing each load to the injected suspend
 * function exec, using the base filter request copied with the requested offset. Loads run as
 * coroutines on the main dispatcher in a scope this source owns. A loading flag is posted around
 * each load, and invalidate cancels that scope before the source is marked invalid.
 */
package pro.maximus.atlasfamily.data.model

import androidx.lifecycle.LiveData
import androidx.paging.PositionalDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import pro.maximus.atlasfamily.data.model.requests.OrderHistoryFilterRequest
import pro.maximus.atlasfamily.util.SingleLiveEvent

/**
 * exec performs the actual fetch for a request. orderHistoryFilterRequest is the base filter,
 * copied with a different offset for each load.
 */
class OrderHistoryDataSource (private val exec: suspend (orderHistoryFilterRequest: OrderHistoryFilterRequest) -> List<OrderHistory>,
                              private val orderHistoryFilterRequest: OrderHistoryFilterRequest) : PositionalDataSource<OrderHistory>(),
        CoroutineScope {

    /**
     * The Job is owned by this source, which lets invalidate cancel every load started here.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    /**
     * Posted true when a load starts and false when it ends. loading exposes it read-only.
     */
    private val _loading = SingleLiveEvent<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<OrderHistory>) {
        // triggered by a scroll event near the bottom of the list
        _loading.postValue(true)
        // launch returns at once, so loadRange returns before exec finishes, and the callback runs
        // later from the coroutine.
        launch {
            try {
                // startPosition is an item offset, and it is sent as offset.
                exec(
                        orderHistoryFilterRequest.copy(
                                offset = params.startPosition
                        )
                ).let {
                    callback.onResult(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // finally resets the flag whether exec returned or threw, including on
                // cancellation.
                _loading.postValue(false)
            }
        }
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<OrderHistory>) {
        // triggered by the initial load
        _loading.postValue(true)
        launch {
            try {

                exec(
                        orderHistoryFilterRequest.copy(
                                offset = params.requestedStartPosition
                        )
                ).let {

                    // Reports the items as starting at the requested position. No total count is
                    // passed.
                    callback.onResult(it, params.requestedStartPosition )
                }
            } catch (e: Exception) {
                 e.printStackTrace()
            } finally {
                _loading.postValue(false)
            }
        }
    }

    override fun invalidate() {
        // Cancels the Job, which stops in-flight exec calls at their next suspension point and
        // cancels any later launch in this scope, before the paging library marks the source
        // invalid.
        coroutineContext.cancel()
        super.invalidate()
    }
}

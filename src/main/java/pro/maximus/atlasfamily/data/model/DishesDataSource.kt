/*
 * Loads the dishes page by page for the Paging library. Each load copies the fixed request with a
 * new offset, calls exec on the main dispatcher and passes the list to the paging callback.
 * loading is true for the length of each request and is reset in finally, whether the request
 * succeeds or fails.
 */
package pro.maximus.atlasfamily.data.model

import androidx.lifecycle.LiveData
import androidx.paging.PositionalDataSource
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import pro.maximus.atlasfamily.data.model.requests.DishesFilterRequest
import pro.maximus.atlasfamily.util.SingleLiveEvent

/**
 * Pages the dishes of one category by rewriting only the offset of a fixed request, so every page shares the same
 * filter.
 */
class DishesDataSource(
    private val exec : suspend (DishesFilterRequest) -> List<Dish>,
    private val dishesRequest: DishesFilterRequest
) : PositionalDataSource<Dish>(), CoroutineScope {
    /**
     * The source owns this Job, so invalidate can cancel it, and with it any load still running,
     * before the Paging library drops the source.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    private val _loading = SingleLiveEvent<Boolean>()
    val loading : LiveData<Boolean>
        get() = _loading

    override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<Dish>) {
        _loading.postValue(true)
        launch {
            try {
                // startPosition becomes the offset: a range starting at item 40 sends offset 40,
                // with the rest of the filter unchanged.
                callback.onResult(exec(dishesRequest.copy(offset = params.startPosition)))
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                _loading.postValue(false)
            }
        }
    }

    override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<Dish>) {
        _loading.postValue(true)
        launch {
            try {
                val dishes = exec(dishesRequest.copy(offset = params.requestedStartPosition))
                // Reports the first page at its start position with no total count.
                callback.onResult(dishes, params.requestedStartPosition)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                _loading.postValue(false)
            }
        }
    }

    override fun invalidate() {
        coroutineContext.cancel()
        super.invalidate()
    }
}

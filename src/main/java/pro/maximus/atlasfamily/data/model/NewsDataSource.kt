/*
 * Feeds the Android Paging library with news by calling the supplied suspend function, passing the
 * filter request copied with the page's start offset. Both loads run as coroutines on the main
 * dispatcher and post loading true before the call and false afterwards, even on failure. A failed
 * load only prints the exception and never calls the paging callback. invalidate cancels the
 * shared Job so pending loads stop.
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
import pro.maximus.atlasfamily.data.model.requests.NewsFilterRequest
import pro.maximus.atlasfamily.util.SingleLiveEvent

class NewsDataSource(
    private val exec: suspend (newsRequest: NewsFilterRequest) -> List<News>,
    private val newsRequest: NewsFilterRequest
) : PositionalDataSource<News>(), CoroutineScope {
    /**
     * One Job shared by every load, so cancelling it in invalidate stops all loads still in
     * flight.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    private val _loading = SingleLiveEvent<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<News>
    ) {
        _loading.postValue(true)
        launch {
            try {
                // Only the offset comes from params; every other field, including any page size,
                // comes from newsRequest as given.
                val response = exec.invoke(
                    newsRequest.copy(offset = params.requestedStartPosition)
                )
                // The position anchors the returned list. If 20 is requested, the first item lands
                // at index 20. No total count is passed.
                callback.onResult(response, params.requestedStartPosition)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The finally block clears loading after success, an exception or cancellation
                // alike.
                _loading.postValue(false)
            }
        }
    }

    override fun loadRange(
        params: LoadRangeParams,
        callback: LoadRangeCallback<News>
    ) {
        _loading.postValue(true)
        launch {
            try {
                val response = exec.invoke(
                    newsRequest.copy(offset = params.startPosition)
                )
                callback.onResult(response)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                _loading.postValue(false)
            }
        }
    }

    override fun invalidate() {
        // The Job is cancelled before the base invalidation so that running loads cannot deliver
        // results for this source.
        coroutineContext.cancel()
        super.invalidate()
    }
}

/*
 * Pages gallery items for the Paging library by calling a suspend fetch function with the stored
 * filter request, changing only its offset to the requested position. Both load methods post
 * loading true, fetch in a coroutine on the main dispatcher, then post false in a finally block.
 * invalidate cancels the Job that all those coroutines share.
 */
package pro.maximus.atlasfamily.data.model

import androidx.lifecycle.LiveData
import androidx.paging.PositionalDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import pro.maximus.atlasfamily.data.model.requests.GalleryFilterRequest
import pro.maximus.atlasfamily.util.SingleLiveEvent
import kotlin.coroutines.CoroutineContext

class GalleryDataSource(
    private val exec: suspend (GalleryFilterRequest) -> List<Gallery>,
    private val galleryRequest: GalleryFilterRequest
) : PositionalDataSource<Gallery>(), CoroutineScope {

    private val _loading = SingleLiveEvent<Boolean>()

    val loading : LiveData<Boolean>
        get() = _loading

    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    override fun loadRange(
        params: LoadRangeParams,
        callback: LoadRangeCallback<Gallery>
    ) {
        _loading.postValue(true)
        launch {
            try{
                // A startPosition of 40 sends a copy with offset 40, and all other filter fields
                // stay as built.
                val results = exec(galleryRequest.copy( offset = params.startPosition))
                callback.onResult(results)
            }catch (e:Exception){
                e.printStackTrace()
            }
            finally {
                _loading.postValue(false)
            }
        }
    }

    override fun loadInitial(
        params: LoadInitialParams,
        callback: LoadInitialCallback<Gallery>
    ) {
        _loading.postValue(true)
        launch {
            try{
                val results = exec(galleryRequest.copy( offset = params.requestedStartPosition))
                // Passing only a start position, with no total count, uses the callback form for
                // lists of unknown size.
                callback.onResult(results, params.requestedStartPosition)
            }catch (e:Exception){
                e.printStackTrace()
            }finally {
                _loading.postValue(false)
            }
        }
    }

    override fun invalidate() {
        coroutineContext.cancel()
        super.invalidate()
    }
}

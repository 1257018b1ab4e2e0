/*
 * Uses the same paging scheme as the bonuses source, but for bonus types filtered by a
 * BonusesInfoFilterRequest. Each load launches on the main dispatcher under this source's own Job
 * and runs the suspend fetcher with a request copy positioned at the start index. It then reports
 * the result to the paging callback. The loading property emits true before every load and false
 * after it.
 */
package pro.maximus.atlasfamily.data.model

import androidx.lifecycle.LiveData
import androidx.paging.PositionalDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import pro.maximus.atlasfamily.data.model.requests.BonusesInfoFilterRequest
import pro.maximus.atlasfamily.util.SingleLiveEvent
import kotlin.coroutines.CoroutineContext

class BonusesInfoDataSource(
    private val exec: suspend (filterRequest: BonusesInfoFilterRequest) -> List<BonusType>,
    private val bonusesInfoFilterRequest: BonusesInfoFilterRequest): PositionalDataSource<BonusType>(), CoroutineScope
{

    private val _loading = SingleLiveEvent<Boolean>()

    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    val loading:LiveData<Boolean>
        get() = _loading

    override fun loadRange(
        params: PositionalDataSource.LoadRangeParams,
        callback: PositionalDataSource.LoadRangeCallback<BonusType>
    ) {
        _loading.postValue(true)
        launch {
            try {
                callback.onResult(exec(bonusesInfoFilterRequest.copy(params.startPosition)))
            } catch (e:Exception) {
                e.printStackTrace()
            } finally {
                _loading.postValue(false)
            }
        }
    }

    override fun loadInitial(
        params: PositionalDataSource.LoadInitialParams,
        callback: PositionalDataSource.LoadInitialCallback<BonusType>
    ) {
        // An exception is only printed, and the callback then receives nothing for this load.
        _loading.postValue(true)
        launch {
            try {
                // Passing just the list and its position, without a total count, leaves the data
                // set uncounted.
                callback.onResult(
                    exec(bonusesInfoFilterRequest.copy(params.requestedStartPosition)),
                    params.requestedStartPosition
                )
            } catch (e:Exception) {
                e.printStackTrace()
            } finally {
                _loading.postValue(false)
            }
        }

    }

    override fun invalidate() {
        // The scope is cancelled first so pending fetches stop before the paging library marks
        // this source invalid.
        coroutineContext.cancel()
        super.invalidate()
    }

}

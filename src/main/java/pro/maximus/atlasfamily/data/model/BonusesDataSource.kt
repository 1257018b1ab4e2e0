/*
 * Pages bonuses for a PositionalDataSource by running the injected suspend fetcher on the main
 * dispatcher, inside a Job that this source owns. Both load methods copy the fixed filter request
 * with the requested position and pass the fetched list to the paging callback. Each load is
 * wrapped in loading true/false events, which observers read through loading. Invalidating cancels
 * that Job, so in-flight loads stop and later launches in this scope do not run their bodies.
 */
package pro.maximus.atlasfamily.data.model

import androidx.lifecycle.LiveData
import androidx.paging.PositionalDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import pro.maximus.atlasfamily.data.model.requests.PointsFilterRequest
import pro.maximus.atlasfamily.util.SingleLiveEvent
import kotlin.coroutines.CoroutineContext

class BonusesDataSource(
    private val exec: suspend (filterRequest: PointsFilterRequest) -> List<Bonus>,
    private val pointsFilterRequest: PointsFilterRequest): PositionalDataSource<Bonus>(), CoroutineScope
{

    private val _loading = SingleLiveEvent<Boolean>()

    override val coroutineContext: CoroutineContext = Dispatchers.Main + Job()

    val loading:LiveData<Boolean>
        get() = _loading

    override fun loadRange(
        params: PositionalDataSource.LoadRangeParams,
        callback: PositionalDataSource.LoadRangeCallback<Bonus>
    ) {
        // Posted before launching so observers see loading start; the finally block resets it even
        // when the fetch throws or is cancelled.
        _loading.postValue(true)
        launch {
            try {
                // Only startPosition goes into the request copy, as its first constructor
                // argument; the fetched list is handed over as is.
                callback.onResult(exec(pointsFilterRequest.copy(params.startPosition)))
            } catch (e:Exception) {
                e.printStackTrace()
            } finally {
                _loading.postValue(false)
            }
        }
    }

    override fun loadInitial(
        params: PositionalDataSource.LoadInitialParams,
        callback: PositionalDataSource.LoadInitialCallback<Bonus>
    ) {
        _loading.postValue(true)
        launch {
            try {
                callback.onResult(
                    exec(pointsFilterRequest.copy(params.requestedStartPosition)),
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
        coroutineContext.cancel()
        super.invalidate()
    }

}

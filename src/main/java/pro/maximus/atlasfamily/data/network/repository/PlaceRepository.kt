/*
 * Loads places and events through DataApi, running each request on the IO dispatcher, passing
 * App.language as the first argument and suspending until the returned result is awaited.
 */
package pro.maximus.atlasfamily.data.network.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.model.Event
import pro.maximus.atlasfamily.data.model.Place
import pro.maximus.atlasfamily.data.model.PlaceInformation
import pro.maximus.atlasfamily.data.model.requests.EventFilterRequest
import pro.maximus.atlasfamily.data.network.BaseRepository

class PlaceRepository(private val dataApi: DataApi) : BaseRepository() {

    /**
     * App.language is read on every call, so a language change takes effect on the next request.
     */
    suspend fun getPlaces(): List<Place> = withContext(Dispatchers.IO) { dataApi.getPlaces(App.language).await() }

    suspend fun getMainEvents(): List<Event> = withContext(Dispatchers.IO) { dataApi.getMainPageEvents(App.language).await() }

    suspend fun getPlaceById(placeId: Int): PlaceInformation = withContext(Dispatchers.IO) { dataApi.getPlaceById(App.language, placeId).await() }

    /**
     * The request's place, month and offset go to the API in that order; the call is made on IO,
     * but await runs back in the caller's context.
     */
    suspend fun getEventsByPlaceByMonth(eventRequest: EventFilterRequest): List<Event> {
        val result = withContext(Dispatchers.IO) {
            dataApi.getEventsByPlaceByMonth(
                App.language, eventRequest.place, eventRequest.month, eventRequest.offset
            )
        }
        return result.await()
    }


    suspend fun getEventById(eventId: Int): Event = withContext(Dispatchers.IO) {
        dataApi.getEventById(App.language, eventId).await()
    }
}

/*
 * Wraps each place and event lookup from the place repository in a Resource: a returned value
 * becomes a success, and any thrown exception becomes whatever Resource the network error handler
 * builds. All five methods follow this try/catch pattern, so callers get a Resource rather than an
 * exception, and no call order is required.
 */
package pro.maximus.atlasfamily.data.network.interactors

import pro.maximus.atlasfamily.data.Resource
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.model.Event
import pro.maximus.atlasfamily.data.model.Place
import pro.maximus.atlasfamily.data.model.PlaceInformation
import pro.maximus.atlasfamily.data.model.requests.EventFilterRequest
import pro.maximus.atlasfamily.data.network.NetworkErrorHandler
import pro.maximus.atlasfamily.data.network.repository.PlaceRepository

class PlaceInteractor(
    private val placeRepository: PlaceRepository,
    private val dataApi: DataApi
) {


    /**
     * An empty list from the repository is still wrapped as a success.
     */
    suspend fun getPlaces(): Resource<List<Place>> {
        return try {
            Resource.success(placeRepository.getPlaces())
        } catch (e: Exception) {
            // The stack trace is printed first, so the failure is logged even though it is not
            // rethrown.
            e.printStackTrace()
            // The explicit type argument makes the handler's Resource match this method's return
            // type.
            NetworkErrorHandler.handleError<List<Place>>(e, null)
        }
    }

    suspend fun getMainEvents(): Resource<List<Event>> {
        return try {
            Resource.success(placeRepository.getMainEvents())
        } catch (e: Exception) {
            e.printStackTrace()
            NetworkErrorHandler.handleError<List<Event>>(e, null)
        }
    }

    /**
     * The id is passed on unchanged, with no range check here.
     */
    suspend fun getPlaceById(placeId: Int): Resource<PlaceInformation> {
        return try {
            Resource.success(placeRepository.getPlaceById(placeId))
        } catch (e: Exception) {
            e.printStackTrace()
            NetworkErrorHandler.handleError<PlaceInformation>(e, null)
        }
    }

    suspend fun getEventById(eventId: Int): Resource<Event> {
        return try {
            Resource.success(placeRepository.getEventById(eventId))
        } catch (e: Exception) {
            e.printStackTrace()
            NetworkErrorHandler.handleError<Event>(e, null)
        }
    }

    /**
     * The request is forwarded as is; this method does no filtering itself.
     */
    suspend fun getEventsByPlaceByMonth(eventRequest: EventFilterRequest): Resource<List<Event>> {
        return try {
            Resource.success(placeRepository.getEventsByPlaceByMonth(eventRequest))
        } catch (e: Exception) {
            e.printStackTrace()
            NetworkErrorHandler.handleError<List<Event>>(e, null)
        }
    }

}

/*
 * Fetches one gallery by id and turns the outcome into a Resource: success with the gallery, or,
 * on any exception, the error Resource that NetworkErrorHandler builds with no data.
 */
package pro.maximus.atlasfamily.data.network.interactors

import pro.maximus.atlasfamily.data.Resource
import pro.maximus.atlasfamily.data.model.Gallery
import pro.maximus.atlasfamily.data.network.NetworkErrorHandler
import pro.maximus.atlasfamily.data.network.repository.GalleryRepository

class GalleryInteractor(private val galleryRepository: GalleryRepository) {

    suspend fun getGalleryById(galleryId: Int): Resource<Gallery> {
        return try {
            Resource.success(galleryRepository.getGalleryById(galleryId))
        } catch (e: Exception) {
            e.printStackTrace()
            NetworkErrorHandler.handleError<Gallery>(e, null)
        }
    }
}

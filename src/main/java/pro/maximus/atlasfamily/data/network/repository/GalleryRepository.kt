/*
 * Fetches galleries from DataApi in the current App.language, either as a filtered page or as a
 * single gallery by id, with each request started on the IO dispatcher.
 */
package pro.maximus.atlasfamily.data.network.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.model.Gallery
import pro.maximus.atlasfamily.data.model.requests.GalleryFilterRequest
import pro.maximus.atlasfamily.data.network.BaseRepository

class GalleryRepository (private val dataApi: DataApi): BaseRepository() {

    /**
     * Only building the request runs on IO, using the filter's place and offset; await is called
     * after withContext returns, in the caller's context.
     */
    suspend fun getGalleries(galleryFilterRequest: GalleryFilterRequest) = withContext(Dispatchers.IO){
        dataApi.getGalleries(App.language, galleryFilterRequest.place, galleryFilterRequest.offset)
    }.await()

    suspend fun getGalleryById(galleryId: Int): Gallery = withContext(Dispatchers.IO) {
        dataApi.getGalleryById(App.language, galleryId).await()
    }

}

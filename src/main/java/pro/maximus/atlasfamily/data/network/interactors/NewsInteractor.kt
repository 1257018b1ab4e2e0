/*
 * Fetches one news item by id and wraps it as a successful Resource. Any exception is printed, and
 * NetworkErrorHandler maps it to a no-internet or error Resource without data.
 */
package pro.maximus.atlasfamily.data.network.interactors

import pro.maximus.atlasfamily.data.Resource
import pro.maximus.atlasfamily.data.model.News
import pro.maximus.atlasfamily.data.network.NetworkErrorHandler
import pro.maximus.atlasfamily.data.network.repository.NewsRepository

class NewsInteractor(private val newsRepository: NewsRepository) {

    suspend fun getNewsById(newsId: Int): Resource<News> {
        return try {
            Resource.success(newsRepository.getNewsById(newsId))
        } catch (e: Exception) {
            e.printStackTrace()
            NetworkErrorHandler.handleError<News>(e, null)
        }
    }
}

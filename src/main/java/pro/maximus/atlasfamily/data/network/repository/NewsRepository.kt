/*
 * Loads news from DataApi in the current App.language, either as a page filtered by place and
 * offset or as one item by id, with each request started on the IO dispatcher.
 */
package pro.maximus.atlasfamily.data.network.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.model.News
import pro.maximus.atlasfamily.data.model.requests.NewsFilterRequest
import pro.maximus.atlasfamily.data.network.BaseRepository
import timber.log.Timber

class NewsRepository (private val dataApi: DataApi): BaseRepository() {

    /**
     * Only building the request runs on IO; await is called after withContext returns, in the
     * caller's context.
     */
    suspend fun getNews(newsFilterRequest: NewsFilterRequest) = withContext(Dispatchers.IO) {
        Timber.d("newsFilterRequest: ${newsFilterRequest.toString()}")
        dataApi.getNews(App.language, newsFilterRequest.place, newsFilterRequest.offset)
    }.await()


    /**
     * Unlike getNews, this awaits inside withContext, so the whole wait runs on IO.
     */
    suspend fun getNewsById(newsId: Int): News = withContext(Dispatchers.IO) {
        dataApi.getNewsById(App.language, newsId).await()
    }
}

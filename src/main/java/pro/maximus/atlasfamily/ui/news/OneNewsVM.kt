/*
 * Loads one news item through the interactor and exposes it to the screen as a single immutable
 * State through LiveData. Every change goes through mState, whose setter pushes each new copy to
 * _state. Observers therefore see isLoading true first, then the fetched Resource with isLoading
 * false.
 */
package pro.maximus.atlasfamily.ui.news

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pro.maximus.atlasfamily.data.Resource
import pro.maximus.atlasfamily.data.model.News
import pro.maximus.atlasfamily.data.network.interactors.NewsInteractor
import timber.log.Timber

class OneNewsVM(private val newsInteractor: NewsInteractor): ViewModel() {

    data class State(
        val news: Resource<News> = Resource.unit(),
        val isLoading: Boolean = false
    )

    private var mState: State = State()
        set(value) {
            field = value
            _state.value = value
        }

    /**
     * This holds no value at first, so observers get nothing until getNewsById first assigns
     * mState. The initial State() is stored straight into the field and does not pass through the
     * setter.
     */
    private val _state = MutableLiveData<State>()
    val state: LiveData<State>
        get() = _state

    fun getNewsById(newsId: Int) {
        Timber.d("getNewsById, newsId: $newsId")
        mState = mState.copy(isLoading = true)
        viewModelScope.launch {
            val news = newsInteractor.getNewsById(newsId)
            mState = mState.copy(news = news, isLoading = false)
        }
    }
}

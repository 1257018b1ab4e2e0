/*
 * Holds one State snapshot pairing the gallery resource with a loading flag and publishes every
 * change through LiveData. getGalleryById sets loading, then fetches through the interactor in
 * viewModelScope and stores the result with loading cleared.
 */
package pro.maximus.atlasfamily.ui.album

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pro.maximus.atlasfamily.data.Resource
import pro.maximus.atlasfamily.data.model.Gallery
import pro.maximus.atlasfamily.data.network.interactors.GalleryInteractor
import timber.log.Timber

class AlbumVM(
    private val galleryInteractor: GalleryInteractor
) : ViewModel() {

    data class State(
        val gallery: Resource<Gallery> = Resource.unit(),
        val isLoading: Boolean = false
    )

    private var mState = State()
    /**
     * Has no initial value, so observers receive nothing until the first update.
     */
    private val _state = MutableLiveData<State>()

    /**
     * Updates go through mState so each copy builds on the latest values before they are
     * published.
     */
    private fun setMState(value: State) {
        mState = value
        _state.value = mState
    }

    val state: LiveData<State>
        get() = _state

    fun getGalleryById(galleryId: Int){
        Timber.d("getGalleryById, galleryId: $galleryId")

        setMState(mState.copy(isLoading = true))

        viewModelScope.launch {
            val galleryResource = galleryInteractor.getGalleryById(galleryId)
            // Copies from mState at completion, keeping any changes made while the request was
            // running.
            setMState(mState.copy(gallery = galleryResource, isLoading = false))
        }
    }
}

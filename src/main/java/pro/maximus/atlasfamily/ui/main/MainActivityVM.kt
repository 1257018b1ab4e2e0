/*
 * Holds the data that the main activity and its screens share: the selected place, the list of all
 * places, the logged-in user, the points and the cart count. User, cart and tutorial data are read
 * from and written to persisted storage through the util helpers. Those results are pushed with
 * postValue, so the methods that publish them may be called off the main thread. Screen state goes
 * through mState, whose setter republishes each new value on the state LiveData.
 */
package pro.maximus.atlasfamily.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import pro.maximus.atlasfamily.data.Resource
import pro.maximus.atlasfamily.data.model.Place
import pro.maximus.atlasfamily.data.model.PlaceInformation
import pro.maximus.atlasfamily.data.model.User
import pro.maximus.atlasfamily.data.network.interactors.PlaceInteractor
import pro.maximus.atlasfamily.util.getCartItems
import pro.maximus.atlasfamily.util.getUser
import pro.maximus.atlasfamily.util.isTutorialShown
import pro.maximus.atlasfamily.util.saveTutorialShown
import pro.maximus.atlasfamily.util.saveUser
import timber.log.Timber

class MainActivityVM(
    private val placeInteractor: PlaceInteractor
) :
    ViewModel() {

    val selectedPlace = MutableLiveData<Place?>()

    val allPlaces = MutableLiveData<List<Place>>()

    val user = MutableLiveData<User?>()
    private val pointsCnt = MutableLiveData<Int>()
    private val mutableCartCnt = MutableLiveData<Int>()

    data class State(
        val placeInformation: Resource<PlaceInformation> = Resource.unit(),
        val isLoading: Boolean = false
    )

    /**
     * The initializer stores State() straight into the backing field without running the setter,
     * so _state, which is declared below, is not touched during construction and starts with no
     * value.
     */
    private var mState = State()
        set(value) {
            field = value
            _state.value = value
        }
    private val _state = MutableLiveData<State>()
    val state: LiveData<State> get() = _state

    val points: LiveData<Int> get() = pointsCnt
    val cartCnt: LiveData<Int> get() = mutableCartCnt

    private val disposable = CompositeDisposable()

    fun isInTutorialMode(): Boolean{
        // Returns true until the tutorial flag has been saved as shown.
        return !isTutorialShown()
    }

    fun setTutorialShown(isShown: Boolean){
        saveTutorialShown(isShown)
    }

    /**
     * Returns a new ArrayList that is empty when allPlaces has no value; the list held in
     * allPlaces is not handed out itself.
     */
    fun getAllPlacesArrayList(): ArrayList<Place>{
        val arrayList = ArrayList<Place>()
        allPlaces.value?.let { arrayList.addAll(it) }
        return arrayList
    }

    /**
     * The new count is saved on the stored user only when one exists, but it is posted to
     * observers either way.
     */
    fun setPointsCnt(points: Int) {
        getUser()?.let {
            it.points = points
            it.saveUser()
        }

        pointsCnt.postValue(points)
    }

    /**
     * With no stored user the cart count is 0, whatever cart items are saved.
     */
    fun checkCartCnt(){
        if(getUser() != null){
            mutableCartCnt.postValue(getCartItems().size)
        } else {
            mutableCartCnt.postValue(0)
        }
    }

    /**
     * Returns 0 when no place is selected.
     */
    fun getSelectedPlaceId(): Int{
        return selectedPlace.value?.id ?: 0
    }

    val actualUser: LiveData<User?> get() {
        Timber.d("GET ACTUAL USER")
        return user
    }

    /**
     * A stored user is published only if is_aproved is set, so a user who is not approved is shown
     * to observers as logged out (null).
     */
    fun checkIfUserIsLogedIn() {
        if (getUser() != null && getUser()!!.is_aproved)
            user.postValue(getUser())
        else {
            Timber.d("USER NULL")
            user.postValue(null)
        }
    }

    fun getPlaceInformation(placeId: Int) {}

}

/*
 * Holds the cart screen's state in one immutable State that each mutator replaces through
 * setMState, which also publishes it on the state LiveData. Items come from the util cart helpers,
 * and after any change to items or bonus choices configureTotalPrice recomputes the order sum,
 * bonus limit and amount to pay. makeOrder builds an OrderRequest from the current state, sends it
 * on viewModelScope and stores the returned HTML with the request until nullHtml clears them.
 */
package pro.maximus.atlasfamily.ui.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.model.CartItem
import pro.maximus.atlasfamily.data.model.requests.DishOrder
import pro.maximus.atlasfamily.data.model.requests.OrderRequest
import pro.maximus.atlasfamily.util.changeCartList
import pro.maximus.atlasfamily.util.deleteCartItem
import pro.maximus.atlasfamily.util.getCartItems
import pro.maximus.atlasfamily.util.getError
import pro.maximus.atlasfamily.util.getSelectedPlaceId
import pro.maximus.atlasfamily.util.getUser
import timber.log.Timber

class CartVM(val dataApi: DataApi) : ViewModel() {
    data class State(
        val cartProducts: List<CartItem>? = null,
        val cartItemToChange: CartItem? = null,
        val isCartEmpty: Boolean = false,
        val message: String? = null,
        val bonusesToUse: Int = 0,
        val orderSumm: Float = 0f,
        val totalForPay: Float = 0f,
        // -1 means "use as many bonuses as allowed"
        val useBonusesCnt: Int = -1,
        val isUseBonuses: Boolean = true,
        val htmlString: String? = null,
        val isLoading: Boolean = false,
        val orderRequest: OrderRequest? = null
    )

    /**
     * Kept beside the LiveData so copy() always has a non-null current State, since _state holds
     * no value before the first setMState.
     */
    private var mState = State()
    private val _state = MutableLiveData<State>()

    /**
     * Assigns LiveData.value, so callers must be on the main thread; the coroutine in makeOrder
     * runs on viewModelScope's main dispatcher.
     */
    private fun setMState(newMStateValue: State) {
        mState = newMStateValue
        _state.value = mState
    }

    val state: LiveData<State> get() = _state

    fun getCart() {
        setMState(mState.copy(cartProducts = getCartItems()))
    }

    /**
     * Publishes the stored items and the empty flag, refreshes the totals, then returns the items
     * read again from storage.
     */
    fun getAllCart(): List<CartItem> {
        setMState(
            if (getCartItems().isEmpty()) {
                mState.copy(
                    cartProducts = getCartItems(),
                    isCartEmpty = true
                )
            } else {
                mState.copy(
                    cartProducts = getCartItems(),
                    isCartEmpty = false
                )
            }
        )

        configureTotalPrice()
        return getCartItems()
    }

    fun changeCartItem(newCartItem: CartItem, newQnt: Int) {
        Timber.d("changeCartItem, newCartItem: ${newCartItem}, newQnt: ${newQnt}")

        // toMutableList copies only the list, so setting qnt on the found element changes the same
        // object cartProducts holds, and configureTotalPrice sees the new quantity. An item not in
        // the list gives index -1, whose access throws and is caught, leaving state unchanged.
        mState.cartProducts?.toMutableList()?.let {
            try {
                val index = it.indexOf(newCartItem)
                Timber.d("index: $index")
                it[index].qnt = newQnt

                Timber.d("NEW list[index].qnt : ${it[index].qnt}")
                // Resetting useBonusesCnt to -1 makes the new total take the largest allowed bonus
                // again.
                setMState(mState.copy(cartItemToChange = it[index], useBonusesCnt = -1))
                changeCartList(it[index])

                configureTotalPrice()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun removeCartItem(cartItem: CartItem) {
        mState.cartProducts?.toMutableList()?.let {
            // Removes the item from storage first, then from the in-memory copy; remove matches by
            // CartItem equality.
            deleteCartItem(cartItem)
            it.remove(cartItem)

            setMState(mState.copy(cartProducts = it.toList(), isCartEmpty = it.isEmpty()))
            configureTotalPrice()
        }
    }

    fun getTotalUserPoints(): Int? {
        return getUser()?.points
    }

    /**
     * Example: a cart of 300 with 200 user points gives maxBonusesToUse 150 and bonusesCanUse 150;
     * a useBonusesCnt of -1 or 200 becomes 150, so totalForPay is 150, while a typed 40 leaves
     * 260. Does nothing while cartProducts is null.
     */
    fun configureTotalPrice() {
        mState.cartProducts?.let {
            var totalPay = 0f
            it.forEach {
                val productFullPrice = it.product.profit_price * it.qnt
                totalPay += productFullPrice
            }

            val bonuses = getTotalUserPoints() ?: 0
            // bonuses may cover at most half of the order sum
            val maxBonusesToUse = (totalPay / 2).toInt()

            Timber.d("totalPay: ${totalPay}, bonuses: ${getTotalUserPoints()}, maxBonusesToUse: $maxBonusesToUse")

            val bonusesCanUse = if (bonuses > maxBonusesToUse) maxBonusesToUse else bonuses
            Timber.d("BONUSES mState.useBonusesCnt: ${mState.useBonusesCnt}, bonusesCanUse: ${bonusesCanUse}")

            val useBonusesCnt = when {
                mState.useBonusesCnt == -1 -> bonusesCanUse
                // A typed count above the limit is capped; a negative value other than -1 counts
                // as none.
                mState.useBonusesCnt > bonusesCanUse -> bonusesCanUse
                else -> maxOf(mState.useBonusesCnt, 0)
            }

            // With bonuses off the chosen count is still stored but not subtracted.
            val totalForPay = if (mState.isUseBonuses) totalPay - useBonusesCnt else totalPay

            setMState(
                mState.copy(
                    cartItemToChange = null,
                    bonusesToUse = bonusesCanUse,
                    orderSumm = totalPay,
                    totalForPay = totalForPay,
                    useBonusesCnt = useBonusesCnt
                )
            )
        }
    }

    fun setUseBonuses(isUse: Boolean) {
        if (isUse) {
            setMState(mState.copy(isUseBonuses = isUse))
        } else {
            // Going back to -1 means switching bonuses on again starts from the allowed maximum.
            setMState(mState.copy(useBonusesCnt = -1, isUseBonuses = isUse))
        }
        configureTotalPrice()
    }

    fun setUseBonusesCnt(bonusesCnt: String) {
        Timber.d("bonusesCnt: $bonusesCnt")

        // Text that is not an integer throws NumberFormatException, which is caught, so the
        // previous count and totals stay.
        try {
            setMState(mState.copy(useBonusesCnt = bonusesCnt.toInt()))
            configureTotalPrice()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun makeOrder() {
        Timber.d("makeOrder, cartItems: ${mState.cartProducts}")

        // Null tells the request that no bonuses are used; otherwise the count from the last
        // configureTotalPrice is sent.
        val bonusesToUse = if (mState.isUseBonuses) mState.useBonusesCnt else null

        val dishList = mutableListOf<DishOrder>()
        mState.cartProducts?.forEach {
            dishList.add(DishOrder(it.product.id, it.qnt))
        }

        Timber.d("bonusDiscount: ${bonusesToUse}")
        val orderRequest = OrderRequest(
            getSelectedPlaceId(),
            bonusesToUse,
            dishList
        )

        Timber.d("orderRequest: ${orderRequest.toString()}")

        // Clears earlier results and shows loading before the request, so observers react only to
        // this attempt.
        setMState(
            mState.copy(
                message = null,
                htmlString = null,
                isLoading = true,
                orderRequest = null
            )
        )

        viewModelScope.launch {
            try {
                // Without a stored user no request is sent and htmlLink stays null, and the state
                // is still updated with orderRequest.
                val htmlLink = getUser()?.let {
                    dataApi.sendOrder(App.language, "Bearer ${it.token}", orderRequest)
                }

                Timber.d("SUCCESS, it: $htmlLink")
                setMState(
                    mState.copy(
                        htmlString = htmlLink,
                        isLoading = false,
                        orderRequest = orderRequest
                    )
                )
            } catch (e: Throwable) {
                // Any Throwable is turned into a message by getError, and loading ends.
                setMState(
                    mState.copy(
                        message = getError(e),
                        isLoading = false
                    )
                )
            }
        }
    }

    /**
     * Clears the HTML result once it is handled, so a later state emission does not deliver it
     * again.
     */
    fun nullHtml() {
        setMState(mState.copy(htmlString = null, orderRequest = null))
    }
}

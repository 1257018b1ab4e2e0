/*
 * Drives a payment screen by fetching a payment code for an order number and by resending a stored
 * order request. Progress, results and errors live in one immutable State that observers read
 * through LiveData. setOrderRequest must run before retryMakingOrder, which does nothing while no
 * request is stored. Each network call runs in viewModelScope, and any thrown error becomes a
 * message with loading cleared.
 */
package pro.maximus.atlasfamily.ui.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.model.requests.OrderRequest
import pro.maximus.atlasfamily.util.getError
import pro.maximus.atlasfamily.util.getUser
import timber.log.Timber

class PaymentVM(val dataApi: DataApi): ViewModel() {
    private var orderRequest: OrderRequest? = null

    data class State(
        val code: String? = null,
        val htmlStr: String? = null,
        val date: Long? = null,
        val success: Boolean = false,
        val loading: Boolean = false,
        val message: String? = null
    )

    private var mState = State()
        set(value) {
            field = value
            /**
             * LiveData.setValue must run on the main thread, so mState may only be assigned there;
             * viewModelScope coroutines resume on the main dispatcher.
             */
            _state.value = value
        }
    private val _state: MutableLiveData<State> = MutableLiveData()
    val state: LiveData<State>
        get() = _state

    fun setOrderRequest(order: OrderRequest) {
        Timber.d("setOrderRequest, order: $order")
        orderRequest = order
    }

    fun getPaymentCode(orderNumber: String) {
        // With no user nothing happens: loading is not set and no message is shown.
        getUser()?.let { userLocal ->
            mState = mState.copy(code = null, loading = true, message = null)
            viewModelScope.launch {
                try {
                    dataApi.getOrderNumber(App.language, "Bearer ${userLocal.token}", orderNumber).also { paymentResponse ->
                        Timber.d("it, paymentResponse: $paymentResponse")
                        // message stays null from the reset above, so a success never shows an old
                        // error.
                        mState = mState.copy(
                            code = paymentResponse.code,
                            date = paymentResponse.created_at,
                            loading = false
                        )
                    }
                } catch (e: Throwable) {
                    // date keeps its previous value.
                    mState = mState.copy(code = null, loading = false, message = getError(e))
                }
            }
        }
    }

    fun retryMakingOrder() {
        Timber.d("retryMakingOrder, orderRequest: $orderRequest")
        orderRequest?.let {
            // htmlStr is cleared so observers do not show an earlier page while the request is in
            // flight.
            mState = mState.copy(htmlStr = null, loading = true, message = null)
            viewModelScope.launch {
                try {
                    // Without a logged-in user the order is not sent and the result is null
                    getUser()?.let { user ->
                        dataApi.sendOrder(App.language, "Bearer ${user.token}", it)
                    }.also { htmlStr ->
                        Timber.d("SUCCESS, it: $htmlStr")
                        // htmlStr can be null here without an error, and loading is still cleared.
                        mState = mState.copy(htmlStr = htmlStr, loading = false)
                    }
                } catch (e: Throwable) {
                    mState = mState.copy(loading = false, message = getError(e))
                }
            }
        }
    }
}

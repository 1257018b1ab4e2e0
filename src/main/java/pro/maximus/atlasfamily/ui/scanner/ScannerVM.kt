/*
 * Checks a scanned QR code against the bonus API and publishes the outcome as an immutable State
 * through LiveData. checkCode first clears any previous result and sets loading, then calls
 * DataApi in viewModelScope. A successful response becomes either a link or a bonus response, and
 * a failure becomes either errorMessage or error. setNullState resets everything. All updates pass
 * through setMState, so mState and the LiveData value stay equal.
 */
package pro.maximus.atlasfamily.ui.scanner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.model.QrCodeBonusResponse
import pro.maximus.atlasfamily.util.getError
import pro.maximus.atlasfamily.util.getUser

import retrofit2.HttpException

class ScannerVM(val dataApi: DataApi) : ViewModel() {
    /**
     * Kept as a plain field so each copy() builds on the latest state synchronously, without
     * reading back from LiveData.
     */
    private var mState = State()
    private val _state = MutableLiveData<State>()
    val state: LiveData<State> = _state

    /**
     * Assigning LiveData.value requires the main thread; viewModelScope launches on the main
     * dispatcher, so the callbacks below satisfy this.
     */
    private fun setMState(newState: State) {
        mState = newState
        _state.value = mState
    }

    fun checkCode(code: String) {
        // When there is no user, nothing is requested and the state is left unchanged.
        getUser()?.let {
            // Clears all earlier results so an observer does not show a stale bonus, link or error
            // while the new request runs.
            setMState(
                mState.copy(
                    isLoading = true,
                    error = null,
                    errorMessage = null,
                    qrCodeResponse = null,
                    link = null
                )
            )
            viewModelScope.launch {
                runCatching {
                    dataApi.getBonusByQrCode(
                        language = App.language,
                        token = "Bearer ${it.token}",
                        qrCode = code,
                    )
                }.onSuccess {
                    // AR codes are opened by link instead of showing a bonus
                    if (it.type == "ar") {
                        // The link is the scanned code itself, not a value taken from the
                        // response.
                        setMState(mState.copy(isLoading = false, link = code))
                    } else
                        setMState(mState.copy(isLoading = false, qrCodeResponse = it))
                }.onFailure {
                    when (it) {
                        is HttpException -> {
                            // HTTP 422 goes to errorMessage. Any other status, and non-HTTP
                            // failures such as network errors, go to error, which lets the UI tell
                            // the two apart.
                            if (it.code() == 422) {
                                setMState(
                                    mState.copy(
                                        errorMessage = getError(it),
                                        isLoading = false
                                    )
                                )
                            } else {
                                setMState(
                                    mState.copy(
                                        error = getError(it),
                                        isLoading = false
                                    )
                                )
                            }
                        }
                        else -> {
                            setMState(
                                mState.copy(
                                    error = getError(it),
                                    isLoading = false
                                )
                            )
                        }
                    }

                }
            }
        }
    }

    /**
     * Produces a state equal to State() defaults.
     */
    fun setNullState() {
        setMState(
            mState.copy(
                isLoading = false,
                error = null,
                errorMessage = null,
                qrCodeResponse = null,
                link = null
            )
        )
    }

    data class State(
        val isLoading: Boolean = false,
        val error: String? = null,
        val errorMessage: String? = null,
        val qrCodeResponse: QrCodeBonusResponse? = null,
        val link: String? = null,
    )
}

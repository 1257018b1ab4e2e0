/*
 * Runs the registration screen: it stores the birthday, smoking choice and social account, checks
 * the typed fields, then sends the registration through UserApi in viewModelScope. Every change
 * replaces the whole immutable State through mState, whose setter pushes it to the LiveData, so
 * observers always get a full snapshot. Call setSocialUser and setBirthDay before register,
 * because validation and the request both read them from the current state. After a success or
 * error, setNullState clears the success flag and message again.
 */
package pro.maximus.atlasfamily.ui.auth.registration

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.joda.time.DateTime
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.api.UserApi
import pro.maximus.atlasfamily.data.model.Brand
import pro.maximus.atlasfamily.data.model.SocialAccount
import pro.maximus.atlasfamily.data.model.requests.RegistrationRequest
import pro.maximus.atlasfamily.util.GoogleNumberUtilPhoneValidator
import pro.maximus.atlasfamily.util.getBirthdayDate
import pro.maximus.atlasfamily.util.getError
import pro.maximus.atlasfamily.util.getPhoneNumber
import pro.maximus.atlasfamily.util.saveUser
import timber.log.Timber

class RegistrationVM(val userApi: UserApi) : ViewModel() {

    /**
     * An empty error string means that field has no error, and a null message means nothing to
     * show.
     */
    data class State(val birthday: DateTime? = null,
                     val isSmokingSectionVisible: Boolean = false,
                     val nameError: String = "",
                     val emailError: String = "",
                     val passwordError: String = "",
                     val numberError: String = "",
                     val birthdayError: String = "",
                     val smoke: Boolean = false,
                     val success: Boolean = false,
                     val loading: Boolean = false,
                     val message: String? = null,
                     val socialUser: SocialAccount? = null)

    private var userPhone: String? = null

    private val _state = MutableLiveData<State>()

    /**
     * Every assignment is forwarded to _state.value, which LiveData only accepts on the main
     * thread; viewModelScope runs on the main dispatcher, so updates from the coroutine also
     * arrive there.
     */
    private var mState: State = State()
        set(value) {
            field = value
            _state.value = field
        }

    val state: LiveData<State>
        get() = _state

    fun getPhone() = userPhone

    /**
     * The integer division drops the remainder, so someone born 20×365 days ago gives 7300000 days
     * of millis / 365 days = 20, which is at least 18, so the section shows.
     */
    fun setBirthDay(birthday: DateTime) {
        // Age in 365-day years
        mState = mState.copy(birthday = birthday,
                isSmokingSectionVisible = (DateTime().millis - birthday.millis) / 31536000000L >= 18)
    }

    fun setSmoke(isSmoke: Boolean) {
        mState = mState.copy(smoke = isSmoke)
    }

    /**
     * If validation fails, the published error state stays and no request is made; otherwise
     * loading turns on and any old message is cleared before the call starts.
     */
    fun register(name: String, email: String, phone: String, birthday: String, password: String, image: File?) {

        Timber.d("register, name: $name, email: $email, birthday: $birthday")

        val registrationRequest = RegistrationRequest(
                name, email, phone, birthday, password, mState.smoke, image)

        if (!validate(registrationRequest)) return

        mState = mState.copy(loading = true, message = null)

        viewModelScope.launch {
            val user = try {

                // true maps to 1 and false to 0; a null smoke stays null.
                val isSmoking = registrationRequest.smoke?.let { if (it) 1 else 0 }

                mState.socialUser?.apply { Timber.d("mState.socialUser!!.social: $social") }

                // Social accounts send no password. The account id goes into the google slot or
                // the fb slot, depending on the social value, and any other value sends neither.
                userApi.registerUser(App.language,
                        registrationRequest.name!!, registrationRequest.email!!,
                        registrationRequest.phone!!.getPhoneNumber(), getBirthdayDate(registrationRequest.birthday!!),
                        if (!isSocial()) registrationRequest.password!! else null, if (!isSocial()) registrationRequest.password else null,
                        isSmoking,
                        if (mState.socialUser?.social == "google") mState.socialUser?.id else null,
                        if (mState.socialUser?.social == "fb") mState.socialUser?.id else null,
                        mState.socialUser?.regCode,
                        registrationRequest.image?.let {
                            // The file is sent as form part "User[image]" under the fixed name
                            // image.jpg.
                            MultipartBody.Part.createFormData(
                                    "User[image]",
                                    "image.jpg",
                                    RequestBody.create(MediaType.parse("image/*"), it))
                        })

            } catch (t: Throwable) {
                // Any failure ends loading and shows getError's text, and return@launch skips
                // storing the user.
                mState = mState.copy(loading = false, message = getError(t))
                return@launch
            }

            Timber.d("REGISTRATION SUCCESS, user: $user")

            // Kept so getPhone can return the phone the server sent back.
            userPhone = user.phone

            user.saveUser()

            // success is published only after saveUser has run.
            mState = mState.copy(success = true, loading = false)
        }
    }

    fun isSocial() = mState.socialUser != null

    /**
     * Field errors are cleared first, so only this run's problems show. The rebuilt state is
     * published either way, so a passing run clears earlier errors.
     */
    private fun validate(registrationRequest: RegistrationRequest): Boolean {

        var res = true

        var state =
                mState.copy(nameError = "",
                        emailError = "",
                        passwordError = "",
                        numberError = "",
                        birthdayError = "",
                        loading = false)

        // A null name passes, because null == true is false; only a non-null blank name is
        // flagged.
        if (registrationRequest.name?.isBlank() == true) {
            state = state.copy(nameError = App.getString(R.string.required_field))
            res = false
        }

        if (registrationRequest.email?.isBlank() == true) {
            state = state.copy(emailError = App.getString(R.string.required_field))
            res = false
        }

        // This runs after the blank check, so an empty email ends with incorrect_email, which
        // replaces required_field.
        if (!Patterns.EMAIL_ADDRESS.matcher(registrationRequest.email).matches()) {
            state = state.copy(emailError = App.getString(R.string.incorrect_email))
            res = false
        }

        if (!isSocial()) {
            // A null password counts as length 0 and fails.
            if ((registrationRequest.password?.length ?: 0) < 6) {
                state = state.copy(passwordError = App.getString(R.string.password_should_be_at_least_6_symbols))
                res = false
            }
        }

        if (registrationRequest.phone?.isBlank() == true) {
            state = state.copy(numberError = App.getString(R.string.required_field))
            res = false
        }

        // The phone must not be null here, and a failed format check replaces the required_field
        // text in the same way as for email.
        if (!GoogleNumberUtilPhoneValidator.validate(registrationRequest.phone!!)) {
            state = state.copy(numberError = App.getString(R.string.incorrect_phone_number))
            res = false
        }

        // Both a chosen DateTime and non-blank birthday text are needed; if no DateTime was set,
        // the error appears whatever the text says.
        mState.birthday?.let {
            if (registrationRequest.birthday?.isBlank() == true) {
                state = state.copy(birthdayError = App.getString(R.string.required_field))
                res = false
            }
        } ?: run {
            state = state.copy(birthdayError = App.getString(R.string.required_field))
            res = false
        }

        mState = state

        return res
    }

    /**
     * Resets the success flag and message so an observer does not act on them again.
     */
    fun setNullState() {
        mState = mState.copy(success = false, message = null)
    }

    fun setSocialUser(user: SocialAccount) {
        mState = mState.copy(socialUser = user)
    }

    /**
     * Keeps the list order and yields an empty array for an empty list.
     */
    fun getArrayBrandList(list: List<Brand>): Array<String> {
        val titles = ArrayList<String>()
        list.forEach { titles.add(it.title) }
        return titles.toTypedArray()
    }
}

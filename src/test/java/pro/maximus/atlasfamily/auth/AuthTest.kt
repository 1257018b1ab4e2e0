/*
 * Robolectric tests that work AuthActivity's nav-host screens through their views against the
 * backend from AppTestBase. They cover phone sign-in, Google sign-in, registration with an SMS
 * code, and password recovery. The helpers look up views in the fragment shown at that moment, so
 * they follow navigation. at and toast keep running the main looper until network results arrive.
 * logIn calls UserApi directly to read the server's approval flag, and backend.lastCode supplies
 * the code that was actually issued.
 */
package pro.maximus.atlasfamily.auth

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.AppTestBase
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.api.UserApi
import pro.maximus.atlasfamily.ui.auth.AuthActivity
import pro.maximus.atlasfamily.ui.auth.sms.SmsVerificationFragment
import pro.maximus.atlasfamily.util.getUser

/** The seed holds one approved user, +380501112233 / secret1. */
class AuthTest : AppTestBase() {
    /**
     * The activity is built on first use. JUnit creates a new test-class instance for each test,
     * so every test gets a fresh AuthActivity.
     */
    private val activity by lazy { Robolectric.buildActivity(AuthActivity::class.java).setup().get() }
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
    /**
     * The primary navigation fragment is the current destination's screen, and `!!` fails when no
     * screen is shown.
     */
    private val screen: View get() = host.childFragmentManager.primaryNavigationFragment!!.requireView()

    /**
     * This returns once the controller reaches the destination, or fails after idleUntil's default
     * 30 s.
     */
    private fun at(destination: Int) = idleUntil { host.navController.currentDestination?.takeIf { it.id == destination } }
    private fun type(id: Int, text: String) = screen.findViewById<TextInputLayout>(id)!!.editText!!.setText(text)
    private fun text(id: Int) = screen.findViewById<TextInputLayout>(id)!!.editText!!.text.toString()
    /**
     * This is null when the field has no error set.
     */
    private fun error(id: Int) = screen.findViewById<TextInputLayout>(id)!!.error?.toString()
    private fun click(id: Int) = screen.findViewById<View>(id)!!.performClick()
    /**
     * The latest toast must equal the text exactly. An earlier, different toast keeps this waiting
     * until the timeout.
     */
    private fun toast(text: String) = idleUntil { ShadowToast.getTextOfLatestToast()?.takeIf { it == text } }
    /**
     * This signs in through the API without the screens, to read the account's state on the
     * server.
     */
    private fun logIn(phone: String, password: String) = runBlocking {
        KoinContextHandler.get().get<UserApi>().loginUser(App.language, phone, password)
    }

    private fun signIn(phone: String, password: String) {
        type(R.id.tlPhone, phone)
        type(R.id.tlPassword, password)
        // This only types and taps, and callers wait for the result themselves.
        click(R.id.btnLogIn)
    }

    @Test
    fun aRegisteredUserSignsInByPhoneAndIsStored() {
        // The phone is typed in the local form. Because the seeded account carries the country
        // code, this sign-in succeeds only if the screen adds that code.
        signIn("0501112233", "secret1")
        assertEquals("Demo User", idleUntil { getUser() }.name)
        assertTrue(getUser()!!.token!!.isNotEmpty())
        // Once the user is stored, the activity finishes.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun signInRules() {
        // For a wrong password, the server's message shows as a toast and no user is stored.
        signIn("0501112233", "wrong-1")
        toast("Wrong phone or password.")
        assertNull(getUser())

        // Both fields are invalid here, and both errors appear at once. This shows that one
        // failing field does not hide the check on the other.
        signIn("12345", "123")
        assertEquals(App.getString(R.string.incorrect_phone_number), error(R.id.tlPhone))
        assertEquals(App.getString(R.string.password_should_be_at_least_6_symbols), error(R.id.tlPassword))
        signIn("0501112233", "secret1")
        // Valid input clears the errors from the previous attempt.
        assertTrue(error(R.id.tlPhone).isNullOrEmpty() && error(R.id.tlPassword).isNullOrEmpty())
    }

    @Test
    fun aGoogleAccountUnknownToTheBackendLandsOnRegistrationWithItsData() {
        // This account is a shared, class-level value, so the test clears it again at the end.
        GoogleSignIn.signedInAccount = GoogleSignInAccount("g-42", "ann@example.com", "Ann", "Lee", null, "google-token")
        click(R.id.btnGoogle)
        val started = shadowOf(activity).nextStartedActivityForResult
        // Robolectric does not run the Google sign-in activity, so its OK result is delivered here
        // by hand.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        at(R.id.registrationFragment)
        assertEquals("Ann", text(R.id.tlName))
        assertEquals("ann@example.com", text(R.id.tlEmail))
        // Registration after a Google account shows no password field.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tlPassword)!!.visibility)
        GoogleSignIn.signedInAccount = null
    }

    private fun fillRegistration(phone: String, password: String, confirmation: String) {
        click(R.id.btn_registration)
        at(R.id.registrationFragment)
        type(R.id.tlName, "New User")
        type(R.id.tlEmail, "new@example.com")
        type(R.id.tlPhone, phone)
        // Tapping the birthday field opens a DatePickerDialog. Months there count from zero, so 4
        // selects the fifth month.
        screen.findViewById<TextInputLayout>(R.id.tl_birthday)!!.editText!!.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(1990, 4, 17)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Running the looper lets the picker's callback write the date before the remaining fields
        // are typed.
        ShadowLooper.idleMainLooper()
        type(R.id.tlPassword, password)
        type(R.id.tlConfirmPassword, confirmation)
        click(R.id.btn_sign_up)
    }

    @Test
    fun registeringAndTypingTheSmsCodeApprovesTheUserAndReachesThePlaceList() {
        fillRegistration("0671234567", "secret2", "secret2")
        at(R.id.smsVerificationFragment)
        // The user is stored locally as soon as the SMS step opens, while the server still marks
        // the account unapproved.
        assertEquals("New User", getUser()!!.name)
        assertEquals(false, logIn("+380671234567", "secret2").is_aproved)

        // This types the exact code the backend issued for this phone.
        type(R.id.tlCode, backend.lastCode("+380671234567")!!)
        click(R.id.btn_confirm)
        at(R.id.selectPlaceFragment2)
        // Only a correct code approves the account on the server and leads on to place selection.
        assertEquals(true, logIn("+380671234567", "secret2").is_aproved)
    }

    @Test
    fun registrationAndSmsRules() {
        fillRegistration("0671234567", "secret2", "secret3")
        // When the confirmation does not match, the error appears and the screen stays on
        // registration.
        assertEquals(App.getString(R.string.password_is_not_same), error(R.id.tlConfirmPassword))

        type(R.id.tlConfirmPassword, "secret2")
        click(R.id.btn_sign_up)
        at(R.id.smsVerificationFragment)
        val code = backend.lastCode("+380671234567")!!
        // This picks a code that is certain to differ from the issued one.
        type(R.id.tlCode, if (code == "1111") "2222" else "1111")
        click(R.id.btn_confirm)
        toast("The code is invalid.")
        // A wrong code leaves the screen in place and the account unapproved.
        assertEquals(R.id.smsVerificationFragment, host.navController.currentDestination!!.id)
        assertEquals(false, logIn("+380671234567", "secret2").is_aproved)

        // The SMS Retriever hands the SMS over as the phone would: the code lands in the field.
        val sms = Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Atlas Family code: $code\nFA+9qCX9VSu")
        (host.childFragmentManager.primaryNavigationFragment as SmsVerificationFragment).smsBroadcastReceiver!!.onReceive(activity, sms)
        // The receiver takes the code out of the message text and puts it in the field.
        assertEquals(code, text(R.id.tlCode))

        // Back on registration, the finished sign-up does not send the user forward again.
        activity.onBackPressed()
        at(R.id.registrationFragment)
        ShadowLooper.idleMainLooper()
        // After running the looper, the screen must still be registration, so nothing sends the
        // user forward on its own.
        assertEquals(R.id.registrationFragment, host.navController.currentDestination!!.id)
    }

    @Test
    fun recoveryWithTheCodeLetsTheUserSignInWithTheNewPassword() {
        // Recovery starts from the login screen and uses the same SMS screen as registration.
        click(R.id.btnForgotPassword)
        at(R.id.forgotPasswordPhone)
        type(R.id.tlPhone, "0501112233")
        click(R.id.btn_send_sms)
        at(R.id.smsVerificationFragment)
        type(R.id.tlCode, backend.lastCode("+380501112233")!!)
        click(R.id.btn_confirm)
        at(R.id.recoverNewPasswordFragment)
        type(R.id.tlNewPass, "short")
        type(R.id.tlConfirmNewPass, "short")
        click(R.id.btnSave)
        // A password shorter than six characters is rejected on the screen, before any request is
        // sent.
        assertEquals(App.getString(R.string.password_should_be_at_least_6_symbols), error(R.id.tlNewPass))
        type(R.id.tlNewPass, "brand-new")
        type(R.id.tlConfirmNewPass, "brand-new")
        click(R.id.btnSave)
        assertTrue(error(R.id.tlNewPass).isNullOrEmpty())
        // A saved new password returns the user to login.
        at(R.id.loginFragment)

        signIn("0501112233", "brand-new")
        // Signing in with the new password proves that the server stored it.
        assertEquals("Demo User", idleUntil { getUser() }.name)
    }
}

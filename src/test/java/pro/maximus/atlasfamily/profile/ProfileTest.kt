/*
 * Drives the profile area of ProfileActivity under Robolectric against the test base's backend,
 * with the seed user signed in through the API and saved before each test. Each UI test clicks
 * views of the current navigation destination, which it finds through the NavHostFragment's
 * primary child fragment. It then waits through idleUntil for a destination, toast or row, and
 * checks either the screen or what UserApi or DataApi now report. The activity is built lazily on
 * first use, so a test can change the saved user or the backend before it starts. The last test
 * calls OrderHistoryDataSource directly, with no activity.
 */
package pro.maximus.atlasfamily.profile

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.paging.PositionalDataSource
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.AppTestBase
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.api.UserApi
import pro.maximus.atlasfamily.data.model.OrderHistory
import pro.maximus.atlasfamily.data.model.OrderHistoryDataSource
import pro.maximus.atlasfamily.data.model.User
import pro.maximus.atlasfamily.data.model.requests.DishOrder
import pro.maximus.atlasfamily.data.model.requests.OrderHistoryFilterRequest
import pro.maximus.atlasfamily.data.model.requests.OrderRequest
import pro.maximus.atlasfamily.ui.auth.AuthActivity
import pro.maximus.atlasfamily.ui.popups.PopUpFragment
import pro.maximus.atlasfamily.ui.profile.ProfileActivity
import pro.maximus.atlasfamily.util.getUser
import pro.maximus.atlasfamily.util.saveUser

/** Signed in as the seed's approved user, +380501112233 / secret1. */
class ProfileTest : AppTestBase() {
    /**
     * A getter, so each use asks Koin's current context for UserApi instead of keeping one
     * instance.
     */
    private val userApi get() = KoinContextHandler.get().get<UserApi>()
    /**
     * Set by logIn before each test. Its token authorises the direct API calls that check what the
     * backend holds.
     */
    private lateinit var user: User

    /**
     * Must run before the lazy activity is first read, so that ProfileActivity opens already
     * signed in with the saved user.
     */
    @Before
    fun logIn() {
        user = runBlocking { userApi.loginUser(App.language, "+380501112233", "secret1") }
        user.saveUser()
    }

    /**
     * Lazy: the activity is created, started and resumed only when a test first reads it. That
     * happens after logIn and after any change to the saved user, as in
     * aFailedProfileRequestShowsItsError.
     */
    private val activity by lazy { Robolectric.buildActivity(ProfileActivity::class.java).setup().get() }
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
    /**
     * Re-read on every use, so it always follows navigation to whichever fragment the nav host
     * shows now.
     */
    private val fragment get() = host.childFragmentManager.primaryNavigationFragment!!
    /**
     * requireView throws while the fragment has no view, so callers wait for the destination with
     * at first.
     */
    private val screen: View get() = fragment.requireView()

    /**
     * idleUntil gets null until the nav controller's current destination has this id, and returns
     * once it does.
     */
    private fun at(destination: Int) = idleUntil { host.navController.currentDestination?.takeIf { it.id == destination } }
    /**
     * Sets the text of the EditText inside the TextInputLayout with this id. Throws a
     * NullPointerException if the current screen has no such layout.
     */
    private fun type(id: Int, text: String) = screen.findViewById<TextInputLayout>(id)!!.editText!!.setText(text)
    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun click(id: Int) = screen.findViewById<View>(id)!!.performClick()
    /**
     * Matches only a latest toast with exactly this text, so an earlier toast with other text
     * doesn't end the wait.
     */
    private fun toast(text: String) = idleUntil { ShadowToast.getTextOfLatestToast()?.takeIf { it == text } }
    /**
     * Reads the profile straight from the backend with the stored token, to check what a save
     * really changed.
     */
    private fun profile() = runBlocking { userApi.getUser(App.language, "Bearer ${user.token}") }
    /**
     * Waits until the row at this adapter position is bound and contains the child view, so a row
     * of another type isn't returned.
     */
    private fun row(list: Int, position: Int, child: Int) = idleUntil {
        screen.findViewById<RecyclerView>(list)!!.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { it.findViewById<View>(child) != null }
    }

    /**
     * Waits for the name field to show the seed name, so that tests type only into fields the
     * profile load has already filled.
     */
    private fun openProfile() {
        click(R.id.llProfile)
        at(R.id.profileFragment)
        idleUntil { screen.findViewById<TextInputLayout>(R.id.tlName)!!.editText!!.text.toString().takeIf { it == "Demo User" } }
    }

    @Test
    fun aSignedInUserEditsTheNameAndTheBackendHasIt() {
        openProfile()
        type(R.id.tlName, "Renamed User")
        click(R.id.btnSave)
        // The success toast is awaited before the backend is read, so the save request has
        // finished by then.
        toast(App.getString(R.string.editing_success))
        assertEquals("Renamed User", profile().name)
    }

    @Test
    fun changesThePhoneWithTheSmsCode() {
        openProfile()
        // A local number: the code is then looked up for its international form, and that form is
        // what the profile must end up with.
        type(R.id.tlPhoneNumber, "0931234567")
        click(R.id.btnSave)
        at(R.id.smsVerificationFragment)
        type(R.id.tlCode, idleUntil { backend.lastCode("+380931234567") })
        click(R.id.btn_confirm)
        at(R.id.profileFragment)
        assertEquals("+380931234567", profile().phone)
    }

    @Test
    fun changesThePasswordAndSignsInWithIt() {
        openProfile()
        click(R.id.btn_change_password)
        at(R.id.changePassword)
        type(R.id.tlOldPass, "secret1")
        type(R.id.tlNewPass, "secret9")
        click(R.id.btnSave)
        at(R.id.profileFragment)
        // Signing in with the new password through the API shows that the backend stored it.
        assertEquals("Demo User", runBlocking { userApi.loginUser(App.language, "+380501112233", "secret9") }.name)
    }

    @Test
    fun profileRules() {
        openProfile()
        // An invalid email must be rejected on the device: the field shows the error, and the
        // backend email stays the seed one.
        type(R.id.tlEmail, "not-an-email")
        click(R.id.btnSave)
        assertEquals(App.getString(R.string.incorrect_email), screen.findViewById<TextInputLayout>(R.id.tlEmail)!!.error)
        assertEquals("demo@example.com", profile().email)
        type(R.id.tlPhoneNumber, "12345")
        click(R.id.btnSave)
        assertEquals(App.getString(R.string.incorrect_phone_number), screen.findViewById<TextInputLayout>(R.id.tlPhoneNumber)!!.error)
        // A valid number, here the current one, saves with the success toast and clears the error
        // left by the previous attempt.
        type(R.id.tlPhoneNumber, "0501112233")
        click(R.id.btnSave)
        toast(App.getString(R.string.editing_success))
        assertNull(screen.findViewById<TextInputLayout>(R.id.tlPhoneNumber)!!.error)

        click(R.id.btn_change_password)
        at(R.id.changePassword)
        // A wrong old password must show the backend's message as a toast and keep the
        // change-password destination.
        type(R.id.tlOldPass, "wrong-1")
        type(R.id.tlNewPass, "secret9")
        click(R.id.btnSave)
        toast("The old password is wrong.")
        assertEquals(R.id.changePassword, host.navController.currentDestination!!.id)
    }

    @Test
    fun aFailedProfileRequestShowsItsError() {
        // The user is changed before the lazy activity exists, so its very first profile request
        // carries the bad token.
        user.token = "expired"
        user.saveUser()
        click(R.id.llProfile)
        toast("Unauthenticated.")
    }

    @Test
    fun scrollingAnotherScreenAfterLeavingTheProfileKeepsTheAppRunning() {
        openProfile()
        click(R.id.btn_back)
        at(R.id.menuProfileFragment)
        // What the window does after a scroll in the screen now shown.
        ReflectionHelpers.callInstanceMethod<Any>(screen.viewTreeObserver, "dispatchOnScrollChanged")
    }

    @Test
    fun logsOut() {
        openProfile()
        click(R.id.btn_logout)
        // The popup is a child fragment of the current screen tagged pop_up; a non-null view means
        // it has been created.
        val popUp = idleUntil { (fragment.childFragmentManager.findFragmentByTag("pop_up") as PopUpFragment?)?.view }
        assertEquals("Yes", popUp.findViewById<TextView>(R.id.btnOne)!!.text.toString())
        assertEquals("No", popUp.findViewById<TextView>(R.id.btnCancel)!!.text.toString())
        popUp.findViewById<View>(R.id.btnOne)!!.performClick()
        // Confirming must finish the activity, clear the saved user and start AuthActivity.
        idleUntil { activity.isFinishing.takeIf { it } }
        assertNull(getUser())
        assertEquals(AuthActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun seesAnOrderPlacedThroughTheBackendInTheHistoryWithItsDetails() {
        // The order is placed and marked paid before the history opens, so it is the first and
        // only row.
        runBlocking {
            KoinContextHandler.get().get<DataApi>().sendOrder(App.language, "Bearer ${user.token}",
                OrderRequest(1, null, listOf(DishOrder(101, 2), DishOrder(102, 1))))
        }
        backend.markPaid(1)
        click(R.id.llOrderHistory)
        at(R.id.orderHistoryFragment)
        val order = row(R.id.rv_content, 0, R.id.tvOrderTitle)
        assertEquals(App.getStringWithArg1(R.string.order_num, "1"), order.text(R.id.tvOrderTitle))
        // The row total must match the detailed total checked at the end of this test.
        assertEquals("272.50 ₴", order.text(R.id.tvOrderSumm))

        order.performClick()
        at(R.id.orderStatusFragment)
        // A paid order shows its code and hides the payment-in-progress text.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvCode)!!.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tvPaymentProcess)!!.visibility)
        assertEquals(6, screen.text(R.id.tvCode).length)
        click(R.id.btnOrderDetails)
        at(R.id.detailedOrderFragment)
        val item = row(R.id.rvContent, 0, R.id.tvTitle)
        assertEquals("Bruschetta with tomatoes", item.text(R.id.tvTitle))
        assertEquals(App.getStringWithArg1(R.string.order_cnt, "2"), item.text(R.id.tvCnt))
        assertEquals("50.00 ₴", item.text(R.id.tvPrice))
        assertEquals("Chicken liver pate", row(R.id.rvContent, 1, R.id.tvTitle).text(R.id.tvTitle))
        assertEquals(App.getString(R.string.total_summ_is), screen.text(R.id.tvTotSumm))
        assertEquals("272.50 ₴", screen.text(R.id.tvTotalPrice))
    }

    @Test
    fun anEmptyHistoryOffersToGoShopping() {
        click(R.id.llOrderHistory)
        at(R.id.orderHistoryFragment)
        // With no orders, the first row holds the go-shopping button, and tapping it finishes
        // ProfileActivity.
        row(R.id.rv_content, 0, R.id.btnGoShopping).findViewById<View>(R.id.btnGoShopping)!!.performClick()
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun anInvalidatedHistorySourceDropsTheLoadStillRunning() {
        // Completed by hand, so invalidate runs while loadRange is still awaiting the reply.
        val reply = CompletableDeferred<List<OrderHistory>>()
        val source = OrderHistoryDataSource({ reply.await() }, OrderHistoryFilterRequest())
        var delivered: List<OrderHistory>? = null
        // Loads 6 items starting at position 6; the callback only records what it gets.
        source.loadRange(PositionalDataSource.LoadRangeParams(6, 6), object : PositionalDataSource.LoadRangeCallback<OrderHistory>() {
            override fun onResult(data: List<OrderHistory>) { delivered = data }
        })
        ShadowLooper.idleMainLooper()
        source.invalidate()
        // The reply arrives only after invalidation, and the looper is idled so that any delivery
        // would run; onResult must not be called.
        reply.complete(listOf())
        ShadowLooper.idleMainLooper()
        assertNull(delivered)
    }
}

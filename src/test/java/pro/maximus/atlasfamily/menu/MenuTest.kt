/*
 * Drives MainActivity's menu tab under Robolectric, through the dish page, the cart and the
 * payment WebView, against backend. Tests sign in through UserApi and saveUser and pick a place
 * with savePlaceId before openMenu. They then wait for each screen with screen, which idles the
 * main looper and looks up the tab's current navigation fragment until the given lookup returns
 * non-null. Cart contents are checked both on screen and through getCartItems. Payment outcomes
 * come from asking backend for the payment page's redirect and handing it to the fragment's
 * WebViewClient.
 */
package pro.maximus.atlasfamily.menu

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.AppTestBase
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.api.UserApi
import pro.maximus.atlasfamily.data.model.Dish
import pro.maximus.atlasfamily.ui.auth.AuthActivity
import pro.maximus.atlasfamily.ui.main.MainActivity
import pro.maximus.atlasfamily.ui.menu.CartFragment
import pro.maximus.atlasfamily.ui.menu.DishDetailedFragment
import pro.maximus.atlasfamily.ui.menu.PaymentFragment
import pro.maximus.atlasfamily.util.addToCart
import pro.maximus.atlasfamily.util.getCartItems
import pro.maximus.atlasfamily.util.getUser
import pro.maximus.atlasfamily.util.saveUser
import pro.maximus.atlasfamily.util.savePlaceId
import vn.luongvo.widget.iosswitchview.SwitchView

class MenuTest : AppTestBase() {
    /**
     * Written as a getter rather than a stored value, so each use asks Koin's current context.
     */
    private val dataApi get() = KoinContextHandler.get().get<DataApi>()
    private lateinit var activity: MainActivity

    /**
     * Logs in with fixed credentials and stores the returned user through saveUser; getUser later
     * reads that user's token for API calls.
     */
    private fun signIn() = runBlocking {
        KoinContextHandler.get().get<UserApi>().loginUser(App.language, "+380501112233", "secret1").saveUser()
    }

    /** MainActivity at [placeId], on the menu tab. */
    private fun openMenu(placeId: Int = 1) {
        // Saved first so that the cart and the screens opened next use the same place.
        savePlaceId(placeId)
        activity = openMain(placeId)
        // Setting the selected item switches tabs the same way a tap does. screen then finds the
        // tab's fragment by this item id, turned into text, used as its tag.
        activity.findViewById<BottomNavigationView>(R.id.bottom_nav)!!.selectedItemId = R.id.nav_menu
    }

    /** The menu tab's current screen, once the looper has run (layout passes included). */
    private fun <T> screen(value: (Fragment) -> T?): T = idleUntil {
        // Runs tasks due within the next 20 ms, so posted layout passes happen before the lookup.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        // The tab's NavHostFragment is tagged with the menu item id as text. Its primary
        // navigation fragment is the screen being shown, and it only counts once it has a view.
        val tab = activity.supportFragmentManager.findFragmentById(R.id.root)!!.childFragmentManager
            .findFragmentByTag(R.id.nav_menu.toString()) as? NavHostFragment
        tab?.childFragmentManager?.primaryNavigationFragment?.takeIf { it.view != null }?.let(value)
    }

    /**
     * Returns null until the RecyclerView has laid out a holder for that position, which lets
     * screen keep waiting.
     */
    private fun Fragment.row(list: Int, pos: Int): View? =
        view?.findViewById<RecyclerView?>(list)?.findViewHolderForAdapterPosition(pos)?.itemView

    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
    private fun View.text(id: Int) = v<TextView>(id).text.toString()

    /** Menu, the "Mains" category (its pager page "f1"), its first dish. */
    private fun openBorscht(): View {
        screen { it.row(R.id.rv_content, 1) }.performClick()
        // ViewPager2 tags its pages with f plus the item id, and f1 is the Mains page here. The
        // takeIf waits until the first row actually reads Borscht, not just until any row is
        // bound.
        screen { it.childFragmentManager.findFragmentByTag("f1")?.row(R.id.rvMenu, 0)?.takeIf { r -> r.text(R.id.tv_name) == "Borscht" } }
            .performClick()
        return screen { it as? DishDetailedFragment }.requireView()
    }

    private fun openCart(): CartFragment {
        // The cart button belongs to the current menu screen, so screen waits for it to exist
        // before clicking.
        screen { it.view?.v<View>(R.id.btn_shopping) }.performClick()
        return screen { it as? CartFragment }
    }

    @Test
    fun signedInUserPicksADishAndFindsItInTheCart() {
        signIn()
        openMenu()
        val dish = openBorscht()
        assertEquals("Mains", dish.text(R.id.tvToolbarTitle))
        assertEquals("50 ₴", dish.text(R.id.tvPrice))

        // After the tap, the pop-up dialog is attached to the dish fragment's child manager under
        // the tag pop_up, and the add button turns disabled.
        dish.v<View>(R.id.btnAddToCart).performClick()
        val popUp = screen { it.childFragmentManager.findFragmentByTag("pop_up") as? DialogFragment }
        assertFalse(dish.v<View>(R.id.btnAddToCart).isEnabled)
        // The cart badge updates asynchronously, so screen waits until it reads 1 rather than
        // checking once.
        assertEquals("1", screen { it.view?.text(R.id.tvShoppingCnt)?.takeIf { t -> t == "1" } })
        // The pop-up's view exists only after the dialog is laid out, so it is awaited before its
        // payment button is tapped.
        screen { popUp.view }.v<View>(R.id.btnGoPayment).performClick()

        val cart = screen { it as? CartFragment }
        val row = screen { cart.row(R.id.rv_content, 0) }
        assertEquals("Borscht" to "50 ₴", row.text(R.id.tvTitle) to row.text(R.id.tvPrice))
        // 106 is the product id of the Borscht picked, and the stored cart holds exactly one entry
        // for it.
        assertEquals(listOf(106), getCartItems().map { it.product.id })
    }

    @Test
    fun quantitiesAndPointsChangeTheTotals() {
        signIn()                                                          // 50 points
        savePlaceId(1)
        addToCart(Dish(106, "Borscht", profit_price = 50f))
        openMenu()
        val cart = openCart().requireView()
        // totals pairs the subtotal with the amount to pay. With 50 points and a 50 ₴ cart, the
        // cap of half gives 50 - 25 = 25 ₴.
        fun totals() = cart.text(R.id.tvSumm) to cart.text(R.id.tvTotalPrice)
        assertEquals("50 ₴" to "25 ₴", totals())                          // at most half in points

        screen { it.row(R.id.rv_content, 0) }.v<View>(R.id.btnPlus).performClick()
        // Waits for the row to rebind with count 2 before reading the totals. 2 × 50 = 100 ₴, and
        // half of that, 50 ₴, can be covered by the 50 points.
        screen { it.row(R.id.rv_content, 0)?.takeIf { r -> r.text(R.id.tvCnt) == "2" } }
        assertEquals("100 ₴" to "50 ₴", totals())
        assertEquals(2, getCartItems().single().qnt)

        val points = cart.v<EditText>(R.id.tvPointsReadyToUseCnt)
        // Typing 10 spends only ten points, so 100 - 10 = 90 ₴ is due.
        points.setText("10")
        assertEquals("100 ₴" to "90 ₴", totals())
        points.setText("123456789012")                                   // too long: the count stays
        assertEquals("100 ₴" to "90 ₴", totals())
        // Turning points off hides the input and drops the discount, so the amount due goes back
        // to the full 100 ₴.
        cart.v<SwitchView>(R.id.switchview).performClick()
        assertEquals(View.GONE, cart.v<View>(R.id.inputGroup).visibility)
        assertEquals("100 ₴" to "100 ₴", totals())

        // The button is captured once, so the second click lands on a row already being removed;
        // the cart must still end up empty without any failure.
        val remove = screen { it.row(R.id.rv_content, 0) }.v<View>(R.id.btnRemove)
        remove.performClick()
        remove.performClick()                                            // a second tap while the row leaves
        assertEquals(View.VISIBLE, cart.v<View>(R.id.emptyCartGroup).visibility)
        assertTrue(getCartItems().isEmpty())
    }

    /** Sends the cart's order and hands the payment page's redirect to the fragment's WebViewClient. */
    private fun pay(paid: Boolean): Pair<PaymentFragment, Int> {
        openCart().requireView().v<View>(R.id.btnPay).performClick()
        val payment = screen { it as? PaymentFragment }
        val webView = payment.requireView().v<WebView>(R.id.webView)
        // The fragment loads the payment page as data, and the order number is read from its Order
        // # text.
        val html = shadowOf(webView).lastLoadDataWithBaseURL.data
        val order = Regex("Order #(\\d+)").find(html)!!.groupValues[1].toInt()
        // The order is marked paid in backend before the redirect is requested, so the redirect
        // reflects that state.
        if (paid) backend.markPaid(order)
        val page = URL("${backend.url}pay/$order").openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header can be passed to the WebViewClient
        // just as the WebView would receive it.
        page.instanceFollowRedirects = false
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, page.getHeaderField("Location"))
        return payment to order
    }

    @Test
    fun aPaidOrderShowsItsNumberAndEmptiesTheCart() {
        signIn()
        savePlaceId(1)
        addToCart(Dish(106, "Borscht", profit_price = 50f))
        openMenu()
        val (payment, order) = pay(paid = true)

        // The order's code is read from the API with the stored token. It must match what the
        // success screen shows, and screen waits for tvCode to fill in.
        val code = runBlocking { dataApi.getOrderNumber(App.language, "Bearer ${getUser().token}", "$order").code }
        assertEquals(code, screen { it.view?.text(R.id.tvCode)?.takeIf { t -> t.isNotEmpty() } })
        assertEquals(View.VISIBLE, payment.requireView().v<View>(R.id.groupPaymentSuccess).visibility)
        assertTrue(getCartItems().isEmpty())
    }

    @Test
    fun anUnpaidOrderIsNotShownAsPaid() {
        signIn()
        savePlaceId(1)
        addToCart(Dish(106, "Borscht", profit_price = 50f))
        openMenu()
        val (fragment, order) = pay(paid = false)
        val payment = fragment.requireView()
        assertEquals(View.VISIBLE, payment.v<View>(R.id.groupPaymentProcess).visibility)

        val webView = payment.v<WebView>(R.id.webView)
        val client = shadowOf(webView).webViewClient
        client.shouldOverrideUrlLoading(webView, "${backend.url}payApproved/$order")   // the billing said nothing of it
        // The URL reads as approved, but the expected toast shows the order is checked and found
        // unpaid.
        assertEquals("The order is not paid yet.", idleUntil { ShadowToast.getTextOfLatestToast() })
        client.shouldOverrideUrlLoading(webView, "${backend.url}payApproved")     // no id: nothing to ask
        client.shouldOverrideUrlLoading(webView, "${backend.url}payDeclined")
        // A declined redirect shows the failed group, keeps the success group hidden and leaves
        // the single cart item in place.
        assertEquals(View.VISIBLE, payment.v<View>(R.id.groupPaymentFailed).visibility)
        assertEquals(View.GONE, payment.v<View>(R.id.groupPaymentSuccess).visibility)
        assertEquals(1, getCartItems().size)
    }

    @Test
    fun theCartNeedsAUserAndBelongsToItsPlace() {
        openMenu()
        openBorscht().v<View>(R.id.btnAddToCart).performClick()
        // With no signed-in user, tapping add starts AuthActivity instead, and the cart stays
        // empty.
        assertEquals(AuthActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(getCartItems().isEmpty())

        signIn()
        // One item is added under place 2 and one under place 1. The menu opened for place 1
        // counts and lists only its own item.
        savePlaceId(2)
        addToCart(Dish(133, "Borscht", profit_price = 55f))
        savePlaceId(1)
        addToCart(Dish(101, "Bruschetta with tomatoes", profit_price = 50f))
        openMenu()
        assertEquals("1", screen { it.view?.text(R.id.tvShoppingCnt)?.takeIf { t -> t.isNotEmpty() } })
        val cart = openCart()
        assertEquals("Bruschetta with tomatoes", screen { cart.row(R.id.rv_content, 0) }.text(R.id.tvTitle))
        // The adapter's count shows that the place 2 item is absent from the list, not just
        // scrolled off screen.
        assertEquals(1, cart.requireView().v<RecyclerView>(R.id.rv_content).adapter!!.itemCount)
    }
}

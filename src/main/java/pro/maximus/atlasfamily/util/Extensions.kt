/*
 * Collects app-wide helpers: guarded navigation, map pin bitmaps, touch blocking, keyboard hiding,
 * text spans, Unix-seconds date formatting, and Hawk-backed storage of the user, place, tutorial
 * flag and cart. The cart is one list under "CART" that holds items for every place. Reads filter
 * it by the place id from getSelectedPlaceId. Every write goes through saveCartList, which merges
 * the other places' items back in, so changing the selected place changes which items the cart
 * functions see. Network failures are turned into user-facing strings by reading the JSON error
 * body of a Retrofit HttpException.
 */
package pro.maximus.atlasfamily.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.orhanobut.hawk.Hawk
import com.redmadrobot.inputmask.MaskedTextChangedListener
import java.lang.ref.WeakReference
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import kotlin.math.roundToInt
import org.json.JSONObject
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.CartItem
import pro.maximus.atlasfamily.data.model.Dish
import pro.maximus.atlasfamily.data.model.User
import retrofit2.HttpException
import timber.log.Timber

// Navigates only when the current destination has the given action
fun NavController.navigateSafe(
    @IdRes resId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navExtras: Navigator.Extras? = null
) {
    // A null current destination or a missing action drops the call silently instead of letting
    // navigate throw.
    currentDestination?.getAction(resId)?.also {
        navigate(resId, args, navOptions, navExtras)
    }
}

/**
 * The holder does not keep the receiver alive, so get() on the result may later return null.
 */
fun <T:Any> T.ref() = WeakReference(this)

/**
 * Renders the vector pin into a bitmap at its intrinsic size, since the descriptor is built from a
 * bitmap; the !! throws if the drawable cannot be loaded.
 */
fun bitmapDescriptorFromVector(context: Context): BitmapDescriptor {
    val vectorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_new_pin)!!
    // A drawable draws nothing useful until its bounds are set, so this must come before draw.
    vectorDrawable.setBounds(
        0,
        0,
        vectorDrawable.intrinsicWidth,
        vectorDrawable.intrinsicHeight
    )
    // ARGB_8888 keeps the transparent area around the pin shape.
    val bitmap = Bitmap.createBitmap(
        vectorDrawable.intrinsicWidth,
        vectorDrawable.intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    vectorDrawable.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

/**
 * Same steps as bitmapDescriptorFromVector with the selected pin drawable; keep the two in step so
 * normal and selected markers render at matching scale.
 */
fun bitmapSelectedFromVector(context: Context): BitmapDescriptor {
    val vectorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_pin_selected)!!
    vectorDrawable.setBounds(
        0,
        0,
        vectorDrawable.intrinsicWidth,
        vectorDrawable.intrinsicHeight
    )
    val bitmap = Bitmap.createBitmap(
        vectorDrawable.intrinsicWidth,
        vectorDrawable.intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    vectorDrawable.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}

/**
 * While FLAG_NOT_TOUCHABLE is set the whole window ignores touches, so every call needs a matching
 * enableUi or the screen stays frozen; requireActivity throws if the fragment is detached.
 */
fun Fragment.disableUi() {
    requireActivity().window.setFlags(
        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
    )
    // The keyboard is hidden as well; the Activity variant below does not do this.
    this.hideKeyboard()
}

fun Fragment.enableUi() {
    requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
}

fun Activity.disableUi() {
    window.setFlags(
        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
    )
}

fun Activity.enableUi() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
}

/**
 * Hiding needs the focused view's window token; with no focused view or no token the call does
 * nothing.
 */
fun Fragment.hideKeyboard() {
    val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    var view = requireActivity().currentFocus
    if (view != null) {
        val token = view.windowToken
        if (token != null) {
            imm.hideSoftInputFromWindow(token, 0)
        }
    }
}

/**
 * Input is Unix seconds, scaled to milliseconds; month names follow the default locale and the
 * time uses the default time zone.
 */
fun getDateStringFromTime(time: Long): String {
    val sdf = SimpleDateFormat("dd MMMM HH:mm", Locale.getDefault())
    return sdf.format(time * 1000)
}

fun getAlbumDateStringFromTime(time: Long): String {
    val format = SimpleDateFormat("dd MMMM", Locale.getDefault())
    return format.format(time * 1000)
}

/**
 * Converts day-first text to ISO order, e.g. "25.12.2020" becomes "2020-12-25"; unparseable text
 * throws ParseException.
 */
@Throws(ParseException::class)
fun getDateFormatFromTo(dateString: String): String {
    val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    val convertedDate = dateFormat.parse(dateString)
    val dateFormatNeeded = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    return convertedDate?.let { dateFormatNeeded.format(it) } ?: ""
}

/**
 * Inverse direction of getBirthdayDate: seconds in, "dd.MM.yyyy" text out.
 */
fun getBirthdateFromDate(time: Long): String {
    val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    return sdf.format(time * 1000)
}

/**
 * Only brackets, spaces and hyphens are removed, so "+38 (050) 123-45-67" becomes "+380501234567"
 * with the plus kept.
 */
fun String.getPhoneNumber(): String {
    return replace(")","").replace("(","").replace(" ","").replace("-","")
}

/**
 * A null end or an end equal to the start gives one timestamp with hours and minutes; differing
 * times give two dates without time joined by " - ".
 */
fun getDateStringFromTillTime(timeStart: Long, timeEnd: Long?): String {
    val sdfWithHoursMinutes = SimpleDateFormat("dd MMMM HH:mm", Locale.getDefault())
    val sdfWithoutHoursMinutes = SimpleDateFormat("dd MMMM", Locale.getDefault())
    return when {
        timeEnd != null -> {
            if (timeStart == timeEnd) {
                sdfWithHoursMinutes.format(timeStart * 1000)
            } else {
                sdfWithoutHoursMinutes.format(timeStart * 1000) + " - " + sdfWithoutHoursMinutes.format(timeEnd * 1000)
            }
        }
        else -> sdfWithHoursMinutes.format(timeStart * 1000)
    }
}

/**
 * Falls back to place 2 when nothing has been saved; every cart read and write is scoped by this
 * value.
 */
fun getSelectedPlaceId(): Int = Hawk.get("PLACE_ID", 2)

fun savePlaceId(placeid: Int) {
    Hawk.put("PLACE_ID", placeid)
}

/**
 * textString must occur in the current text, because indexOf returns -1 otherwise and setSpan
 * rejects a negative start; only the first occurrence is styled, so call this after the text is
 * set.
 */
fun TextView.makePurpleText(textString: String) {
    val text: CharSequence = this.text
    val spanText = SpannableString(text)
    val start = this.text.toString().indexOf(textString)
    val spannableTextBold = ResourcesCompat.getFont(this.context, R.font.sf_pro_display_bold)
    spanText.setSpan(ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.barney)),
        start, start + textString.length, 0)
    spanText.setSpan(CustomTypefaceSpan(spannableTextBold), start,
        start + textString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    this.setText(spanText, TextView.BufferType.SPANNABLE)
}

/**
 * Same rule as makePurpleText: bolds the first occurrence only, and the substring must be present.
 */
fun TextView.makeBoldText(textString: String) {
    val text: CharSequence = this.text
    val spanText = SpannableString(text)
    val start = this.text.toString().indexOf(textString)
    val spannableTextBold = ResourcesCompat.getFont(this.context, R.font.sf_pro_display_bold)
    spanText.setSpan(CustomTypefaceSpan(spannableTextBold), start,
        start + textString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    this.setText(spanText, TextView.BufferType.SPANNABLE)
}

/**
 * Scales by the physical horizontal dpi over 160 rather than by density, e.g. xdpi 320 turns 10f
 * into 20.
 */
fun Float.dpToPx(): Int = (this * (Resources.getSystem().displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()


/**
 * Groups thousands and keeps at most two decimals with trailing zeros dropped, e.g. 1234.5f gives
 * "1,234.5" where comma grouping is the locale's.
 */
fun Float.setTwoDigitsFormat(): String {
    val decimalFormat = DecimalFormat("#,###.##")
    return decimalFormat.format(this)
}

/**
 * The mask fixes the +38 prefix and formats the input as it is typed; each call adds another
 * listener.
 */
fun EditText.addPhoneMask(withHint: Boolean = false) {
    val listener = MaskedTextChangedListener("+38 ([000]) [000]-[00]-[00]", this)
    this.addTextChangedListener(listener)
    if (withHint) {
        this.hint = listener.placeholder()
    }
}

fun User.saveUser() {
    Hawk.put("user", this)
}

/**
 * Returns null when no user has been saved.
 */
fun getUser() = Hawk.get<User>("user", null)

fun setSocial(social: String?) {
    Hawk.put("social", social)
}

fun getSocial() = Hawk.get<String>("social", null)

/**
 * deleteAll wipes the user, social, place and cart; the tutorial flag is read first and written
 * back so it survives logout.
 */
fun logOut() {
    val isTutorialShown = isTutorialShown()
    Hawk.deleteAll()
    saveTutorialShown(isTutorialShown)
}

@Throws(ParseException::class)
fun getBirthdayDate(birthday: String): Long {
    val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    val convertedDate = dateFormat.parse(birthday)
    return convertedDate!!.time / 1000
}

/**
 * Always appends a new item with quantity 1 for the current place and never merges with an
 * existing entry for the same dish.
 */
fun addToCart(dish: Dish) {
    val cartItem = CartItem(dish, 1, getSelectedPlaceId())
    val dishes = getCartItems()
    val resultList = arrayListOf<CartItem>()
    resultList.addAll(dishes)
    resultList.add(cartItem)
    saveCartList(resultList)
}

/**
 * Finds the first current-place item with the same product id and replaces it in place; with no
 * match nothing is saved.
 */
fun changeCartList(newCartItem: CartItem) {
    val dishes = getCartItems()
    val item = dishes.find { it.product.id == newCartItem.product.id }
    item?.also { cartItem ->
        val indexOfItem = dishes.indexOf(cartItem)
        val resultList = arrayListOf<CartItem>()
        resultList.addAll(dishes)
        resultList[indexOfItem] = newCartItem
        saveCartList(resultList)
    }
}

/**
 * Removal relies on CartItem equality and drops only the first equal item; an absent item leaves
 * the list unchanged but still re-saves it.
 */
fun deleteCartItem(cartItem: CartItem) {
    val resultList = arrayListOf<CartItem>()
    resultList.addAll(getCartItems())
    resultList.remove(cartItem)
    saveCartList(resultList)
}

/**
 * list should hold only current-place items; other places' items are stored first, then these,
 * replacing the whole "CART" list.
 */
fun saveCartList(list: ArrayList<CartItem>) {
    val resultList = arrayListOf<CartItem>()
    resultList.addAll(getNotCurrentCartItems())
    resultList.addAll(list)
    saveAllCartList(resultList)
}

fun saveAllCartList(list: List<CartItem>) {
    Hawk.put("CART", list)
}

fun isDishInCart(dish: Dish): Boolean {
    val dishes = getCartItems()
    return dishes.any { it.product.id == dish.id }
}

/**
 * Returns only the selected place's items; an empty store gives an empty list.
 */
fun getCartItems(): List<CartItem> {
    val allCartList = Hawk.get<List<CartItem>>("CART", emptyList())
    val currentPlaceId = getSelectedPlaceId()
    val cartOfCurrentPlace = allCartList.filter { it.placeId == currentPlaceId }

    Timber.d(
        "allCartList.size: ${allCartList.size}, currentPlaceId:P $currentPlaceId, " +
                "cartOfCurrentPlace.size: ${cartOfCurrentPlace.size}"
    )

    return cartOfCurrentPlace
}

/**
 * Complement of getCartItems, used to preserve other places' items on each write.
 */
fun getNotCurrentCartItems(): List<CartItem> {
    val allCartList = Hawk.get<List<CartItem>>("CART", emptyList())
    val currentPlaceId = getSelectedPlaceId()
    val cartOfOtherPlaces = allCartList.filter { it.placeId != currentPlaceId }

    Timber.d(
        "allCartList.size: ${allCartList.size}, currentPlaceId:P $currentPlaceId, " +
                "cartOfCurrentPlace.size: ${cartOfOtherPlaces.size}"
    )

    return cartOfOtherPlaces
}

fun cleanAllCart() {
    Hawk.delete("CART")
}

/**
 * Rewrites the store with only the other places' items, emptying the current place's cart.
 */
fun cleanCurrentPlaceCart() = saveAllCartList(getNotCurrentCartItems())

/**
 * For HttpException the body must be JSON with a "message" key; a null body, invalid JSON or a
 * missing key falls back to "Error: " plus the HTTP message. Host and timeout failures map to the
 * localized no-internet text.
 */
fun getError(error: Throwable): String {
    Timber.d("getError, error: $error, error.message: ${error.message}")
    return when {
        error is HttpException -> {
            try {
                val errorBody = error.response()?.errorBody()?.string()
                val jsonObjError = JSONObject(errorBody)
                Timber.d("jsonObjError: $jsonObjError, jsonObjError.get(\"message\"): ${jsonObjError.get("message")}")
                return jsonObjError.get("message").toString()
            } catch (ex: Exception) {
                Timber.d("ex: ${ex.message}")
                return "Error: ${error.message()}"
            }
        }
        error is UnknownHostException || error is SocketTimeoutException -> {
            App.getString(R.string.no_internet_connection)
        }
        else -> "Error: ${error.message}"
    }
}

/**
 * Same body parsing as getError but reads "regcode"; any failure yields an empty string.
 */
fun getErrorRegCode(error: HttpException): String {
    Timber.d("getErrorRegCode, error: $error, error.message: ${error.message}")
    return try {
        val errorBody = error.response()?.errorBody()?.string()
        val jsonObjError = JSONObject(errorBody)
        Timber.d("jsonObjError: $jsonObjError, jsonObjError.get(\"regcode\"): ${jsonObjError.get("regcode")}")
        return jsonObjError.get("regcode").toString()
    } catch (ex: Exception) {
        ex.printStackTrace()
        ""
    }
}

fun saveTutorialShown(isShown: Boolean) {
    Hawk.put("TUTORIAL", isShown)
}

/**
 * Defaults to false until saveTutorialShown stores a value.
 */
fun isTutorialShown(): Boolean = Hawk.get("TUTORIAL", false)

fun getOrderDateStringFromTime(time: Long): String {
    val sdf = SimpleDateFormat("dd MMMM, HH:mm", Locale.getDefault())
    return sdf.format(time * 1000)
}

/**
 * Returns a color resource id, not a color int, so callers must resolve it through
 * ContextCompat.getColor or a similar call.
 */
fun getRightColor(): Int {
    return R.color.cobalt
}

fun getWrongColor(): Int {
    return R.color.purple
}

package pro.maximus.atlasfamily.points

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.koin.core.context.KoinContextHandler
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.data.api.UserApi
import pro.maximus.atlasfamily.util.saveUser

/** Signs the seed's demo user in, as the login screen would, and returns its token. */
fun signIn(): String = runBlocking {
    // Saving the user lets the screens started afterwards read it. The final !! throws if the
    // backend answers without a token.
    KoinContextHandler.get().get<UserApi>().loginUser(App.language, "+380501112233", "secret1")
}.also { it.saveUser() }.token!!

/** Lays the window out as a phone screen and returns the texts of its shown text views. */
fun Activity.texts(): List<String> {
    val root = window.decorView
    // Measuring and laying out at a fixed 1080x1920 gives lists a size, so their rows exist before
    // the texts are read.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 1920)
    return views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
}

/**
 * Depth-first, each view before its children, so texts come back in view-tree order.
 */
fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/** Taps the list row that shows [text]. */
fun Activity.tapRow(text: String) {
    // Throws if no text view shows exactly this text.
    var v: View = views(window.decorView).first { it is TextView && it.text.toString() == text }
    // Climbs to the RecyclerView's direct child, the row itself, and clicks that instead of the
    // text inside it. The text must sit inside a RecyclerView row.
    while (v.parent !is RecyclerView) v = v.parent as View
    v.performClick()
}

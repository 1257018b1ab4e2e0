package pro.maximus.atlasfamily

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.ui.main.MainActivity
import stubs.backend.Backend

/**
 * Runs with the real App (Koin, Hawk, Fresco), pointed at the backend stand-in on this machine.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    /**
     * Each test instance starts its own backend, and its URL is put in the backend.url system
     * property.
     */
    val backend: Backend = Backend().start().also { System.setProperty("backend.url", it.url) }

    @After
    fun tearDown() {
        // Koin is stopped so the next test's App can start it again.
        stopKoin()
        backend.stop()
    }

    /** MainActivity as the place list opens it: on [placeId], with all the backend's places. */
    fun openMain(placeId: Int): MainActivity {
        // Places come from the backend so the extras match what it serves. first throws if no
        // place has placeId.
        val places = ArrayList(runBlocking { KoinContextHandler.get().get<DataApi>().getPlaces(App.language).await() })
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("PLACE", places.first { it.id == placeId }).putParcelableArrayListExtra("ALL_PLACES", places)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** This view and all the views under it. */
    fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: listOf())

    /** Runs the main looper until [value] gives non-null: the app's calls finish on other threads. */
    fun <T> idleUntil(timeoutMs: Long = 30_000, value: () -> T?): T {
        // Each round runs the queued main-looper work before checking value. It throws "timed out"
        // after timeoutMs with no result.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }
}

package pro.maximus.atlasfamily

import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.backend.Backend

/**
 * Runs with the real App (Koin, Hawk, Fresco), pointed at the backend stand-in on this machine.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    val backend: Backend = Backend().start().also { System.setProperty("backend.url", it.url) }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    /** Runs the main looper until [value] gives non-null: the app's calls finish on other threads. */
    fun <T> idleUntil(timeoutMs: Long = 10_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }
}

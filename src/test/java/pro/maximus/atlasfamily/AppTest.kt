/*
 * Tests that run against the backend started by AppTestBase, reaching the APIs through Koin. One
 * test checks that the place list arrives with more than one place and at least one deactivated
 * place. The other checks that paging events by offset returns exactly the list that single-offset
 * calls give, in the same order.
 */
package pro.maximus.atlasfamily

import androidx.paging.PagedList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.model.EventDataSource
import pro.maximus.atlasfamily.data.model.requests.EventFilterRequest
import pro.maximus.atlasfamily.data.network.repository.PlaceRepository

class AppTest : AppTestBase() {

    @Test
    fun appStartsAndTalksToTheConfiguredBackend() = runBlocking {
        val places = KoinContextHandler.get().get<DataApi>().getPlaces(App.language).await()
        assertTrue(places.size > 1)
        assertTrue(places.any { it.deactive })
    }

    @Test
    fun eventsArePagedByOffsetToTheEnd() {
        val repository = KoinContextHandler.get().get<PlaceRepository>()
        // This takes the first month of place 2 with more than six events, so more than one page
        // is needed. first() throws when no month qualifies.
        val request = (1..12).map { EventFilterRequest(2, it, 0) }
            .first { runBlocking { repository.getEventsByPlaceByMonth(it) }.size > 6 }
        // The offset grows by one and only the first event is kept each time. This gives the
        // server's full order with one id per offset, and the loop stops at the first empty
        // result.
        val expected = generateSequence(0) { it + 1 }
            .map { runBlocking { repository.getEventsByPlaceByMonth(request.copy(offset = it)) }.firstOrNull() }
            .takeWhile { it != null }.map { it!!.id }.toList()

        val source = EventDataSource({ repository.getEventsByPlaceByMonth(it) }, request)
        val config = PagedList.Config.Builder().setPageSize(6).setInitialLoadSizeHint(18).setEnablePlaceholders(false).build()
        // Both executors run each task in place rather than on a pool. idleUntil waits for results
        // that finish on other threads.
        val list = PagedList.Builder(source, config).setNotifyExecutor { it.run() }.setFetchExecutor { it.run() }.build()
        idleUntil { list.size.takeIf { it > 0 } }
        while (list.size < expected.size) {
            val loaded = list.size
            // Touching the last loaded index makes the list ask for the next page. If no page
            // arrives, idleUntil times out after its default 30 s.
            list.loadAround(loaded - 1)
            idleUntil { (list.size > loaded).takeIf { it } }
        }
        // The ids must match in order, so any skipped, repeated or reordered event fails the test.
        assertEquals(expected, list.map { it.id })
    }
}

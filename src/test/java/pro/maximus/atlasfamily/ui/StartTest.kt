/*
 * Robolectric tests that walk the start flow: the place launcher lists place tiles, a tapped tile
 * starts MainActivity with the chosen place and the full list as extras, and the map screen and
 * the events home go on from there. The helpers are chained: a tile click queues an Intent on the
 * shadow activity, openedPlace checks that it targets MainActivity and unpacks its PLACE and
 * ALL_PLACES extras, and mainWith feeds those extras into a fresh MainActivity. Each block given
 * to idleUntil returns null until its condition holds. The tutorial flag and the selected place id
 * are stored, so they carry over from one activity to the next within a test.
 */
package pro.maximus.atlasfamily.ui

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.runBlocking
import org.koin.core.context.KoinContextHandler
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.ui.events.select_place_top_bar.SelectPlaceDialogFragment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.android.gms.maps.SupportMapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pro.maximus.atlasfamily.AppTestBase
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Place
import pro.maximus.atlasfamily.ui.main.MainActivity
import pro.maximus.atlasfamily.ui.map.MapsActivity
import pro.maximus.atlasfamily.ui.place.SelectPlaceActivity
import pro.maximus.atlasfamily.util.getSelectedPlaceId
import pro.maximus.atlasfamily.util.saveTutorialShown

class StartTest : AppTestBase() {

    /**
     * setup() takes the launcher to the resumed state, and the activity itself is returned.
     */
    private fun launchPlaces() = Robolectric.buildActivity(SelectPlaceActivity::class.java).setup().get()

    /** The place tiles of the launcher, once the backend's places are bound. */
    private fun tiles(activity: android.app.Activity): List<View> = idleUntil {
        // The list is measured and laid out by hand at 1080x4000 so that its item views exist to
        // be found.
        val rv = activity.findViewById<RecyclerView>(R.id.rv_content)
        rv.measure(1080, 4000); rv.layout(0, 0, 1080, 4000)
        // The result is null until exactly four image tiles are bound, so the tests can index them
        // 0 to 3.
        rv.all().filter { it.id == R.id.image }.takeIf { it.size == 4 }
    }

    /**
     * This is the same Intent shape a launcher tile sends; the activity is returned only once the
     * place button can be found.
     */
    private fun mainWith(place: Place, places: ArrayList<Place>) = Robolectric.buildActivity(MainActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("PLACE", place).putParcelableArrayListExtra("ALL_PLACES", places)).setup().get()
        .also { main -> idleUntil<View> { main.findViewById(R.id.btn_place) } }

    /**
     * If nothing was started, the !! makes the test fail, and it also fails if the started screen
     * is not MainActivity.
     */
    private fun openedPlace(started: Intent?): Pair<Place, ArrayList<Place>> {
        assertEquals(MainActivity::class.java.name, started!!.component!!.className)
        return started.getParcelableExtra<Place>("PLACE")!! to started.getParcelableArrayListExtra<Place>("ALL_PLACES")!!
    }

    @Test
    fun launcherListsPlacesAndOpensOneOnItsEventsTab() {
        val activity = launchPlaces()
        val tiles = tiles(activity)
        // Tile 3 is expected to be a deactivated place.
        tiles[3].performClick()
        assertNull("a deactivated place opens nothing", shadowOf(activity).nextStartedActivity)
        // Tile 1 must open place id 2 and also store it as the selected place.
        tiles[1].performClick()
        val (place, places) = openedPlace(shadowOf(activity).nextStartedActivity)
        assertEquals(2, place.id)
        assertEquals(2, getSelectedPlaceId())
        assertEquals(4, places.size)

        // With the tutorial flag already set, MainActivity opens straight onto the events tab.
        saveTutorialShown(true)
        val main = mainWith(place, places)
        assertEquals(R.id.nav_events, main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_nav).selectedItemId)
        assertEquals("Atlas Kyiv", main.findViewById<TextView>(R.id.btn_place).text.toString())
        // The opening hours are polled until they are non-empty, and they must read like "10:00 —
        // 22:00" with an em dash.
        val hours = idleUntil { main.findViewById<TextView>(R.id.tvOpenTime).text.toString().takeIf { it.isNotEmpty() } }
        assertTrue(hours, Regex("\\d\\d:\\d\\d \u2014 \\d\\d:\\d\\d").matches(hours))
    }

    @Test
    fun mapOpensThePlaceOfATappedMarker() {
        val activity = launchPlaces()
        tiles(activity)
        activity.findViewById<View>(R.id.btnMap).performClick()
        val mapIntent = shadowOf(activity).nextStartedActivity
        // The Intent the map button queued is replayed into a real MapsActivity build.
        val maps = Robolectric.buildActivity(MapsActivity::class.java, mapIntent).setup().get()
        val map = (maps.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).map
        assertEquals("one marker per active place", 3, map.markers.size)
        // Each marker's tag holds its Place, and tapping the one for id 3 should fill the place
        // card.
        map.clickMarker(map.markers.first { (it.tag as Place).id == 3 })
        idleUntil { maps.findViewById<TextView>(R.id.tvPlaceTitle).text.toString().takeIf { it == "Atlas Odesa" } }
        maps.findViewById<View>(R.id.placeCard).performClick()
        assertEquals(3, openedPlace(shadowOf(maps).nextStartedActivity).first.id)
    }

    @Test
    fun mapOfOnlyDeactivatedPlacesOpensWithNoMarker() {
        // The places are fetched directly from DataApi through Koin, and only the deactivated ones
        // are passed under the "places" extra, so the map must show zero markers.
        val places = ArrayList(runBlocking { KoinContextHandler.get().get<DataApi>().getPlaces(App.language).await() }.filter { it.deactive })
        val maps = Robolectric.buildActivity(MapsActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MapsActivity::class.java)
            .putParcelableArrayListExtra("places", places)).setup().get()
        assertEquals(0, (maps.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).map.markers.size)
    }

    @Test
    fun eventsHomeSwitchesPlaceAndShowsTheTutorialOnce() {
        val activity = launchPlaces()
        tiles(activity)[0].performClick()
        val (place, places) = openedPlace(shadowOf(activity).nextStartedActivity)
        val main = mainWith(place, places)
        val tutorial = main.findViewById<View>(R.id.tutorialGroup)
        assertEquals(View.VISIBLE, tutorial.visibility)
        main.findViewById<View>(R.id.btnTutorialOk).performClick()
        assertEquals(View.GONE, tutorial.visibility)
        // A second MainActivity also starts with the tutorial hidden, which shows that dismissing
        // it was stored.
        assertEquals(View.GONE, mainWith(place, places).findViewById<View>(R.id.tutorialGroup).visibility)

        main.findViewById<View>(R.id.llChangePlace).performClick()
        // The place dialog is searched for two child-fragment levels below the activity's
        // fragments, and its decor view holds the list.
        val rows = idleUntil {
            main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .flatMap { it.childFragmentManager.fragments }
                .firstNotNullOfOrNull { f -> (f as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView }
                ?.let { d ->
                    d.findViewById<RecyclerView>(R.id.rv_content).let { it.measure(1080, 2000); it.layout(0, 0, 1080, 2000) }
                    // A row is a direct RecyclerView child that contains tv_name, not the tv_name
                    // view itself; the rows are used once four are bound.
                    d.all().filter { v -> v.findViewById<TextView>(R.id.tv_name) != null && v.id != R.id.tv_name && v.parent is RecyclerView }
                }?.takeIf { it.size == 4 }
        }
        rows.first { it.findViewById<TextView>(R.id.tv_name).text == "Atlas Odesa" }.performClick()
        idleUntil { main.findViewById<TextView>(R.id.btn_place).text.toString().takeIf { it == "Atlas Odesa" } }
        // Picking Odesa must change the stored place id away from the one that was opened.
        assertFalse(getSelectedPlaceId() == place.id)
    }

    @Test
    fun placePickerKeepsTheCallersList() {
        saveTutorialShown(true)
        val main = openMain(2)
        val places = ArrayList(runBlocking { KoinContextHandler.get().get<DataApi>().getPlaces(App.language).await() })
        // The dialog receives the caller's list, and the assertion checks that it still holds four
        // places afterwards.
        SelectPlaceDialogFragment.newInstance(places, 2).show(main.supportFragmentManager, "")
        idleUntil { main.supportFragmentManager.fragments.firstOrNull { it is SelectPlaceDialogFragment }?.view }
        assertEquals(4, places.size)
    }

    @Test
    fun goingBackOnTheOnlyTabKeepsIt() {
        saveTutorialShown(true)
        val main = openMain(2)
        (main.supportFragmentManager.findFragmentById(R.id.root) as NavHostFragment).navController.popBackStack()
        // Popping the NavHost back stack from the only tab must leave the events tab selected.
        assertEquals(R.id.nav_events, main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_nav).selectedItemId)
    }
}

/*
 * Checks MainActivity's home, event, all-events and about screens for the place with id 2, opened
 * through openMain after the tutorial is saved as shown. The helpers search the whole window's
 * view tree. They lay RecyclerViews out on a tall canvas so that rows further down are attached
 * too, and they wait with idleUntil until the expected views or texts appear. Expected data is
 * read straight from DataApi, so each screen is compared with what the backend returns. The last
 * test binds Epoxy models into a standalone one-row list, to check that a rebound row keeps no
 * icon or image from the model before it.
 */
package pro.maximus.atlasfamily.ui

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.facebook.drawee.view.SimpleDraweeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.shadows.ShadowToast
import pro.maximus.atlasfamily.ui.about.model.PlaceInfoModel_
import pro.maximus.atlasfamily.ui.events.select_place_top_bar.model.PlaceModel_
import pro.maximus.atlasfamily.ui.events.EventsVM
import pro.maximus.atlasfamily.ui.events.model.EmptyEventsModel_
import pro.maximus.atlasfamily.ui.main.MainActivityVM
import com.airbnb.epoxy.EpoxyControllerAdapter
import pro.maximus.atlasfamily.ui.about.model.PlaceDescriptionModel_
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.AppTestBase
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.ui.main.MainActivity
import pro.maximus.atlasfamily.util.saveTutorialShown
import java.util.Calendar

class EventsTest : AppTestBase() {

    /** The visible rows of the shown list [id] that hold a [child] view, laid out on a tall screen. */
    private fun MainActivity.rows(id: Int, child: Int): List<View> = idleUntil {
        // Takes only shown lists whose parent's left edge is at 0. Each one is laid out 1080 wide
        // and 6000 high, so rows past a phone's height are created too; the result is null until
        // at least one matching row exists.
        window.decorView.all().filter { it.id == id && it.isShown && (it.parent as View).left == 0 }.flatMap { rv ->
            rv.measure(1080, 6000); rv.layout(0, 0, 1080, 6000)
            (0 until (rv as RecyclerView).childCount).map { rv.getChildAt(it) }.filter { it.findViewById<View>(child) != null }
        }.takeIf { it.isNotEmpty() }
    }

    /**
     * The first non-empty text among the shown views with this id, or null if there is none. The
     * cast throws if such a view isn't a TextView.
     */
    private fun MainActivity.text(id: Int) = window.decorView.all().filter { it.id == id && it.isShown }
        .map { (it as TextView).text.toString() }.firstOrNull { it.isNotEmpty() }

    /** A one-row list: each call shows [model] in the row, rebinding it, and returns the row. */
    private fun MainActivity.row(): (EpoxyModel<*>) -> View {
        // shown holds the model for the next build.
        var shown: EpoxyModel<*>? = null
        // Every model gets id 1, so Epoxy treats each new model as a change to the same row and
        // rebinds it instead of adding a row.
        val controller = object : EpoxyController() { override fun buildModels() = shown!!.id(1).addTo(this) }
        // Without an item animator, a changed row is rebound in place rather than animated through
        // a second view.
        val rv = RecyclerView(this).apply { layoutManager = LinearLayoutManager(context); itemAnimator = null; adapter = controller.adapter }
        // Each call rebuilds the models, then lays the list out at 1080 × 2000 until it has a
        // first child, and returns that child.
        return { model -> shown = model; controller.requestModelBuild(); idleUntil { rv.measure(1080, 2000); rv.layout(0, 0, 1080, 2000); rv.getChildAt(0) } }
    }

    private fun kyiv(): MainActivity {
        // The tutorial is saved as shown before MainActivity opens for place 2.
        saveTutorialShown(true)
        return openMain(2)
    }

    @Test
    fun anEventOfTheHomeOpensWithItsTicketWidget() {
        val main = kyiv()
        // The first home row whose name is non-empty; its title must then appear on the event
        // screen.
        val row = main.rows(R.id.rv_content, R.id.tv_name)
            .first { it.findViewById<TextView>(R.id.tv_name).text.toString().let { t -> t.isNotEmpty() } }
        val title = row.findViewById<TextView>(R.id.tv_name).text.toString()
        row.performClick()
        idleUntil { main.text(R.id.tv_event_title)?.takeIf { it == title } }
        val buy = main.findViewById<View>(R.id.btn_buy_tickets)
        // The ticket button isn't always shown. When it is, tapping it must open a shown WebView
        // that has loaded the event's ticket page.
        if (buy.visibility == View.VISIBLE) {
            buy.performClick()
            val web = idleUntil { main.window.decorView.all().firstOrNull { it is WebView && it.isShown } as WebView? }
            assertEquals(true, shadowOf(web).lastLoadedUrl?.startsWith("https://tickets.example/event/"))
        }
    }

    @Test
    fun anotherPlaceIsHandledOnceAndAQuizCountWithNoUserLeavesNothingLoading() {
        val main = kyiv()
        val vm = main.getViewModel<MainActivityVM>()
        // After place 3, a copy with the unknown id 99 is selected. It must raise exactly one new
        // toast, not one per observer or repeat.
        vm.selectedPlace.value = vm.getAllPlacesArrayList().first { it.id == 3 }
        val shown = ShadowToast.shownToastCount()
        vm.selectedPlace.value = vm.selectedPlace.value!!.copy(id = 99)
        idleUntil { ShadowToast.shownToastCount().takeIf { it > shown } }
        assertEquals(shown + 1, ShadowToast.shownToastCount())

        // getQuiz is called on the EventsVM taken from Koin, with userQuizVisible set, and must
        // not leave its state loading.
        val events = KoinContextHandler.get().get<EventsVM>().apply { userQuizVisible = true }
        events.getQuiz()
        assertFalse(events.state.value?.isLoading == true)
    }

    @Test
    fun allEventsShowTheMonthPagedToItsEndAndOpenOne() {
        val main = kyiv()
        // Opening hours being shown means the home has loaded before All events is tapped.
        idleUntil { main.findViewById<View>(R.id.btn_all_events).takeIf { main.text(R.id.tvOpenTime) != null } }.performClick()
        val tabs = idleUntil { main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tablayout) }
        // One tab for each month.
        assertEquals(12, tabs.tabCount)
        // Calendar.MONTH is zero-based, so 1 is added to get the month number the API takes.
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1
        val expected = mutableListOf<String>()
        // Each request's offset is the number of titles gathered so far, and an empty page ends
        // the loop.
        while (true) {
            val page = runBlocking { KoinContextHandler.get().get<DataApi>().getEventsByPlaceByMonth(App.language, 2, month, expected.size).await() }
            if (page.isEmpty()) break
            expected += page.map { it.title }
        }
        // Waits until the list has as many rows as the API gave, meaning the screen has paged
        // through to the month's end.
        val titles = idleUntil {
            main.rows(R.id.rvEvents, R.id.tv_name).map { it.findViewById<TextView>(R.id.tv_name).text.toString() }
                .takeIf { it.size == expected.size }
        }
        assertEquals(expected, titles)
        main.rows(R.id.rvEvents, R.id.tv_name)[1].performClick()
        idleUntil { main.text(R.id.tv_event_title)?.takeIf { it == expected[1] } }
    }

    @Test
    @Config(qualifiers = "w320dp-h100dp") // keeps the description row out of layout: its precomputed text can't be set under Robolectric
    fun aboutShowsThePlaceAndDialsIt() {
        val main = kyiv()
        idleUntil { main.findViewById<View>(R.id.about_place).takeIf { main.text(R.id.tvOpenTime) != null } }.performClick()
        idleUntil { main.text(R.id.tv_title)?.takeIf { it == "Atlas Kyiv" } }
        val list = main.window.decorView.all().first { it.id == R.id.rv_content && it.isShown } as RecyclerView
        // The description is read from the adapter's models, because its row is kept out of layout
        // on this short screen.
        val about = (list.adapter as EpoxyControllerAdapter).copyOfModels.filterIsInstance<PlaceDescriptionModel_>().single()
        assertEquals("Atlas Kyiv: a family restaurant with live music, a kids' room and a summer terrace.", about.placeInfo()!!.description)
        // Opening hours must read as two HH:mm times joined by an em dash.
        assertTrue(Regex("\\d\\d:\\d\\d \u2014 \\d\\d:\\d\\d").matches(main.text(R.id.tv_time)!!))
        idleUntil { main.findViewById<View>(R.id.btnCall) }.performClick()
        // The call button must start ACTION_DIAL with the place's number.
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+380442002002", dial.dataString)
    }

    @Test
    fun rowsRebindToANewPlaceOrTextWithoutTheLastOnesIconOrLogo() {
        val main = kyiv()
        val info = runBlocking { KoinContextHandler.get().get<DataApi>().getPlaceWithId(App.language, 2) }
        // Epoxy's diff compares models by equality to decide whether a row is rebound. Models that
        // differ only in description or text must therefore not be equal.
        assertNotEquals(PlaceDescriptionModel_().id("description").placeInfo(info), PlaceDescriptionModel_().id("description").placeInfo(info.copy(description = "Other")))
        assertNotEquals(EmptyEventsModel_().id("empty").string("Soon"), EmptyEventsModel_().id("empty").string("Later"))
        val about = main.row()
        // The logo as its load sets it; images don't decode under Robolectric.
        about(PlaceInfoModel_().placeInfo(info)).findViewById<TextView>(R.id.tv_title).setCompoundDrawables(null, null, ColorDrawable(), null)
        // Rebinding the same row with an empty logo must clear the end drawable set on the line
        // above.
        assertNull(about(PlaceInfoModel_().placeInfo(info.copy(logo = ""))).findViewById<TextView>(R.id.tv_title).compoundDrawables[2])

        val place = main.row()
        // The row is first bound selected and with a logo.
        place(PlaceModel_().name("Atlas Kyiv").logo(info.logo).selected(true))
        val row = place(PlaceModel_().name("Atlas Odesa").deactive(false))
        // After it is rebound for another place, neither the end drawable nor the image controller
        // of the earlier model may remain.
        assertNull(row.findViewById<TextView>(R.id.tv_name).compoundDrawables[2])
        assertNull(row.findViewById<SimpleDraweeView>(R.id.ivImage).controller)
    }
}

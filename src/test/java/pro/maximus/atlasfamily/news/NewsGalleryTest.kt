/*
 * Tests the news and gallery tabs of MainActivity opened on place 2, plus the paging data source
 * behind the news list. Expected content comes straight from the Koin repositories and is compared
 * with what the Epoxy-backed lists show, read from their models rather than from their views.
 * Within a test, openTab shares one activity across tabs. Every wait goes through settleUntil,
 * which advances the main looper's clock in 50 ms steps until the given lookup returns non-null.
 */
package pro.maximus.atlasfamily.news

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.paging.PositionalDataSource
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.KoinContextHandler
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.AppTestBase
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.model.News
import pro.maximus.atlasfamily.data.model.NewsDataSource
import pro.maximus.atlasfamily.data.model.requests.GalleryFilterRequest
import pro.maximus.atlasfamily.data.model.requests.NewsFilterRequest
import pro.maximus.atlasfamily.data.network.repository.GalleryRepository
import pro.maximus.atlasfamily.data.network.repository.NewsRepository
import pro.maximus.atlasfamily.ui.album.AlbumFragment
import pro.maximus.atlasfamily.ui.gallery.GalleryFragment
import pro.maximus.atlasfamily.ui.gallery.model.GalleryModel_
import pro.maximus.atlasfamily.ui.main.MainActivity
import pro.maximus.atlasfamily.ui.main.MainActivityVM
import pro.maximus.atlasfamily.ui.news.NewsFragment
import pro.maximus.atlasfamily.ui.news.OneNewsFragment
import pro.maximus.atlasfamily.ui.news.model.NewsModel_
import pro.maximus.atlasfamily.ui.photo.PhotoFragment
import pro.maximus.atlasfamily.util.savePlaceId
import java.time.Duration

class NewsGalleryTest : AppTestBase() {

    /**
     * Written as a getter, so each use reads the current Koin context.
     */
    private val koin get() = KoinContextHandler.get()

    @Test
    fun newsTabListsThePlacesNewsMarksPromosAndPagesOn() {
        // allPages keeps requesting pages, passing the count loaded so far, until a page comes
        // back empty; the result is every news item for place 2.
        val expected = allPages { runBlocking { koin.get<NewsRepository>().getNews(NewsFilterRequest(2, it)) } }
        val news = openTab<NewsFragment>(R.id.nav_news)
        val rv = news.requireView().requireViewById<RecyclerView>(R.id.rv_content)
        // Waits until the adapter holds at least one NewsModel_ before any holder is read.
        settleUntil { shownNews(rv).takeIf { it.isNotEmpty() } }
        val first = settleUntil { rv.findViewHolderForAdapterPosition(0) }.itemView
        assertEquals(expected[0].title, first.requireViewById<TextView>(R.id.tv_title).text.toString())
        // The sale frame must be visible exactly when the item is a promo.
        assertEquals(expected[0].is_promo, first.requireViewById<View>(R.id.frameSale).visibility == View.VISIBLE)
        // indexOfFirst returns -1 if every item is a promo, so the test relies on the seed having
        // at least one plain item.
        val plain = expected.indexOfFirst { !it.is_promo }
        rv.scrollToPosition(plain)
        settleUntil { rv.findViewHolderForAdapterPosition(plain) }
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(plain)!!.itemView.requireViewById<View>(R.id.frameSale).visibility)
        // Each pass scrolls to the last loaded item to trigger the next page, then waits for the
        // count to grow. The loop ends once every expected item is shown.
        while (shownNews(rv).size < expected.size) {
            val loaded = shownNews(rv).size
            rv.scrollToPosition(loaded - 1)
            settleUntil { (shownNews(rv).size > loaded).takeIf { it } }
        }
        // Matching the ids in order confirms that the pages were appended without gaps or
        // duplicates.
        assertEquals(expected.map { it.id }, shownNews(rv).map { it.id })
    }

    @Test
    fun newsItemOpensWithItsTextAndAMissingOneToastsTheError() {
        val rv = openTab<NewsFragment>(R.id.nav_news).requireView().requireViewById<RecyclerView>(R.id.rv_content)
        // Waits for the second item both in the models and as a bound holder, so the click below
        // has a view to hit.
        val item = settleUntil { shownNews(rv).getOrNull(1)?.takeIf { rv.findViewHolderForAdapterPosition(1) != null } }
        rv.findViewHolderForAdapterPosition(1)!!.itemView.requireViewById<View>(R.id.iv).performClick()
        val one = settleUntil { shown(R.id.nav_news) as? OneNewsFragment }
        val text = one.requireView().requireViewById<TextView>(R.id.tv_event_description)
        settleUntil { text.text.toString().takeIf { it.isNotEmpty() } }
        // The description must equal the repository's full text for the same id.
        assertEquals(runBlocking { koin.get<NewsRepository>().getNewsById(item.id) }.text, text.text.toString())
        assertEquals(item.title, one.requireView().requireViewById<TextView>(R.id.tv_news_title).text.toString())

        one.findNavController().popBackStack()
        // Back on the list, the detail page is opened for an id that does not exist, and the
        // expected result is an error toast.
        settleUntil { shown(R.id.nav_news) as? NewsFragment }
            .findNavController().navigate(R.id.action_newsFragment_to_oneNewsFragment, bundleOf("NEWS_ID" to 99999))
        assertEquals("News not found.", settleUntil { ShadowToast.getTextOfLatestToast() })
    }

    @Test
    fun galleryOpensAnAlbumWhosePhotoIsViewedFullScreenAndShared() {
        // Fetched directly from the repository so the album's title and photo count can be
        // compared with it.
        val galleries = runBlocking { koin.get<GalleryRepository>().getGalleries(GalleryFilterRequest(2, 0)) }
        val rv = openTab<GalleryFragment>(R.id.nav_gallery).requireView().requireViewById<RecyclerView>(R.id.rv_content)
        // The type check keeps the click from landing on a different kind of model at position 0.
        settleUntil { rv.findViewHolderForAdapterPosition(0)?.takeIf { model(rv, 0) is GalleryModel_ } }.itemView.performClick()
        val album = settleUntil { shown(R.id.nav_gallery) as? AlbumFragment }
        val photos = runBlocking { koin.get<GalleryRepository>().getGalleryById(galleries[0].id) }.photos!!
        val grid = album.requireView().requireViewById<RecyclerView>(R.id.rv_content)
        // Waiting for holder 1 ensures at least two photos are laid out before they are counted
        // and clicked.
        settleUntil { grid.findViewHolderForAdapterPosition(1) }
        assertEquals(galleries[0].title, album.requireView().requireViewById<TextView>(R.id.tv_title).text.toString())
        // The grid has one cell per photo of the first gallery.
        assertEquals(photos.size, grid.adapter!!.itemCount)

        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val photo = settleUntil { shown(R.id.nav_gallery) as? PhotoFragment }
        val pager = photo.requireView().requireViewById<ViewPager2>(R.id.viewpager)
        // Opening the second photo must bring the pager to page 1.
        settleUntil { (pager.currentItem == 1).takeIf { it } }
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0. Clicking page 1 there
        // must open a dialog.
        settleUntil { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1) }.itemView.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        photo.requireView().requireViewById<View>(R.id.btn_share).performClick()
        // Sharing must send the photo's string as EXTRA_TEXT through ACTION_SEND.
        val sent = shadowOf(photo.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals(photos[1], sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun anotherPlaceReloadsTheNewsAndTheGallery() {
        val news = openTab<NewsFragment>(R.id.nav_news)
        val gallery = openTab<GalleryFragment>(R.id.nav_gallery)
        val place3 = places().first { it.id == 3 }
        savePlaceId(3)
        // Setting the saved id and the view model's selectedPlace together is what the test
        // expects both open tabs to react to.
        activity.getViewModel<MainActivityVM>().selectedPlace.value = place3
        val expectedNews = runBlocking { koin.get<NewsRepository>().getNews(NewsFilterRequest(3, 0)) }.map { it.id }
        val newsRv = news.requireView().requireViewById<RecyclerView>(R.id.rv_content)
        // Waits until the shown ids equal place 3's first page exactly, so leftover place 2 items
        // keep the wait going.
        settleUntil { shownNews(newsRv).map { it.id }.takeIf { it == expectedNews } }
        val expectedGalleries = runBlocking { koin.get<GalleryRepository>().getGalleries(GalleryFilterRequest(3, 0)) }.map { it.id }
        val galleryRv = gallery.requireView().requireViewById<RecyclerView>(R.id.rv_content)
        // Models that are not galleries become null in the list, so any extra model fails the
        // comparison and the wait goes on.
        settleUntil {
            (0 until galleryRv.adapter!!.itemCount).map { (model(galleryRv, it) as? GalleryModel_)?.gallery()?.id }
                .takeIf { it == expectedGalleries }
        }
    }

    @Test
    fun anInvalidatedNewsSourceDropsTheLoadStillRunning() {
        // The reply is held back, so the load is still suspended when the source is invalidated.
        // Completing the reply afterwards must not reach the callback.
        val reply = CompletableDeferred<List<News>>()
        val source = NewsDataSource({ reply.await() }, NewsFilterRequest(2, 0))
        var delivered: List<News>? = null
        // Both onResult overloads record the data, so a delivery through either one is caught.
        source.loadInitial(PositionalDataSource.LoadInitialParams(0, 6, 6, false), object : PositionalDataSource.LoadInitialCallback<News>() {
            override fun onResult(data: List<News>, position: Int, totalCount: Int) { delivered = data }
            override fun onResult(data: List<News>, position: Int) { delivered = data }
        })
        // Lets the source start its load and reach await before it is invalidated.
        ShadowLooper.idleMainLooper()
        source.invalidate()
        reply.complete(listOf())
        ShadowLooper.idleMainLooper()
        assertNull(delivered)
    }

    // ------------------------------------------------------------------ helpers

    private lateinit var activity: MainActivity

    /**
     * Reads the full place list so that a test can pick a Place object by id.
     */
    private fun places() = runBlocking { koin.get<DataApi>().getPlaces(App.language).await() }

    /** MainActivity on place 2. */
    private fun <T : Fragment> openTab(tab: Int): T {
        // Only the first call opens the activity. Later calls switch tabs within the same
        // activity, which keeps the earlier tab's fragment alive.
        if (!this::activity.isInitialized) {
            activity = openMain(2)
        }
        activity.requireViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = tab
        // Because T is erased, as? T does not return null for a fragment of the wrong type, so the
        // wait ends at the first page shown.
        @Suppress("UNCHECKED_CAST")
        return settleUntil { shown(tab) as? T }
    }

    /** The page shown inside the tab [tab]'s own nav host. */
    private fun shown(tab: Int): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.root)!!.childFragmentManager
            .findFragmentByTag(tab.toString())?.childFragmentManager?.primaryNavigationFragment

    /**
     * Throws ClassCastException if the adapter is not an EpoxyControllerAdapter.
     */
    private fun model(rv: RecyclerView, position: Int) = (rv.adapter as EpoxyControllerAdapter).getModelAtPosition(position)

    /**
     * Positions whose model is not a NewsModel_ are skipped, so the result can be shorter than
     * itemCount.
     */
    private fun shownNews(rv: RecyclerView): List<News> =
        (0 until rv.adapter!!.itemCount).mapNotNull { (model(rv, it) as? NewsModel_)?.news() }

    /**
     * page receives the number of items gathered so far, and the function returns on the first
     * empty page.
     */
    private fun <T> allPages(page: (Int) -> List<T>): List<T> {
        val all = mutableListOf<T>()
        while (true) page(all.size).also { if (it.isEmpty()) return all }.let { all.addAll(it) }
    }

    /** Like idleUntil, also letting the clock run so posted frames (layout) and delayed tasks happen. */
    private fun <T> settleUntil(value: () -> T?): T = idleUntil {
        // Each attempt moves the clock forward 50 ms before value is evaluated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        value()
    }
}

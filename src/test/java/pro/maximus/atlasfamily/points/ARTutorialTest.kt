/*
 * Walks ARTutorialActivity's two pager pages. The first next tap moves to page 1 without starting
 * anything, and the second starts ScannerActivity.
 */
package pro.maximus.atlasfamily.points

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pro.maximus.atlasfamily.AppTestBase
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.ui.ar.ARTutorialActivity
import pro.maximus.atlasfamily.ui.scanner.ScannerActivity

class ARTutorialTest : AppTestBase() {

    @Test
    fun theTutorialsTwoPagesLeadToTheScanner() {
        val activity = Robolectric.buildActivity(ARTutorialActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.viewpager)!!
        // Waits for the first page's Find a poster text to appear before the first tap.
        idleUntil { activity.texts().takeIf { "Find a poster" in it } }
        activity.findViewById<View>(R.id.tvNext)!!.performClick()
        assertEquals(1, pager.currentItem)
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.findViewById<View>(R.id.tvNext)!!.performClick()
        assertEquals(ScannerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}

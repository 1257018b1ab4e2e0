/*
 * Drives ScannerActivity by feeding strings to its BarcodeReaderFragment's scan and checks what
 * follows. Bonus codes bring up a pop-up with the server's result, links bring up a viewer intent,
 * and other errors bring up a toast. Each test builds the activity lazily once and reaches it
 * through getters, so every access finds the current fragment.
 */
package pro.maximus.atlasfamily.points

import android.content.Intent
import android.widget.TextView
import com.notbytes.barcode_reader.BarcodeReaderFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pro.maximus.atlasfamily.AppTestBase
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.ui.popups.PopUpPresentFragment
import pro.maximus.atlasfamily.ui.scanner.ScannerActivity
import pro.maximus.atlasfamily.util.getUser
import pro.maximus.atlasfamily.util.saveUser

class ScannerTest : AppTestBase() {

    /**
     * setup runs the activity through to resumed. The controller is kept so a test can pause and
     * resume it.
     */
    private val scanner by lazy { Robolectric.buildActivity(ScannerActivity::class.java).setup() }
    private val activity get() = scanner.get()
    /**
     * Looked up on each access, so it returns the fragment currently attached.
     */
    private val reader get() = activity.supportFragmentManager.findFragmentById(R.id.barcode_fragment) as BarcodeReaderFragment

    /** Waits for the popup and returns its title and text, then taps its button. */
    private fun popUp(): List<String> {
        // The pop-up is found by its pop_up tag; the cast gives null until the fragment has been
        // added.
        val dlg = idleUntil { activity.supportFragmentManager.findFragmentByTag("pop_up") as PopUpPresentFragment? }
        val v = dlg.requireView()
        val shown = listOf(v.findViewById<TextView>(R.id.tvTitle)!!.text.toString(), v.findViewById<TextView>(R.id.tvText)!!.text.toString())
        v.findViewById<TextView>(R.id.btnOk)!!.performClick()
        // Waiting for the tag to disappear ensures the next scan's pop-up is not mistaken for the
        // old one.
        idleUntil { (activity.supportFragmentManager.findFragmentByTag("pop_up") == null).takeIf { it } }
        return shown
    }

    @Test
    fun aValidCodeAddsItsBonusOnceThenShowsTheServersError() {
        signIn()
        reader.scan("ATLAS-QR-02")
        // The same code scanned twice: the first scan earns 15 points, and the second gets the
        // server's already-used error.
        assertEquals(listOf("Congratulations!", "You earned 15 points!"), popUp())
        reader.scan("ATLAS-QR-02")
        assertEquals(listOf("Error", "This QR code has already been used."), popUp())
        reader.scan("NOT-A-CODE")
        assertEquals(listOf("Error", "Unknown QR code."), popUp())
    }

    @Test
    fun arCodesOpenTheirLinkAndOtherErrorsToastAndScanOn() {
        signIn()
        reader.scan("https://ar.example/atlas/poster-ar-1")
        val link = idleUntil { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://ar.example/atlas/poster-ar-1", link.dataString)
        scanner.pause().resume()    // back from the link's app

        // With the token expired, the bonus request fails and the server's message is shown as a
        // toast.
        getUser().apply { token = "expired" }.saveUser()
        reader.scan("ATLAS-QR-03")
        assertEquals("Unauthenticated.", idleUntil { ShadowToast.getTextOfLatestToast() })
        // Resetting clears the last toast, so the second wait proves the repeated scan shows it
        // again and scanning goes on.
        ShadowToast.reset()
        reader.scan("ATLAS-QR-03")
        assertEquals("Unauthenticated.", idleUntil { ShadowToast.getTextOfLatestToast() })
    }
}

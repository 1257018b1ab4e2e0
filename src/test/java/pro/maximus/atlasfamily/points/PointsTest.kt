/*
 * Tests PointsActivity for a signed-in user. It covers the total and operation list the activity
 * loads, and the info page whose rows start ScannerActivity or QuizActivity. It also covers
 * operations beyond the server's first page and the toast shown when the stored token is rejected.
 * Waits poll the activity's visible texts until the expected strings appear, because the screen
 * fills in from more than one request.
 */
package pro.maximus.atlasfamily.points

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.AppTestBase
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.ui.points.PointsActivity
import pro.maximus.atlasfamily.ui.quiz.QuizActivity
import pro.maximus.atlasfamily.ui.scanner.ScannerActivity
import pro.maximus.atlasfamily.util.getUser
import pro.maximus.atlasfamily.util.saveUser

class PointsTest : AppTestBase() {

    @Test
    fun pointsShowTotalAndOperationsAndTheInfoPageLeadsToScannerAndQuiz() {
        signIn()
        val activity = Robolectric.buildActivity(PointsActivity::class.java).setup().get()
        val shown = idleUntil { activity.texts().takeIf { "Welcome bonus" in it && "50" in it } }   // two requests
        // The total reads 50, and the single operation row reads + 50.
        assertTrue(shown.containsAll(listOf("50", "+ 50")))
        // The seed's user is a smoker, so the quiz button shows.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnGo)!!.visibility)

        activity.findViewById<View>(R.id.btn_info)!!.performClick()
        val info = idleUntil { activity.texts().takeIf { "Play a quiz" in it } }
        assertTrue(info.containsAll(listOf("Scan a QR code", "+ 10", "+ 30")))

        // tapRow finds a row by its label. Each tap must start an activity, which is checked
        // through the next started intent.
        activity.tapRow("Scan a QR code")
        assertEquals(ScannerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.tapRow("Play a quiz")
        val quiz = shadowOf(activity).nextStartedActivity
        assertEquals(QuizActivity::class.java.name, quiz.component!!.className)
        // The quiz is started with points_shown set to true when it is opened from this page.
        assertTrue(quiz.getBooleanExtra("points_shown", false))
    }

    @Test
    fun operationsPastTheServersPageLoadByOffsetAndARejectedSessionShowsTheServersMessage() {
        val token = signIn()
        // Twelve QR codes are redeemed directly through the API before the activity opens, so the
        // user has thirteen operations counting the welcome bonus.
        val api = KoinContextHandler.get().get<DataApi>()
        (1..12).forEach { runBlocking { api.getBonusByQrCode(App.language, "Bearer $token", "ATLAS-QR-%02d".format(it)) } }
        val activity = Robolectric.buildActivity(PointsActivity::class.java).setup().get()
        // The server sends ten at a time; the oldest operation is the thirteenth.
        val shown = idleUntil { activity.texts().takeIf { "Welcome bonus" in it && "200" in it } }
        // At ten per page, seeing Poster 12, Poster 1 and the welcome bonus all shown proves the
        // later operations were fetched by offset.
        assertTrue(shown.containsAll(listOf("200", "QR code: Poster 12", "QR code: Poster 1")))

        // Only the locally stored token changes, so the next request is rejected and the server's
        // message appears as a toast.
        getUser().apply { this.token = "expired" }.saveUser()
        activity.findViewById<View>(R.id.btn_info)!!.performClick()
        assertEquals("Unauthenticated.", idleUntil { ShadowToast.getTextOfLatestToast() })
    }
}

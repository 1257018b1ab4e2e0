package pro.maximus.atlasfamily.points

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pro.maximus.atlasfamily.AppTestBase
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.ui.points.PointsActivity
import pro.maximus.atlasfamily.ui.quiz.QuizActivity
import pro.maximus.atlasfamily.ui.scanner.ScannerActivity

class PointsTest : AppTestBase() {

    @Test
    fun pointsShowTotalAndOperationsAndTheInfoPageLeadsToScannerAndQuiz() {
        signIn()
        val activity = Robolectric.buildActivity(PointsActivity::class.java).setup().get()
        val shown = idleUntil { activity.texts().takeIf { "Welcome bonus" in it } }
        assertTrue(shown.containsAll(listOf("50", "+ 50")))
        // The seed's user is a smoker, so the quiz button shows.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnGo)!!.visibility)

        activity.findViewById<View>(R.id.btn_info)!!.performClick()
        val info = idleUntil { activity.texts().takeIf { "Play a quiz" in it } }
        assertTrue(info.containsAll(listOf("Scan a QR code", "+ 10", "+ 30")))

        activity.tapRow("Scan a QR code")
        assertEquals(ScannerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.tapRow("Play a quiz")
        val quiz = shadowOf(activity).nextStartedActivity
        assertEquals(QuizActivity::class.java.name, quiz.component!!.className)
        assertTrue(quiz.getBooleanExtra("points_shown", false))
    }
}

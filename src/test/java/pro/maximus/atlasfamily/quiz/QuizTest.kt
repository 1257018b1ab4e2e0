/*
 * Plays the four kinds of quiz in QuizActivity under Robolectric against the test base's backend,
 * with the seed user signed in before each test. Because the app plays the first open quiz, a test
 * ends the earlier ones through DataApi with finish before building the activity. The helpers
 * advance the main looper's clock in waitFor and idle, find the current screen through the nav
 * host's primary fragment, and tap rows and popup buttons. Each game ends by comparing the result
 * popup's text and the points UserApi reports with what the answers earn. Timer tests move the
 * clock past question limits while popups are open, to check which timers keep running.
 */
package pro.maximus.atlasfamily.quiz

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.AppTestBase
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.api.DataApi
import pro.maximus.atlasfamily.data.api.UserApi
import pro.maximus.atlasfamily.ui.points.PointsActivity
import pro.maximus.atlasfamily.ui.popups.PopUpFragment
import pro.maximus.atlasfamily.ui.quiz.QuizActivity
import pro.maximus.atlasfamily.ui.quiz.StartQuizScreenFragment
import pro.maximus.atlasfamily.util.saveUser

/** Quizzes of the seed: ids 1-4 have types 1-4 and 3 questions each; the app plays the first open one. */
class QuizTest : AppTestBase() {
    /**
     * A getter, so each use asks Koin's current context for UserApi.
     */
    private val userApi get() = KoinContextHandler.get().get<UserApi>()
    /**
     * Already carries the Bearer prefix the API calls expect.
     */
    private lateinit var token: String

    @Before
    fun logIn() {
        // Signing in through the API and saving the user lets QuizActivity open signed in.
        val user = runBlocking { userApi.loginUser(App.language, "+380501112233", "secret1") }
        user.saveUser()
        token = "Bearer ${user.token}"
    }

    /**
     * The backend's point balance, read before and after a game to check what it credited.
     */
    private fun points() = runBlocking { userApi.getPointsCnt(App.language, token) }.points

    /** Ends the quizzes with these ids with no answers, as leaving them would. */
    private fun finish(vararg ids: Int) = ids.forEach {
        // One blocking request per id, in the given order, so the next quiz is open by the time
        // the activity is built.
        runBlocking { KoinContextHandler.get().get<DataApi>().sendAssociationQuizAnswers(App.language, token, it, emptyList()) }
    }

    /** Runs the main looper on its clock, 10 ms at a time, until [value] gives non-null. */
    private fun <T> waitFor(value: () -> T?): T {
        // At most 1000 rounds, about 10 s of looper time. The short real sleep gives work on other
        // threads, such as replies from the backend, wall time to finish.
        repeat(1000) {
            value()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(2)
        }
        // Throws IllegalStateException if value never gives a non-null result.
        error("timed out")
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task due in that span; question
     * timers are driven this way.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Re-read on every call, so it follows navigation between the start screen and the quiz
     * screens.
     */
    private fun QuizActivity.screen(): Fragment =
        supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.primaryNavigationFragment!!

    /** The popup the current screen shows, once its title is [title]. */
    private fun QuizActivity.popUp(title: String, tag: String = "pop_up"): View = waitFor {
        (screen().childFragmentManager.findFragmentByTag(tag) as PopUpFragment?)?.view
            ?.takeIf { it.find<TextView>(R.id.tvTitle).text == title }
    }

    /**
     * Throws a NullPointerException if the view has no child with this id.
     */
    private fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

    private fun View.text(id: Int) = find<TextView>(id).text.toString()

    /**
     * Waits until the row at this position is bound, then clicks the view with id target inside
     * it, or the row itself when target is 0.
     */
    private fun QuizActivity.tap(list: Int, position: Int, target: Int = R.id.btn) = waitFor {
        screen().requireView().find<RecyclerView>(list).findViewHolderForAdapterPosition(position)?.itemView
    }.let { (if (target == 0) it else it.find<View>(target)).performClick() }

    /** Opens the quiz from the start screen, checks its prize and closes the rules popup. */
    private fun startQuiz(
        prize: String, rules: String,
        controller: ActivityController<QuizActivity> = Robolectric.buildActivity(QuizActivity::class.java)
    ): QuizActivity {
        // setup creates, starts and resumes the activity. Passing a controller lets the caller
        // drive its lifecycle afterwards.
        val activity = controller.setup().get()
        val start = activity.screen().requireView()
        // btnGo stays disabled until it can start a quiz, so the wait also means the quiz has
        // loaded.
        waitFor { start.find<View>(R.id.btnGo).takeIf { it.isEnabled } }.performClick()
        assertEquals(prize, start.text(R.id.tvPointsForQuiz))
        assertEquals(View.VISIBLE, start.find<View>(R.id.cardGetForQuiz).visibility)
        // Waits until the rules popup has the rules title, then checks that its text matches the
        // quiz kind.
        val popUp = activity.popUp(activity.getString(R.string.rules))
        assertEquals(rules, popUp.text(R.id.tvText))
        popUp.find<View>(R.id.btnGo).performClick()
        return activity
    }

    /** Opens the back popup of the quiz screen and stays in the quiz. */
    private fun QuizActivity.backAndStay() {
        // The back button opens a popup tagged pop_up_back; Cancel closes it and keeps the game
        // going.
        screen().requireView().find<View>(R.id.btnBack).performClick()
        popUp(getString(R.string.left_game), "pop_up_back").find<View>(R.id.btnCancel).performClick()
    }

    /** Opens the rules popup of the quiz screen and closes it. */
    private fun QuizActivity.rulesAndClose() {
        // The info button opens the rules popup, which is closed with its Go button.
        screen().requireView().find<View>(R.id.btn_info).performClick()
        popUp(getString(R.string.rules)).find<View>(R.id.btnGo).performClick()
    }

    /** Checks the result popup and the points the backend credited; OK leads back to the start screen. */
    private fun QuizActivity.checkResult(before: Int, right: Int, earned: Int) {
        // The expected values in these tests match prize × right / 3 rounded to the nearest whole.
        // For example, 20 × 2 / 3 ≈ 13.3 gives 13, and 25 × 2 / 3 ≈ 16.7 gives 17.
        val popUp = popUp(getString(R.string.congrats))
        val pointsText = resources.getQuantityString(R.plurals.plurals_points, earned, earned)
        assertEquals(getString(R.string.winner_text, "$right", "3", pointsText), popUp.text(R.id.tvText))
        // The balance must have grown by exactly earned, so the backend credited the game once.
        assertEquals(before + earned, points())
        popUp.find<View>(R.id.btnGo).performClick()
        // The start screen's prize view existing again shows that OK led back to it.
        waitFor { screen().view?.findViewById<View>(R.id.tvPointsForQuiz) }
    }

    @Test
    fun noQuizLeftShowsTheUnavailableTextAndOpensThePointsOnce() {
        // Every quiz is ended first, so there is none left to play.
        finish(1, 2, 3, 4, 5)
        val activity = Robolectric.buildActivity(QuizActivity::class.java).setup().get()
        // The points screen is started once, on its own, when no quiz is open.
        val started = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(PointsActivity::class.java.name, started.component!!.className)
        val start = activity.screen().requireView()
        assertEquals(activity.getString(R.string.unavalaible_quiz_davidoff_text), start.text(R.id.tvDavidoff))
        assertFalse(start.find<View>(R.id.btnGo).isEnabled)
        assertEquals(View.GONE, start.find<View>(R.id.cardGetForQuiz).visibility)

        // An activity started with points_shown set to true must not start the points screen again
        // within 2 s of looper time.
        val intent = Intent(App.app, QuizActivity::class.java).putExtra("points_shown", true)
        val shown = Robolectric.buildActivity(QuizActivity::class.java, intent).setup().get()
        idle(2000)
        assertNull(shadowOf(shown).nextStartedActivity)
    }

    @Test
    fun photoQuizFirstKindCountsTheQuestionsTappedInTheRightOrder() {
        // The taps hit the rows whose right index is 1, 2, 3 and 4 in turn. For [2,4,1,3] that is
        // rows 2, 0, 3 and 1, so the first two questions are right and the third is not.
        val before = points()
        val activity = startQuiz("30.0", "Tap the city names in the order of the photos.")
        // right_indexes: [2,4,1,3], [1,3,4,2], [4,2,3,1]; the third is tapped in the shown order.
        listOf(listOf(2, 0, 3, 1), listOf(0, 3, 1, 2), listOf(0, 1, 2, 3)).forEach { taps ->
            taps.forEach { activity.tap(R.id.rvBtns, it) }
            // Six seconds of looper time after each question's taps, before the next question is
            // tapped.
            idle(6000)
        }
        // Two right out of three on a 30-point quiz: 30 × 2 / 3 = 20.
        activity.checkResult(before, right = 2, earned = 20)
    }

    @Test
    fun photoQuizFirstKindKeepsAnAnsweredQuestionStoppedOverTheBackPopup() {
        val activity = startQuiz("30.0", "Tap the city names in the order of the photos.")
        listOf(2, 0, 3, 1).forEach { activity.tap(R.id.rvBtns, it) }
        // The back popup is opened and cancelled straight after the first question is answered.
        // The answer's pending move to the next question must still start that question's timer
        // from its beginning.
        activity.backAndStay()
        idle(6000 + 16000)                                   // the second question, 16 s into its 30 s
        assertTrue(activity.screen().requireView().find<ProgressBar>(R.id.progressTime).progress < 100)
    }

    @Test
    fun photoQuizSecondKindCountsTheRightAnswers() {
        // Ending quiz 1 makes quiz 2 the first open one.
        finish(1)
        val before = points()
        val activity = startQuiz("20.0", "Pick the right name for each photo.")
        assertEquals("What is on the photo?", activity.screen().requireView().text(R.id.tvQuestion))
        listOf(0, 3, 3).forEach {       // right: 1, 2, 4
            activity.tap(R.id.rvBtns, it)
            idle(4500)
        }
        // The positions are zero-based. Taps 0 and 3 match right answers 1 and 4, while the middle
        // 3 misses the right 2. That gives 2 right, and 20 × 2 / 3 ≈ 13.3 gives 13.
        activity.checkResult(before, right = 2, earned = 13)
    }

    @Test
    fun photoQuizSecondKindTimesAQuestionOutOnceOverTheRulesPopup() {
        finish(1)
        val before = points()
        val activity = startQuiz("20.0", "Pick the right name for each photo.")
        idle(15000)                     // first photo: no answer in 15 s
        // The rules popup is opened only after the first photo has timed out. That timeout must
        // count once, so that two more answers end the game.
        activity.rulesAndClose()
        idle(4500)
        listOf(1, 3).forEach {          // right: 2, 4
            activity.tap(R.id.rvBtns, it)
            idle(4500)
        }
        // The timed-out photo counts as wrong and both taps are right, which gives 2 of 3.
        activity.checkResult(before, right = 2, earned = 13)
    }

    @Test
    fun videoQuizAsksItsQuestionsOnceTheVideoEnds() {
        // Ending quizzes 1 and 2 makes the video quiz the first open one.
        finish(1, 2)
        val before = points()
        val activity = startQuiz("40.0", "Watch the video, then answer the questions.")
        val view = activity.screen().requireView()
        // tvQuestion is empty while the video plays. The empty text is turned into null, so
        // waitFor keeps going until a question is shown.
        assertEquals("How many musicians were on stage?", waitFor { view.text(R.id.tvQuestion).ifEmpty { null } })
        assertEquals(View.VISIBLE, view.find<View>(R.id.llContent).visibility)
        listOf(2, 1, 0).forEach {        // right: 3, 2, 1
            activity.tap(R.id.rvBtns, it)
            idle(4000)
        }
        // All three answers are right, so the full prize of 40 is earned.
        activity.checkResult(before, right = 3, earned = 40)
    }

    @Test
    fun videoQuizAsksItsQuestionsAfterTheAppReturnsFromTheBackground() {
        finish(1, 2)
        val controller = Robolectric.buildActivity(QuizActivity::class.java)
        val activity = startQuiz("40.0", "Watch the video, then answer the questions.", controller)
        // The activity goes to the background and comes back through the whole lifecycle, and the
        // questions must still appear afterwards.
        controller.pause().stop().restart().resume()
        assertEquals("How many musicians were on stage?",
            waitFor { activity.screen().requireView().text(R.id.tvQuestion).ifEmpty { null } })
    }

    @Test
    fun videoQuizKeepsAnAnsweredQuestionStoppedOverTheRulesPopup() {
        finish(1, 2)
        val activity = startQuiz("40.0", "Watch the video, then answer the questions.")
        // Row 2 holds the right answer, 3, to the first question.
        activity.tap(R.id.rvBtns, 2)
        activity.rulesAndClose()
        idle(4000 + 15000)              // the second question, 15 s into its 20 s
        assertEquals("What colour was the piano?", activity.screen().requireView().text(R.id.tvQuestion))
    }

    @Test
    fun associationQuizSavesATimedOutQuestionAsUnanswered() {
        // With quizzes 1 to 3 ended, the association quiz is the one played.
        finish(1, 2, 3)
        val before = points()
        val activity = startQuiz("25.0", "Pick the picture that matches the word.")
        activity.tap(R.id.recyclerView, 1, target = 0)       // Summer: Sun, right
        // 1.2 s passes after an answer before the next word is shown.
        idle(1200)
        assertEquals("Coffee", activity.screen().requireView().text(R.id.tvQuestion))
        idle(15000)                                          // Coffee: no answer in 15 s
        assertEquals("Music", activity.screen().requireView().text(R.id.tvQuestion))
        activity.tap(R.id.recyclerView, 2, target = 0)       // Music: Guitar, right
        idle(1200)
        // Summer and Music are right and Coffee is saved as unanswered, so 2 right; 25 × 2 / 3 ≈
        // 16.7 gives 17.
        activity.checkResult(before, right = 2, earned = 17)
    }

    @Test
    fun associationQuizKeepsItsTimerStoppedOnceAnsweredOrTimedOut() {
        finish(1, 2, 3)
        val before = points()
        val activity = startQuiz("25.0", "Pick the picture that matches the word.")
        activity.tap(R.id.recyclerView, 1, target = 0)       // Summer: Sun, right
        // The back popup stays open from just after the first answer until the 9.2 s have passed.
        activity.backAndStay()
        idle(1200 + 8000)                                    // Coffee, 8 s into its 15 s
        assertEquals("Coffee", activity.screen().requireView().text(R.id.tvQuestion))
        // 8 s plus 7.5 s is 15.5 s, which is past Coffee's 15 s, so its timer kept running while
        // the popup was open.
        idle(7500)
        assertEquals("Music", activity.screen().requireView().text(R.id.tvQuestion))
        idle(15000)                                          // the last question times out too
        // Opening and cancelling the back popup after the last timeout must not start the ended
        // question's timer again.
        activity.backAndStay()
        // Only Summer is right: 25 × 1 / 3 ≈ 8.3 gives 8.
        activity.checkResult(before, right = 1, earned = 8)
    }

    @Test
    fun leavingRightAfterAnAnswerRunsNothingOnTheGoneScreen() {
        listOf("30.0" to "Tap the city names in the order of the photos.", "20.0" to "Pick the right name for each photo.",
            "40.0" to "Watch the video, then answer the questions.", "25.0" to "Pick the picture that matches the word.")
            .forEachIndexed { i, (prize, rules) ->
                val activity = startQuiz(prize, rules)
                // Round i plays the quiz with id i + 1, because each earlier round ends its own
                // quiz on its last line.
                when (i) {
                    // The first quiz's answer takes all four taps; the others need one tap, on a
                    // row or its button.
                    0 -> (0..3).forEach { activity.tap(R.id.rvBtns, it) }
                    3 -> activity.tap(R.id.recyclerView, 1, target = 0)
                    else -> activity.tap(R.id.rvBtns, 0)
                }
                // The screen is left straight after answering, and 6 s of looper time then runs
                // whatever work the answer had queued. The start screen must still be the one
                // shown.
                activity.onBackPressed()
                idle(6000)
                assertTrue(activity.screen() is StartQuizScreenFragment)
                // Ends this round's quiz, so that the next round gets the next kind.
                finish(i + 1)
            }
    }

    @Test
    fun leavingAQuizEndsItWithoutPoints() {
        val before = points()
        val activity = startQuiz("30.0", "Tap the city names in the order of the photos.")
        activity.screen().requireView().find<View>(R.id.btnBack).performClick()
        // Confirming the back popup, unlike Cancel, leaves the game.
        activity.popUp(activity.getString(R.string.left_game), "pop_up_back").find<View>(R.id.btnOne).performClick()
        val start = waitFor { activity.screen().view?.takeIf { it.findViewById<View>(R.id.tvPointsForQuiz) != null } }
        // The prize turns from quiz 1's 30.0 to the next open quiz's 20.0, which shows that quiz 1
        // was ended; the balance must be unchanged.
        assertEquals("20.0", waitFor { start.text(R.id.tvPointsForQuiz).takeIf { it != "30.0" } })
        assertEquals(before, points())
    }
}

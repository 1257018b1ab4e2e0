/*
 * Runs a timed association quiz screen. It observes the shared QuizVM state and shows one question
 * at a time, with its images in a recycler view, while a main-thread Handler counts down each
 * question. The first quiz emission sets the screen up once. setQuestion then moves through the
 * questions, and each answer or timeout saves a result through the view model and increments
 * currentItem. After the last question the answers are submitted, and the response comes back
 * through the state to a finish pop-up. Pop-ups pause the countdown, and resumeTimer continues it
 * only while timerOn is still set.
 */
package pro.maximus.atlasfamily.ui.quiz

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import kotlinx.android.synthetic.main.fragment_association2.view.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.QuizAnswerResponse
import pro.maximus.atlasfamily.ui.popups.PopUpFragment
import pro.maximus.atlasfamily.util.SpacesItemDecoration
import pro.maximus.atlasfamily.util.disableUi
import pro.maximus.atlasfamily.util.dpToPx
import pro.maximus.atlasfamily.util.enableUi
import timber.log.Timber
import kotlin.math.roundToInt

class AssociationFragment2 : Fragment() {
    /**
     * Resolved through Koin on first access. Every state read and answer save in this screen goes
     * through this instance.
     */
    internal val vm: QuizVM by lazy {
        getViewModel()
    }
   /**
    * Index into quiz.questions of the question on screen. It only ever increases, and reaching
    * questions.size makes setQuestion submit the answers instead of showing a question.
    */
   internal var currentItem = 0
    private var prevProgress = 0
    private var quizIsInit = false

    /**
     * Seconds already ticked for the current question. startTimer resets it to 0, and the runnable
     * compares it against totalTime.
     */
    private var time = 0
    /**
     * Per-question limit, read from quiz.timer at initialisation and used as the number of
     * one-second ticks.
     */
    private var totalTime: Long = 0
    // True from startTimer until the question is answered or times out; only then may resumeTimer tick.
    private var timerOn = false

    val timerHandler = Handler(Looper.getMainLooper())
    val runnable = object : Runnable {
        override fun run() {
            // Each tick adds one second and rescales the bar. For example, with totalTime 30 the
            // factor k is about 3.33, so after 10 ticks progress is 33.
            if (time < totalTime.toInt()) {
                time++
                val k = 100f / totalTime.toInt()
                val progress = (k * time).roundToInt()
                requireView().progressTime.progress = progress
                // Reposts itself, so ticks continue every second until a removeCallbacks call
                // cancels the pending one.
                timerHandler.postDelayed(this, 1000)
            } else {
                // Time is up: the bar is filled, the countdown is marked off, a null answer is
                // saved for this question, and the next question is shown.
                requireView().progressTime.progress = 100
                timerHandler.removeCallbacks(this)
                timerOn = false

                // Does nothing if the state, quiz or questions are null, but currentItem still
                // advances below.
                vm.state.value?.quiz?.questions?.let {
                    vm.saveAssociateAnswer(it[currentItem].id, null)
                }

                // Next
                currentItem++
                setQuestion()
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_association2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUi()
    }

    fun setUi() {
        requireView().btnBack.setOnClickListener {
            pauseTimer()
            val title = getString(R.string.left_game)
            val body = getString(R.string.are_you_sure_left_game)

            val fragment = PopUpFragment.newInstance(title, body, false)
            fragment.setPopUpListener(object : PopUpFragment.OnPopUpListener {
                override fun onCancelClicked() {
                    fragment.dismiss()
                    resumeTimer()
                }

                override fun onActionClicked() {
                    fragment.dismiss()
                    resumeTimer()
                }

                override fun onApplyBtnClicked() {
                    fragment.dismiss()
                    // Confirmed exit: empty answers are sent and the timer is deliberately left
                    // paused.
                    vm.sendEmptyAnswers()
                }
            })
            fragment.show(childFragmentManager, "pop_up_back")
        }


        // A single emission can drive several branches at once: the loading spinner, an error
        // toast, first-time setup, the finish pop-up and back navigation.
        vm.state.observe(viewLifecycleOwner, Observer {
            if (it.isLoading) {
                requireView().progressBar.visibility = View.VISIBLE
                disableUi()
            } else {
                requireView().progressBar.visibility = View.GONE
                enableUi()
            }

            it.error?.let {
                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            }

            it.quiz?.let { quiz ->
                if (!quizIsInit) {
                    // Quiz has been started.  Initialize view
                    Timber.d("INIT QUIZ")
                    // Later emissions still carry the quiz, so this flag keeps them from resetting
                    // the indicator, timer and current question.
                    quizIsInit = true

                    // Step Indicator
                    requireView().dots_indicator.initDots(quiz.questions!!.size)
                    requireView().tv_title.text = getString(R.string.associations)

                    totalTime = quiz.timer
                    setQuestion()
                    // Opens the rules pop-up at start, which pauses the countdown that setQuestion
                    // has just started until the pop-up is closed.
                    requireView().btn_info.performClick()
                }
            }

            it.quizAnswerResponse?.let { quizAnswer ->
                showFinishPopUp(quizAnswer)
            }

            if (it.noNeedToShowFinishPopUp) {
                Timber.d("noNeedToShowFinishPopUp, go back")
                findNavController().popBackStack()
            }
        })
        // Requested after the observer is attached, so the loading and quiz states it produces are
        // seen here.
        vm.getQuiz()

        requireView().recyclerView.apply {
            // On a pick, the timer is stopped before the answer is saved, so a pending tick cannot
            // also time this question out and advance twice.
            adapter = RVAssociateAdapter() { answer ->
                stopTimer()

                vm.state.value?.quiz?.questions?.let {
                    vm.saveAssociateAnswer(it[currentItem].id, answer.toString())
                }


                // The pause gives the chosen answer time to show before the next question slides
                // in. The timer stays stopped during it; leaving the screen removes the callback.
                timerHandler.postDelayed({
                    // Next
                    currentItem++
                    setQuestion()
                }, 1200)
            }
        }

        // Adds 10 dp of spacing, converted to pixels, between the answer images.
        requireView().recyclerView.addItemDecoration(
            SpacesItemDecoration(
                10.0f.dpToPx()
            )
        )

        requireView().btn_info.setOnClickListener {
            vm.state.value?.let { state ->
                pauseTimer()
                val title = getString(R.string.rules)

                val fragment =
                    PopUpFragment.newInstance(
                        title, state.quiz?.rules, true
                    )
                fragment.setPopUpListener(object : PopUpFragment.OnPopUpListener {
                    override fun onCancelClicked() {
                        fragment.dismiss()
                        resumeTimer()
                    }

                    override fun onActionClicked() {
                        Timber.d("onActionClicked")
                        fragment.dismiss()
                        resumeTimer()
                    }

                    override fun onApplyBtnClicked() {
                        Timber.d("onApplyBtnClicked")
                        fragment.dismiss()
                        resumeTimer()
                    }
                })
                fragment.show(childFragmentManager, "pop_up")
            }
        }
    }


    fun setQuestion() {
        // The !! throws if a loaded quiz has null questions. A null state or quiz skips the whole
        // method.
        vm.state.value?.quiz?.let { it.questions!! }?.let { questions ->
            if (currentItem < questions.size) {
                val currentQuestion = questions[currentItem]

                // Question
                requireView().tvQuestion.text = currentQuestion.question


                // Step Indicator
                requireView().dots_indicator.setDotSelection(currentItem)

                // Questions images
                (requireView().recyclerView.adapter as RVAssociateAdapter).setQuestionImages(
                    (currentQuestion.images!!)
                )

                // Animate
                requireView().recyclerView.translationX = requireView().recyclerView.width.toFloat()
                // The list was first moved one full width to the right, so this slides the new
                // question's images in from the right over 500 ms.
                ObjectAnimator.ofFloat(requireView().recyclerView, View.TRANSLATION_X, 0f).apply {
                    duration = 500
                }.start()

                // Every shown question restarts its countdown from zero.
                startTimer()
            } else {
                // Quiz is finished
                Timber.d("QUIZ IS FINISHED")
                // Past the last question. The result comes back as quizAnswerResponse in the
                // observed state, which opens the finish pop-up.
                vm.sendAssociationsAnswers()
            }
        }
    }

    /**
     * Calls run() directly, so the first tick happens at once: time becomes 1 and the next tick is
     * queued a second later.
     */
    fun startTimer() {
        prevProgress = 0
        time = 0
        timerOn = true
        runnable.run()
    }

    /**
     * Clearing timerOn makes later resumeTimer calls do nothing until the next startTimer.
     */
    fun stopTimer() {
        timerHandler.removeCallbacks(runnable)
        timerOn = false
    }

    /**
     * Runs a tick immediately, so each resume advances time by one second right away. A question
     * already answered or timed out stays stopped.
     */
    fun resumeTimer() {
        if (timerOn) runnable.run()
    }

    /**
     * Removes only the pending tick and leaves timerOn unchanged, so a later resumeTimer continues
     * from the same time value. Also records the bar's current value.
     */
    fun pauseTimer() {
        timerHandler.removeCallbacks(runnable)
        prevProgress = requireView().progressTime.progress
    }

    fun showFinishPopUp(quizAnswer: QuizAnswerResponse) {

        val title: String
        val body: String
        // Any right answer gives the congratulation text. With several questions it shows
        // right/total and the points, for example 3 of 5 with 20 points; with one question it
        // shows only the points. Zero right answers gives the losing text.
        if (quizAnswer.right_answers > 0) {
            // Has some right answers
            title = getString(R.string.congrats)
            body = if (quizAnswer.total_questions > 1) {
                getString(
                    R.string.winner_text,
                    quizAnswer.right_answers.toString(),
                    quizAnswer.total_questions.toString(),
                    resources.getQuantityString(
                        R.plurals.plurals_points, quizAnswer.points, quizAnswer.points
                    )
                )
            } else {
                getString(
                    R.string.winner_text_1_level,
                    resources.getQuantityString(
                        R.plurals.plurals_points, quizAnswer.points, quizAnswer.points
                    )
                )
            }
        } else {
            title = getString(R.string.loozer_text_header)
            body = getString(R.string.loozer_text)
        }

        val dlg =
            PopUpFragment.newInstance(
                title, body, true, getString(R.string.ok)
            )
        // Every button closes the dialog and pops back to startQuizScreenFrag, keeping that
        // destination on the stack.
        dlg.setPopUpListener(object : PopUpFragment.OnPopUpListener {
            override fun onCancelClicked() {
                dlg.dismiss()
                findNavController().popBackStack(R.id.startQuizScreenFrag, false)
            }

            override fun onActionClicked() {
                dlg.dismiss()
                findNavController().popBackStack(R.id.startQuizScreenFrag, false)
            }

            override fun onApplyBtnClicked() {
                dlg.dismiss()
                findNavController().popBackStack(R.id.startQuizScreenFrag, false)
            }
        })
        dlg.show(childFragmentManager, "pop_up")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Without this, a queued tick or next question could run after the view is gone, and its
        // requireView() call would throw.
        timerHandler.removeCallbacksAndMessages(null)
    }
}

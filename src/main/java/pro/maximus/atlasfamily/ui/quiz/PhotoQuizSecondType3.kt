/*
 * Runs a timed photo quiz, one question at a time. The fragment observes the view model's state
 * and sets the quiz up once, when it first arrives. setQuestion() shows the current question with
 * a slide-in and starts a per-second countdown that runs as a runnable on the main-thread handler.
 * A tap on an answer, or the countdown running out, records the result through the view model and
 * posts a 4.5 s delayed step to the next index. After the last question the answers are sent, and
 * the result that comes back through the same observer opens a popup that navigates back. The
 * shared counters `time`, `currentItem` and `timerOn` tie the timer, the popups and the question
 * flow together.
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
import androidx.navigation.fragment.findNavController
import kotlinx.android.synthetic.main.fragment_photoquiz_2type3.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.QuizAnswerResponse
import pro.maximus.atlasfamily.ui.popups.PopUpFragment
import pro.maximus.atlasfamily.util.ImageHelper
import pro.maximus.atlasfamily.util.SpacesItemDecoration
import pro.maximus.atlasfamily.util.disableUi
import pro.maximus.atlasfamily.util.dpToPx
import pro.maximus.atlasfamily.util.enableUi
import timber.log.Timber
import kotlin.math.roundToInt

class PhotoQuizSecondType3 : Fragment() {

    private val vm by lazy { getViewModel<QuizVM>() }
    /**
     * Stops later state emissions (loading, errors, the answer response) from restarting the quiz
     * at question 0.
     */
    private var quizIsInit = false
    /**
     * Index into quiz.questions. It moves forward only in the delayed posts after an answer or a
     * timeout. When it equals the list size, setQuestion() sends the answers instead of showing a
     * question.
     */
    var currentItem = 0
    /**
     * Seconds elapsed on the current question. Only startTimer() sets it back to 0.
     */
    var time = 0
    /**
     * Seconds allowed per question, taken from quiz.timer and used as an Int when counting.
     */
    var totalTime = 0L
    private var prevProgress = 0
    // True from startTimer until the question is answered or times out; only then may resumeTimer tick.
    private var timerOn = false
    /**
     * Bound to the main looper, so the ticks and the delayed advances run on the UI thread and can
     * touch views directly.
     */
    val timerHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_photoquiz_2type3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUi()
    }

    fun setUi() {
        btnBack.setOnClickListener {
            // Pauses first so that time does not run out while the leave confirmation is open.
            pauseTimer()
            val dlg = PopUpFragment.newInstance(
                getString(R.string.left_game),
                getString(R.string.are_you_sure_left_game),
                false
            )

            dlg.setPopUpListener(object :
                PopUpFragment.OnPopUpListener {

                override fun onCancelClicked() {
                    dlg.dismiss()
                    resumeTimer()
                }

                override fun onActionClicked() {
                    dlg.dismiss()
                    resumeTimer()
                }

                override fun onApplyBtnClicked() {
                    dlg.dismiss()
                    // Confirming leaves the timer paused and hands control to
                    // vm.sendEmptyAnswers(). Nothing navigates here directly.
                    vm.sendEmptyAnswers()
                }
            })

            dlg.show(childFragmentManager, "pop_up_back")
        }


        // Each emission is handled in full: a state that still carries an error shows its toast
        // again, and an answer response opens the finish popup.
        vm.state.observe(viewLifecycleOwner, {
            if (it.isLoading) {
                progressBar.visibility = View.VISIBLE
                disableUi()
            } else {
                progressBar.visibility = View.GONE
                enableUi()
            }

            it.error?.let { error ->
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
            }


            it.quiz?.let { quiz ->
                if (!quizIsInit) {
                    // Set before setQuestion() so that state changes caused by later steps cannot
                    // run this setup a second time.
                    quizIsInit = true
                    // Throws if the quiz has no question list.
                    dots_indicator.initDots(quiz.questions!!.size)
                    tv_title.text = getString(R.string.photo_quiz)
                    totalTime = quiz.timer

                    setQuestion()
                    // Opens the rules popup right after the first countdown starts. The popup
                    // pauses the countdown, so the first question's time only runs once the rules
                    // are dismissed.
                    btn_info.performClick()
                }
            }

            it.quizAnswerResponse?.let { response ->
                showFinishPopUp(response)
            }

            if (it.noNeedToShowFinishPopUp) {
                Timber.d("noNeedToShowFinishPopUp, go back")
                findNavController().popBackStack()
            }
        })



        vm.getQuiz()

        // The callback receives a zero-based answer index, which is saved as a one-based string.
        // For example, index 2 is stored as "3".
        rvBtns.adapter = RVQuizBtnsAdapter { selectedAnswer ->
            stopTimer()

            // take selected btn and check it
            (rvBtns.adapter as RVQuizBtnsAdapter).checkAnswer(selectedAnswer)

            // save the selected answer
            vm.state.value?.quiz?.let { quiz ->
                quiz.questions?.let { questions ->
                    vm.saveAssociateAnswer(questions[currentItem].id, (selectedAnswer + 1).toString())
                }
            }

            // The delay keeps the checked buttons visible for 4.5 s before the index moves on.
            // stopTimer() removes only the runnable, so it does not cancel this; onDestroyView()
            // does.
            timerHandler.postDelayed({
                currentItem++
                setQuestion()
            }, 4500)
        }

        rvBtns.addItemDecoration(SpacesItemDecoration(5f.dpToPx()))

        btn_info.setOnClickListener {

            // Nothing opens until a state exists. The rules text may be null.
            vm.state.value?.let { state ->
                pauseTimer()
                val dlg =
                    PopUpFragment.newInstance(
                        getString(R.string.rules),
                        state.quiz?.rules,
                        true
                    )
                dlg.setPopUpListener(object :
                    PopUpFragment.OnPopUpListener {

                    override fun onCancelClicked() {
                        dlg.dismiss()
                        resumeTimer()
                    }

                    override fun onActionClicked() {
                        Timber.d("onActionClicked")
                        dlg.dismiss()
                        resumeTimer()
                    }

                    override fun onApplyBtnClicked() {
                        Timber.d("onApplyBtnClicked")
                        dlg.dismiss()
                        // Every button on the rules popup closes it and resumes the countdown.
                        resumeTimer()
                    }
                })
                dlg.show(childFragmentManager, "pop_up")
            }
        }
    }

    fun setQuestion() {
        // display question in tvQuestion and set answers in rvBtns
        vm.state.value?.let { state ->
            state.quiz?.let { quiz ->
                if (currentItem < quiz.questions!!.size) {
                    // The questions list and each question's image are asserted non-null, so a
                    // missing one throws here.
                    val currentQuestion = quiz.questions!![currentItem]

                    ImageHelper.loadImage(
                        quizImage,
                        currentQuestion.image!!.link
                    )

                    tvQuestion.text = currentQuestion.question
                    dots_indicator.setDotSelection(currentItem)

                    (rvBtns.adapter as RVQuizBtnsAdapter).setQuestion(
                        currentQuestion
                    )

                    // animate
                    llContent.visibility = View.VISIBLE
                    // Starts shifted right by the buttons list's width, then slides to 0 over 500
                    // ms. The first layout may report a width of 0, which means no visible slide.
                    llContent.translationX = rvBtns.width.toFloat()
                    val anim = ObjectAnimator.ofFloat(
                        llContent,
                        View.TRANSLATION_X, 0f
                    )
                    anim.duration = 500
                    anim.start()

                    // start timer
                    startTimer()

                } else {
                    Timber.d("QUIZ IS FINISHED")
                    vm.sendAssociationsAnswers()
                }
            }
        }
    }

    /**
     * Resets the counters, then runs the first tick at once, so `time` is already 1 when the
     * question appears.
     */
    fun startTimer() {
        prevProgress = 0
        time = 0
        timerOn = true
        runnable.run()
    }

    val runnable = object : Runnable {
        override fun run() {
            // With totalTime 20, each tick adds 5%: progress reads 5 after the first tick and 100
            // after the twentieth. The call one second later takes the timeout branch. With
            // totalTime 0, the first call times out immediately.
            if (time < totalTime.toInt()) {
                time++
                val timerStep = 100f / totalTime.toInt()
                progressTime.progress = (timerStep * time).roundToInt()
                timerHandler.postDelayed(this, 1000)
            } else {
                progressTime.progress = 100
                timerHandler.removeCallbacks(this)
                // Clearing the flag stops a popup's resumeTimer() from restarting a question that
                // has expired.
                timerOn = false
                // save the question as unanswered
                vm.state.value?.let { state ->
                    state.quiz?.let { quiz ->
                        quiz.questions?.let { questions ->
                            vm.saveAssociateAnswer(questions[currentItem].id, null)
                        }
                    }
                }
                (rvBtns.adapter as RVQuizBtnsAdapter).checkAnswer(
                    null
                )

                // Watch correct button and go next
                timerHandler.postDelayed({
                    currentItem++
                    setQuestion()
                }, 4500)
            }
        }
    }

    /**
     * Unlike pauseTimer(), this clears `timerOn`, which ends the question's countdown for good.
     */
    fun stopTimer() {
        timerHandler.removeCallbacks(runnable)
        timerOn = false
    }

    fun resumeTimer() {
        // Calling run() directly continues from the current `time` rather than from zero, because
        // only startTimer() resets it. A question already answered or expired stays stopped.
        if (timerOn) runnable.run()
    }

    fun pauseTimer() {
        // Removes the pending tick but keeps `timerOn` and `time`, so resumeTimer() carries on
        // from the same second.
        timerHandler.removeCallbacks(runnable)
        prevProgress = progressTime.progress
    }

    fun showFinishPopUp(quizAnswer: QuizAnswerResponse) {

        val title: String
        val body: String
        // At least one right answer counts as a win. With more than one question the text includes
        // the score, for example 3 of 5, and with a single question only the points appear. In
        // both cases the points pass through a plural resource chosen by their count.
        if (quizAnswer.right_answers > 0) {
            title = getString(R.string.congrats)
            if (quizAnswer.total_questions > 1)
                body = getString(
                    R.string.winner_text,
                    quizAnswer.right_answers.toString(),
                    quizAnswer.total_questions.toString(),
                    resources.getQuantityString(
                        R.plurals.plurals_points, quizAnswer.points, quizAnswer.points
                    )
                )
            else
                body = getString(
                    R.string.winner_text_1_level,
                    resources.getQuantityString(
                        R.plurals.plurals_points, quizAnswer.points, quizAnswer.points
                    )
                )

        } else {
            title = getString(R.string.loozer_text_header)
            body = getString(R.string.loozer_text)
        }

        // All three buttons do the same thing: close the dialog and pop back to
        // startQuizScreenFrag, which stays on the stack.
        val dlg =
            PopUpFragment.newInstance(title, body, true, getString(R.string.ok))
        dlg.setPopUpListener(object :
            PopUpFragment.OnPopUpListener {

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
        // Pending ticks and delays are removed so they cannot touch views after they are destroyed.
        timerHandler.removeCallbacksAndMessages(null)
    }
}

/*
 * Runs a timed photo quiz. It loads the quiz through QuizVM and shows one question at a time, with
 * images in rvPhotos and answer buttons in rvBtns. A question ends when every image has an answer
 * picked or when the one-second timer reaches totalTime. Either way the answer list is saved, the
 * button adapter's closing animation plays after 500 ms, and the next question follows after 6 s.
 * The rules and leave pop-ups pause the timer. After the last question the answers are sent, and
 * the result from the view model's state is shown in a final pop-up.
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

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.fragment_quiz_photo_typefirst2.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.QuizAnswerResponse
import pro.maximus.atlasfamily.ui.popups.PopUpFragment
import pro.maximus.atlasfamily.util.SpacesItemDecoration
import pro.maximus.atlasfamily.util.disableUi
import pro.maximus.atlasfamily.util.dpToPx
import pro.maximus.atlasfamily.util.enableUi

import timber.log.Timber

class PhotoQuizFirstType2 : Fragment() {

    private val vm by viewModel<QuizVM>()

    /**
     * Index into quiz.questions of the question on screen. It grows by one for each finished
     * question, and setQuestion treats a value equal to the question count as the end of the quiz.
     */
    var currentItem = 0
    /**
     * Seconds allowed per question, copied once from the quiz's timer when the quiz first arrives.
     */
    var totalTime = 0L
    /**
     * Seconds elapsed in the current question. startTimer resets it, but pauses keep it, so a
     * resume continues the count from here.
     */
    var time = 0
    /**
     * Main-looper handler that runs the timer ticks and the delayed animation and advance steps,
     * so all of them touch views on the UI thread.
     */
    val timerHandler = Handler(Looper.getMainLooper())
    /**
     * Progress bar value saved at the last pause. It is reset to 0 when a question's timer starts.
     */
    private var prevProgress = 0
    /**
     * Guards the one-time quiz setup in the state observer.
     */
    private var quizIsInit = false
    // True from startTimer until the question is answered or times out; only then may resumeTimer tick.
    private var timerOn = false

    private var answersMap = mutableMapOf<String, String>()
    /**
     * Answers for the current question in the order they were picked. Null entries are added when
     * time runs out, and setQuestion clears the list.
     */
    var answersList = arrayListOf<String?>()
    /**
     * Picks made in the current question. When it equals the question's image count, the question
     * is complete.
     */
    var selectedItemsCnt = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_quiz_photo_typefirst2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUi()
    }

    fun setUi() {
        btnBack.setOnClickListener {
            pauseTimer() // save previous time
            getString(R.string.left_game).let { title ->
                PopUpFragment.newInstance(
                    title,
                    getString(R.string.are_you_sure_left_game),
                    false
                ).apply {
                    setPopUpListener(object : PopUpFragment.OnPopUpListener {
                        override fun onCancelClicked() {
                            dismiss()
                            resumeTimer()
                        }

                        override fun onActionClicked() {
                            dismiss()
                            resumeTimer()
                        }

                        override fun onApplyBtnClicked() {
                            dismiss()
                            // Leaving does not resume the timer. The view model is asked to send
                            // empty answers, and any navigation then follows from the state it
                            // emits to the observer below.
                            vm.sendPhotoTypeFirstEmptyAnswers()
                        }
                    })

                }.show(childFragmentManager, "pop_up_back")
            }
        }
        vm.state.observe(viewLifecycleOwner, object : Observer<QuizVM.State> {
            override fun onChanged(state: QuizVM.State) {
                // While loading, the progress bar is shown and input is blocked through disableUi.
                // The error toast appears on each emission whose error is set.
                if (state.isLoading) {
                    progressBar.visibility = View.VISIBLE
                    disableUi()
                } else {
                    progressBar.visibility = View.GONE
                    enableUi()
                }
                state.error?.let {
                    Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                }
                state.quiz?.let {
                    // The quiz is set up only on its first arrival. Later emissions, such as
                    // loading flags or the answer response, must not reset the dots, the timer
                    // length or the current question.
                    if (!quizIsInit) {
                        quizIsInit = true
                        dots_indicator.initDots(it.questions!!.size)
                        tv_title.text = getString(R.string.photo_quiz)
                        totalTime = it.timer
                        setQuestion()
                        // Opens the rules pop-up right after the first question's timer has
                        // started, so that timer stays paused until the pop-up is closed.
                        btn_info.performClick()
                    }
                }
                state.quizAnswerResponse?.let {
                    showFinishPopUp(it)
                }
                // Navigates back one entry instead of showing the result pop-up.
                if (state.noNeedToShowFinishPopUp) {
                    Timber.d("noNeedToShowFinishPopUp, go back")
                    findNavController().popBackStack()
                }
            }
        })
        vm.getQuiz()

        rvPhotos.adapter = RVPhotoQuizAdapter()
        rvPhotos.addItemDecoration(SpacesItemDecoration(5f.dpToPx()))
        // answers
        rvBtns.adapter = RVPhotoQuizBtnsAdapter2(
            { _, answeredItem, imageNumber ->
                selectedItemsCnt += 1
                answersList.add(answeredItem)

                // For example, a question with 4 images completes on the fourth pick. Stopping the
                // timer keeps the timeout branch in runnable from also saving and advancing this
                // question.
                vm.state.value?.quiz?.questions?.let { questions ->
                    if (selectedItemsCnt == questions[currentItem].images!!.size) {
                        stopTimer()
                        Timber.d("ALL IMAGES ARE SELECTED, answersList: ${answersList.toString()}")
                        // toList passes a copy, so clearing answersList in the next setQuestion
                        // does not change what was saved.
                        vm.savePhotoTypeFirstAnswer(questions[currentItem].id, answersList.toList())
                        // start animation
                        timerHandler.postDelayed({
                            (rvBtns.adapter as RVPhotoQuizBtnsAdapter2).startAnimation()
                        }, 500)
                        // The 6 s delay gives the closing animation, posted at 500 ms, time to
                        // play before the next question slides in.
                        timerHandler.postDelayed({
                            currentItem += 1
                            setQuestion()
                        }, 6000)
                    }
                }
                (rvPhotos.adapter as RVPhotoQuizAdapter).selectCard()
            })
        rvBtns.addItemDecoration(SpacesItemDecoration(5f.dpToPx()))
        // The rules pop-up pauses the timer, and each of its three buttons dismisses it and
        // resumes. Nothing happens while the state value is null.
        btn_info.setOnClickListener {
            vm.state.value?.let {
                pauseTimer() // save previous time
                getString(R.string.rules).let { title ->
                    PopUpFragment.newInstance(title, it.quiz?.rules, true).apply {
                        setPopUpListener(object : PopUpFragment.OnPopUpListener {
                            override fun onCancelClicked() {
                                dismiss()
                                resumeTimer()
                            }

                            override fun onActionClicked() {
                                Timber.d("onActionClicked")
                                dismiss()
                                resumeTimer()
                            }

                            override fun onApplyBtnClicked() {
                                Timber.d("onApplyBtnClicked")
                                dismiss()
                                resumeTimer()
                            }
                        })
                    }
                        .show(childFragmentManager, "pop_up")
                }
            }
        }
    }

    fun setQuestion() {
        // Does nothing until the quiz is in the state. An index inside the list shows that
        // question, while an index equal to the size means all questions are done and the
        // collected answers are sent.
        vm.state.value?.quiz?.let { quiz ->
            if (currentItem < quiz.questions!!.size) {
                val question = quiz.questions!![currentItem]
                selectedItemsCnt = 0 // для нового круга выбираем с нуля
                answersList.clear() // для нового круга очищаем
                dots_indicator.setDotSelection(currentItem)
                (rvPhotos.adapter as RVPhotoQuizAdapter).setImages(question.images!!)
                (rvBtns.adapter as RVPhotoQuizBtnsAdapter2).setQuestion(question)
                (rvPhotos.adapter as RVPhotoQuizAdapter).selectCard()
                llContent.visibility = View.VISIBLE
                // The content starts shifted right by the width of rvBtns and slides back to 0
                // over 500 ms.
                llContent.translationX = rvBtns.width.toFloat()
                ObjectAnimator.ofFloat(llContent, View.TRANSLATION_X, 0f).apply {
                    duration = 500
                    start()
                }
                // start progress bar
                startTimer()
            } else {
                Timber.d("QUIZ IS FINISHED")
                vm.sendPhotoTypeFirstAnswers()
            }
        }
    }

    /**
     * Starts a fresh count for the current question. The first tick runs at once, so the bar shows
     * one step immediately, and later ticks follow each second.
     */
    fun startTimer() {
        prevProgress = 0
        time = 0
        timerOn = true
        runnable.run()
    }

    /**
     * Clearing timerOn stops a later resumeTimer, for example after a pop-up closes, from
     * restarting an answered question's timer.
     */
    fun stopTimer() {
        timerHandler.removeCallbacks(runnable)
        timerOn = false
    }

    fun resumeTimer() {
        // run() is called immediately instead of being posted, so resuming adds one tick right
        // away, one second before its normal turn. A question already answered or timed out stays
        // stopped.
        if (timerOn) runnable.run()
    }

    /**
     * Only the pending tick is removed. An already posted 500 ms animation or 6 s advance still
     * fires while a pop-up is open.
     */
    fun pauseTimer() {
        timerHandler.removeCallbacks(runnable)
        prevProgress = progressTime.progress
    }

    val runnable: Runnable = object : Runnable {
        override fun run() {
            // With totalTime 30, each tick adds 100/30 ≈ 3.33, so time 15 gives progress 50 and
            // time 30 gives 100. The tick after that enters the timeout branch. A totalTime of 0
            // times out on the first run, before any division.
            if (time < totalTime.toInt()) {
                time++
                val timerStep = 100f / totalTime.toInt()
                progressTime.progress = (timerStep * time).roundToInt()
                timerHandler.postDelayed(this, 1000)
            } else {
                // finish cycle
                progressTime.progress = 100
                timerHandler.removeCallbacks(this)
                timerOn = false
                // close not selected items
                timerHandler.postDelayed({
                    (rvBtns.adapter as RVPhotoQuizBtnsAdapter2).startAnimation()
                }, 500)
                vm.state.value?.let {
                    it.quiz?.let { quiz ->
                        quiz.questions?.let { questions ->
                            questions[currentItem].answers?.forEach {
                                // Appends one null for each entry in the question's answers, after
                                // any picks already in answersList.
                                answersList.add(null)
                            }
                            vm.savePhotoTypeFirstAnswer(questions[currentItem].id, answersList.toList())
                        }
                    }
                }
                // The next question only starts after 6 seconds, which leaves time for the 500 ms
                // closing animation to finish. This never runs once every image was picked, so each
                // question advances currentItem exactly once.
                timerHandler.postDelayed({
                    currentItem += 1
                    setQuestion()
                }, 6000)
            }
        }
    }


    /**
     * With no right answers, the loser header and text are used. Otherwise the congratulation text
     * names right and total answers when there is more than one question, or only the points for a
     * single one. Points use the plural resource for their count.
     */
    fun showFinishPopUp(quizAnswer: QuizAnswerResponse) {
        val title =
            if (quizAnswer.right_answers > 0) getString(R.string.congrats) else getString(R.string.loozer_text_header)
        val text =
            if (quizAnswer.right_answers > 0) {
                if (quizAnswer.total_questions > 1) {
                    getString(
                        R.string.winner_text,
                        quizAnswer.right_answers.toString(),
                        quizAnswer.total_questions.toString(), resources.getQuantityString(
                            R.plurals.plurals_points,
                            quizAnswer.points,
                            quizAnswer.points
                        )
                    )
                } else getString(
                    R.string.winner_text_1_level, resources.getQuantityString(
                        R.plurals.plurals_points,
                        quizAnswer.points,
                        quizAnswer.points
                    )
                )
            } else getString(R.string.loozer_text)

        val dlg =
            PopUpFragment.newInstance(title, text, true, actionBtnText = getString(R.string.ok))
        // Each of the three buttons dismisses the pop-up and pops back to startQuizScreenFrag.
        // Because inclusive is false, that screen stays on the stack.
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
        // Pending ticks and delays are removed so they stop touching the views after the view is
        // gone.
        timerHandler.removeCallbacksAndMessages(null)
    }
}

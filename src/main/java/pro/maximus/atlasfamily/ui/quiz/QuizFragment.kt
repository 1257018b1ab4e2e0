/*
 * Runs a timed quiz screen: it observes a view model shared with other screens, builds one pager
 * page per question once a quiz arrives, and gives each page a 10-second countdown that fills a
 * progress bar. The view model drives moving between pages through its need-next-question and
 * stop-timer signals, and the fragment reports elapsed time and timer expiry back to it. The
 * single timer field is shared by the start, pause and resume paths. When the last page is
 * answered, a pop-up shows the right-answer count, and the count is then reset in the view model.
 */
package pro.maximus.atlasfamily.ui.quiz

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Quiz
import pro.maximus.atlasfamily.ui.popups.PopUpFragment
import pro.maximus.atlasfamily.util.disableUi
import pro.maximus.atlasfamily.util.enableUi
import timber.log.Timber

class QuizFragment : Fragment() {
    internal val vm: QuizVM by sharedViewModel()
    /**
     * Holds one page per question and is replaced whenever a quiz is received; nextQuestion
     * compares the pager position against its size.
     */
    var list: List<Fragment> = emptyList()
    lateinit var tabMediator: TabLayoutMediator
    /**
     * Only one countdown is kept; setTimer replaces it and onDestroy cancels it if one was ever
     * created.
     */
    lateinit var timer: CountDownTimer

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_quiz, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUi()
    }

    fun setUi() {
        requireView().findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            findNavController().popBackStack()
        }

        // Every emission that carries a quiz rebuilds the pager, reattaches the dots and restarts
        // the countdown from zero, not just the first one.
        vm.state.observe(viewLifecycleOwner, { state ->
            if (state.isLoading) {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.VISIBLE
               disableUi()
            } else {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.GONE
                enableUi()
            }

            state.error?.let {
            }

            state.quiz?.let { quiz ->
                requireView().findViewById<TextView>(R.id.tv_title).text =
                    getTitle(quiz.type!!)
                setQuizQuestionsList(quiz)
            }
        })

        vm.getQuiz()

        // The flag is reset to false right after it is read as true, so a single request moves
        // forward only one page.
        vm.getNeedNextQuestion().observe(viewLifecycleOwner,{
            Timber.d("getNeedNextQuestion, it: $it")
               if(it){
                   timer.cancel()
                   vm.setNeedNextQuest(false)
                   nextQuestion()
               }
        })

        vm.getNeedStopTimer().observe(viewLifecycleOwner,{
            if(it){
                timer.cancel()
            }
        })

        // Opening the rules stops the countdown; only the action button resumes it, while the
        // apply button just closes the pop-up and leaves the timer stopped.
        requireView().findViewById<ImageButton>(R.id.btn_info).setOnClickListener {
            vm.state.value?.let { state ->
                timer.cancel()

                val fragment =
                    PopUpFragment.newInstance(
                        getString(R.string.rules), state.quiz?.rules,
                        true
                    )

                fragment.setPopUpListener(object : PopUpFragment.OnPopUpListener {
                    override fun onActionClicked() {
                        Timber.d("onActionClicked")
                        fragment.dismiss()
                        resumeTimer()
                    }

                    override fun onApplyBtnClicked() {
                        Timber.d("onApplyBtnClicked")
                        fragment.dismiss()
                    }

                    override fun onCancelClicked() {}
                })
                fragment.show(childFragmentManager, "pop_up")
            }
        }
    }

    fun startQuiz() {
        setTimer(10000, 0)
    }

    /**
     * Restarts from the last tick's remaining time and the bar's current value, so the bar keeps
     * filling from where it paused.
     */
    fun resumeTimer() {
        val currentProgress = requireView().findViewById<ProgressBar>(R.id.progressTime).progress
        Timber.d("resumeTimer, timeRemaining: $timeRemaining, currentProgress: $currentProgress")
        setTimer(timeRemaining, requireView().findViewById<ProgressBar>(R.id.progressTime).progress)
    }

    /**
     * Updated only in onTick, so it is 0 until the first tick and can be up to one tick interval
     * stale when resumed.
     */
    private var timeRemaining: Long = 0

    fun setTimer(totalTime: Long, prevProgress: Int) {
        // Every call replaces the timer field, so the previous timer is cancelled first, or it
        // would keep ticking and writing to the same bar.
        if (::timer.isInitialized) timer.cancel()
        timer = object : CountDownTimer(totalTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timeRemaining = millisUntilFinished
                // Elapsed time is measured from this run's start, so after a resume it counts from
                // the resumed total, not from the question's start.
                vm.setSecondUses(totalTime - millisUntilFinished)
                // elapsed share of this run spread over the rest of the bar, added to the progress
                // shown before it started
                val progress: Int = ((100 - prevProgress) / (totalTime / 1000.0f) * (totalTime / 1000.0f - millisUntilFinished / 1000.0f)).toInt() + prevProgress
                requireView().findViewById<ProgressBar>(R.id.progressTime).progress = progress
            }

            override fun onFinish() {
                // The bar is forced to 100 because the last tick can leave it below full.
                requireView().findViewById<ProgressBar>(R.id.progressTime).progress = 100
                vm.setTimerFinished(true)
            }
        }
        timer.start()
    }

    /**
     * The timer-finished flag is cleared first, so the next page doesn't start out already
     * expired.
     */
    fun nextQuestion() {
        vm.restoreTimerFinished()
        Timber.d("viewpager.currentItem: ${requireView().findViewById<ViewPager2>(R.id.viewpager).currentItem}")
        // Advances only while a later page exists; the bar is zeroed and a fresh 10-second timer
        // starts for the new page.
        if (requireView().findViewById<ViewPager2>(R.id.viewpager).currentItem < list.size - 1) {
            requireView().findViewById<ProgressBar>(R.id.progressTime).let {
                it.progress = 0
            }
            requireView().findViewById<ViewPager2>(R.id.viewpager).setCurrentItem(
                requireView().findViewById<ViewPager2>(R.id.viewpager).currentItem + 1,
                true
            )
            setTimer(10000, 0)
        } else {
            // With an empty list, size − 1 is −1, so neither branch runs and no finish pop-up
            // appears.
            if (requireView().findViewById<ViewPager2>(R.id.viewpager).currentItem == list.size - 1) {
                Timber.d("QUIZ IS FINISHED, right answers: ${vm.getRightAnsweredCnt()}")
                vm.getRightAnsweredCnt().let {
                    showFinishPopUp(it)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        if (::tabMediator.isInitialized) {
            tabMediator.detach()
        }
        if (::timer.isInitialized) {
            timer.cancel()
        }
    }

    fun showFinishPopUp(cntAnswers: Int) {
        var textTitle = ""
        var text = ""
        // A positive count picks the congratulation title and a text giving the count against
        // list.size; zero gets the consolation text.
        if (cntAnswers > 0) {
            textTitle = getString(R.string.congrats)
            text =
                "Ви пройшли $cntAnswers із ${list.size}-х рівнів. Та заробили 25 балів!"
        } else {
            textTitle = "Отож!"
            text = "Це була гарна спроба, але не найкраща! Спробуйте наступного разу!"
        }
        val fragment =
            PopUpFragment.newInstance(
                textTitle, text,
                true
            )

        fragment.setPopUpListener(object : PopUpFragment.OnPopUpListener {
            override fun onActionClicked() {
                fragment.dismiss()
            }

            override fun onApplyBtnClicked() {
                fragment.dismiss()
            }

            override fun onCancelClicked() {}
        })
        fragment.show(childFragmentManager, "pop_up")
        // The count is reset as soon as the pop-up is shown, not when it is dismissed.
        vm.resetRightAnswersCnt()
    }

    /**
     * Types 1 and 2 add one page per question, built without arguments; type 4 and any other type
     * leave the list empty.
     */
    private fun setQuizQuestionsList(quiz: Quiz) {
        val list = ArrayList<Fragment>()
        when (quiz.type) {
            1 -> {
                quiz.questions?.forEach { question ->
                    list.add(PhotoFirstTypeQuizFragment())
                }
            }
            2 -> {
                quiz.questions?.forEach { question ->
                    list.add(PhotoSecondTypeQuizFragment())
                }
            }
            4 -> {
                quiz.questions?.forEach { question ->
                }
            }
        }
        this.list = list
        requireView().findViewById<ViewPager2>(R.id.viewpager).adapter = VPQuizAdapter(this, this.list)
        // Swiping is turned off, so pages change only through nextQuestion.
        requireView().findViewById<ViewPager2>(R.id.viewpager).isUserInputEnabled = false

        // The tab callback is empty, so each page gets an unlabeled dot tab.
        tabMediator = TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.vpDots),
            requireView().findViewById<ViewPager2>(R.id.viewpager)
        ) { tab, position -> }
        tabMediator.attach()

        startQuiz()
    }

    private fun getTitle(type: Int): String {
        return when (type) {
            // Types 1 and 2 share the photo title, 3 gets the video title, and any other value
            // falls back to associations.
            1, 2 -> getString(R.string.photo_quiz)
            3 -> getString(R.string.video_quiz)
            else -> getString(R.string.associations)
        }
    }
}

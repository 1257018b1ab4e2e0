/*
 * Runs one photo question: a grid of photos and a list of answer buttons, both set up on the first
 * resume and tied to a QuizVM shared with the host activity. Each press from the buttons adapter
 * moves the card selection on, and the fourth press marks the question answered and starts the
 * button animation 1000 ms later. The adapter's second callback reports a right answer when it
 * counted 4 correct ones, then asks the view model for the next question. When the shared timer
 * finishes before the question is answered, the buttons are blocked and the next question follows
 * after a delay.
 */
package pro.maximus.atlasfamily.ui.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import kotlinx.android.synthetic.main.fragment_photo_quiz_first_type.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.util.SpacesItemDecoration
import pro.maximus.atlasfamily.util.dpToPx
import timber.log.Timber
import java.util.concurrent.TimeUnit

class PhotoFirstTypeQuizFragment: Fragment() {

    private val disposable = CompositeDisposable()
    /**
     * sharedViewModel scopes QuizVM to the host activity, so timer state and next-question
     * requests are shared with other fragments in that activity.
     */
    private val vm by sharedViewModel<QuizVM>()

    private var isInit = false
    /**
     * Counts presses reported by the buttons adapter's first callback; reaching exactly 4 starts
     * the answer animation.
     */
    private var selectedItemsCnt = 0

    /**
     * Once set by startAnimation, a later finished timer no longer blocks the buttons or schedules
     * the next question.
     */
    private var isAnswered = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_photo_quiz_first_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * Selects the first photo card before any press, and observes the timer with
     * viewLifecycleOwner so observation ends with the view.
     */
    fun setUi() {
        rvPhotos.adapter = RVPhotoQuizAdapter()
        rvPhotos.addItemDecoration(SpacesItemDecoration(5f.dpToPx()))
        setBtnsRV()
        (rvPhotos.adapter as RVPhotoQuizAdapter).selectCard()

        vm.finishedTimer.observe(viewLifecycleOwner, Observer {
            Timber.d("getFinishedTimer, it: ${it}, pos: ${arguments?.getInt("POS")}, isVisible: ${isVisible}, isDetached: ${isDetached}")
            if (it && !isAnswered) {
                // Once time runs out with no full answer, the buttons are blocked at once and the
                // next question is requested 3400 ms later, unless the view is gone by then.
                disposable.add(Completable.timer(3400, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action { vm.setNeedNextQuest(true) }))
                (rvBtns.adapter as RVPhotoQuizBtnsAdapter).blockBtns()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The flag limits setUi to the first resume, so coming back from the background adds no
        // second adapter, decoration or observer.
        if (!isInit) {
            setUi()
            isInit = true
        }
    }

    override fun onStop() {
        super.onStop()
    }

    fun setBtnsRV() {
        rvBtns.adapter = RVPhotoQuizBtnsAdapter({
            selectedItemsCnt++
            (rvPhotos.adapter as RVPhotoQuizAdapter).selectCard()
            if (selectedItemsCnt == 4) {
                startAnimation()
            }
        }, {
            Timber.d("NEED NEXT QUESTION")
            Timber.d("correctAnswers: ${(rvBtns.adapter as RVPhotoQuizBtnsAdapter).correctAnswers}")
            // Only exactly 4 correct answers count as a right answer, but the next question is
            // requested either way.
            if ((rvBtns.adapter as RVPhotoQuizBtnsAdapter).correctAnswers == 4) {
                vm.questionAnsweredRight()
            }
            vm.setNeedNextQuest(true)

        })
        rvBtns.addItemDecoration(SpacesItemDecoration(5f.dpToPx()))
    }

    fun startAnimation() {
        // Set before the 1000 ms delay, so a timer finishing during that wait does not block the
        // buttons.
        isAnswered = true
        disposable.add(
            Completable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action {
                    (rvBtns.adapter as RVPhotoQuizBtnsAdapter).startAnimation()
                })
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a pending animation timer so it never reaches the adapter after the view is
        // destroyed.
        disposable.clear()
    }
}

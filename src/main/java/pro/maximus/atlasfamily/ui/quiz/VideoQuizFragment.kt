/*
 * Shows one four-choice quiz question, grades the pick and asks the shared view model for the next
 * question. The four radio buttons sit in two radio groups, and the code treats them as one
 * choice. An answer goes from setCheckBehavior through a 1000 ms timer to manageBlinkEffect. The
 * view model's finishedTimer gives a second way in, for when time runs out. Both ways lock the
 * buttons, blink the right answer and later call setNeedNextQuest, and the shared isAnswered flag
 * lets only the first one run.
 */
package pro.maximus.atlasfamily.ui.quiz

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_video_quiz.*
import org.jetbrains.anko.textColor
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.util.getRightColor
import timber.log.Timber

@Suppress("MagicNumber")
class VideoQuizFragment : Fragment() {

    private lateinit var anim: ObjectAnimator
    /**
     * Set by whichever way in comes first, and checked by both, so a question is graded or timed
     * out once but never both.
     */
    private var isAnswered: Boolean = false
    /**
     * Guards setupRadios so the listeners and the observer are attached once, however many times
     * onResume runs.
     */
    private var isInit = false
    private val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Scoped to the activity through Koin, so every quiz fragment and the question timer share
     * this one view model.
     */
    private val vm: QuizVM by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_quiz, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUi()
    }

    /**
     * Each listener acts only on checked == true, because clearCheck on the other group also calls
     * the listeners with false.
     */
    private fun setupRadios() {
        rbFirst.setOnCheckedChangeListener { btn, checked ->
            if (checked) setCheckBehavior(btn)
        }
        rbSecond.setOnCheckedChangeListener { btn, checked ->
            if (checked) setCheckBehavior(btn)
        }
        rbThird.setOnCheckedChangeListener { btn, checked ->
            if (checked) setCheckBehavior(btn)
        }
        rbFour.setOnCheckedChangeListener { btn, checked ->
            if (checked) setCheckBehavior(btn)
        }

        // Bound to viewLifecycleOwner, so updates stop once the fragment's view is destroyed.
        vm.finishedTimer.observe(viewLifecycleOwner, Observer {
            Timber.d("getFinishedTimer, it: $it, pos: ${arguments?.getInt("POS")}," +
                " isVisible: $isVisible, isDetached: $isDetached")
            if (it && !isAnswered) {
                setRadioBtnsEnabled(false)
                isAnswered = true
                // The 3400 ms delay leaves time for the five 300 ms blink passes, 1500 ms in all,
                // before the next question is requested.
                Handler().postDelayed({
                    vm.setNeedNextQuest(true)
                }, 3400)
                blinkRightAnswer()
            }
        })
    }

    private fun setCheckBehavior(btn: CompoundButton) {
        if (isAnswered) return

        // Checking a button in one group clears the other group, so only one of the four buttons
        // stays checked.
        when (btn.id) {
            R.id.rbFirst -> rbGroupBottom.clearCheck()
            R.id.rbSecond -> rbGroupBottom.clearCheck()
            R.id.rbThird -> rbGroupTop.clearCheck()
            R.id.rbFour -> rbGroupTop.clearCheck()
        }
        // Locks input and marks the question answered immediately, so a timer finishing during
        // the wait does not also time it out. Grading waits 1000 ms so the user sees the selection
        // first.
        setRadioBtnsEnabled(false)
        isAnswered = true

        // The timer is held in the disposable so onDestroyView can drop it if the view goes away
        // before it fires.
        disposable.add(Completable.timer(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action {
                manageBlinkEffect(btn as RadioButton)
            }))
    }

    override fun onPause() {
        super.onPause()
        if (this::anim.isInitialized) {
            anim.cancel()
        }
    }

    override fun onResume() {
        super.onResume()

        // Listeners and the timer observer are attached here, after the view exists, and only
        // on the first resume.
        if (!isInit) {
            setupRadios()
            isInit = true
        }
    }

    /**
     * rbSecond is the only button graded right. A wrong pick gets the wrong-answer background, and
     * rbSecond's text turns white so it shows while it blinks.
     */
    private fun manageBlinkEffect(btn: RadioButton) {
        isAnswered = true
        when (btn.id) {
            R.id.rbSecond -> {
                Timber.d("RIGHT ANSWER")
                btn.textColor = Color.WHITE
                vm.questionAnsweredRight()
            }
            else -> {
                Timber.d("WRONG ANSWER")
                btn.textColor = Color.WHITE
                val secondButton = requireView().findViewById<RadioButton>(R.id.rbSecond)
                secondButton.textColor = Color.WHITE
                btn.setBackgroundResource(R.drawable.wrong_answer_bg)
            }
        }
        // Counted from the tap, the next question comes about 1000 + 3200 = 4200 ms later.
        Handler().postDelayed({
            vm.setNeedNextQuest(true)
        }, 3200)

        blinkRightAnswer()
    }

    /**
     * Animates rbSecond's background tint from 0 to the right-answer colour, with ArgbEvaluator
     * blending the colour channels. Repeat count 4 in REVERSE mode gives five passes that go up,
     * down, up, down and up, so the button ends on the right colour. Each call replaces anim, so
     * only the latest animation can be cancelled in onPause or onStop.
     */
    fun blinkRightAnswer() {
        val secondButton = requireView().findViewById<RadioButton>(R.id.rbSecond)
        anim = ObjectAnimator.ofInt(secondButton, "backgroundTint",
                0, ContextCompat.getColor(requireContext(), getRightColor()))
        anim.duration = 300
        anim.setEvaluator(ArgbEvaluator())
        // The update listener sets the tint list itself, so each frame's colour is applied to the
        // button.
        anim.addUpdateListener { valueAnimator ->
            val colorValue = valueAnimator.animatedValue as Int
            val button = requireView().findViewById<RadioButton>(R.id.rbSecond)
            button?.backgroundTintList = ColorStateList.valueOf(colorValue)
        }
        anim.repeatMode = ValueAnimator.REVERSE
        anim.repeatCount = 4
        anim.start()
    }

    @Suppress("EmptyFunctionBlock")
    fun setUi() {
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        if (this::anim.isInitialized) anim.cancel()
        super.onStop()
    }

    /**
     * Disables both groups and also turns off each button's enabled and clickable flags, so no
     * button takes input after the question is answered.
     */
    internal fun setRadioBtnsEnabled(isEnabled: Boolean) {
        Timber.d("setRadioBtnsEnabled, isEnabled: $isEnabled")
        rbGroupTop.setEnabled(isEnabled)
        rbGroupBottom.setEnabled(isEnabled)
        rbThird.setEnabled(isEnabled)
        rbThird.setClickable(isEnabled)
        rbFour.setEnabled(isEnabled)
        rbFour.setClickable(isEnabled)
        rbFirst.setEnabled(isEnabled)
        rbFirst.setClickable(isEnabled)
        rbSecond.setEnabled(isEnabled)
        rbSecond.setClickable(isEnabled)
    }

    /**
     * clear() drops a grading timer that is still pending, and the container stays usable if a new
     * view is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposable.clear()
    }

    companion object {
        @JvmStatic
        fun newInstance(position: Int): VideoQuizFragment {
            val fragment = VideoQuizFragment()
            val args = Bundle()
            args.putInt("POS", position)
            fragment.arguments = args
            return fragment
        }
    }
}

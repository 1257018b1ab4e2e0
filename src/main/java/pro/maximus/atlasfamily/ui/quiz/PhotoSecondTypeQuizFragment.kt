/*
 * Shows a four-choice photo quiz question split over two radio groups and reveals the right
 * answer, either after a pick or when the shared timer finishes. Listeners and the timer observer
 * are attached on the first onResume. A pick locks every button and sets isAnswered. After 1000
 * ms, manageBlinkEffect colours the buttons and blinks rbSecond. A timer finish with no pick goes
 * straight to the blink. Either path later posts setNeedNextQuest(true) to the view model.
 */
package pro.maximus.atlasfamily.ui.quiz

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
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

import kotlinx.android.synthetic.main.fragment_photo_quiz_second_type.*

import org.jetbrains.anko.textColor
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.util.getRightColor

import timber.log.Timber

class PhotoSecondTypeQuizFragment : Fragment() {

    internal val vm by sharedViewModel<QuizVM>()

    /**
     * Once true, further checks and timer finishes are ignored, so each question is answered at
     * most once.
     */
    internal var isAnswered = false

    private var isInit = false

    lateinit var timer: CountDownTimer

    private val disposable = CompositeDisposable()

    override fun onCreateView(
       inflater: LayoutInflater, container: ViewGroup?,
       savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_photo_quiz_second_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUi()
    }

    private fun setupRadios() {
        rbFirst.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) setCheckBehavior(buttonView)
        }

        rbSecond.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) setCheckBehavior(buttonView)
        }

        rbThird.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) setCheckBehavior(buttonView)
        }

        rbFour.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) setCheckBehavior(buttonView)
        }

        vm.finishedTimer.observe(viewLifecycleOwner, Observer {
            Timber.d("getFinishedTimer, it: $it, pos: ${arguments?.getInt("POS")}, " +
                    "isVisible: $isVisible, isDetached: $isDetached")
            // Acts only if nothing was picked. Its 3400 ms delay to the next question compares
            // with 1000 + 3200 = 4200 ms after a pick.
            if (it && !isAnswered) {
                setRadioBtnsEnabled(false)
                isAnswered = true
                Handler().postDelayed({ vm.setNeedNextQuest(true) }, 3400L)
                blinkRightAnswer()
            }
        })
    }

    private fun setCheckBehavior(btn: CompoundButton) {
        if (!isAnswered) {
            // Checking rbThird or rbFour clears rbGroupTop, and checking rbFirst or rbSecond
            // clears rbGroupBottom.
            when (btn.id) {
                R.id.rbFour -> rbGroupTop.clearCheck()
                R.id.rbThird -> rbGroupTop.clearCheck()
                R.id.rbSecond -> rbGroupBottom.clearCheck()
                R.id.rbFirst -> rbGroupBottom.clearCheck()
            }
            // Disabled and marked answered at once so a second tap or a timer finishing during
            // the 1000 ms delay cannot start another answer.
            setRadioBtnsEnabled(false)
            isAnswered = true

            // The timer callback is moved to the main thread before touching views. It is held in
            // disposable so onDestroy cancels it if it is still pending.
            disposable.add(Completable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action { manageBlinkEffect(btn as RadioButton) }))
        }
    }

    override fun onPause() {
        super.onPause()

        // anim is lateinit and only assigned once blinkRightAnswer runs, so the check avoids an
        // uninitialized-property exception.
        if (this::anim.isInitialized) anim.cancel()
    }
    fun setUi() {

    }

    private fun manageBlinkEffect(btn: RadioButton) {
        isAnswered = true
        // rbSecond holds the right answer
        if (btn.id == R.id.rbSecond) {
            Timber.d("RIGHT ANSWER")
            // On a wrong pick, both the picked button and rbSecond get white text, and only the
            // picked one gets the wrong-answer background.
            btn.textColor = Color.WHITE
            vm.questionAnsweredRight()
        } else {
            Timber.d("WRONG ANSWER")
            btn.textColor = Color.WHITE
            rbSecond.textColor = Color.WHITE
            btn.setBackgroundResource(R.drawable.wrong_answer_bg)
        }

        // This runs 1000 ms after the tap, so the next question is requested about 4200 ms after
        // the pick.
        Handler().postDelayed({
            vm.setNeedNextQuest(true)
        }, 3200L)

        blinkRightAnswer()
    }

    internal lateinit var anim: ObjectAnimator

    fun blinkRightAnswer() {
       // Animates rbSecond's tint from 0 to the colour from getRightColor. ArgbEvaluator blends
       // the two per colour channel, and the update listener writes each value into
       // backgroundTintList.
       anim = ObjectAnimator.ofInt(rbSecond, "backgroundTint",
           0, ContextCompat.getColor(context!!, getRightColor())).apply {
           duration = 300L
           setEvaluator(ArgbEvaluator())
           addUpdateListener {
               val col = it.animatedValue as Int
               rbSecond?.backgroundTintList = ColorStateList.valueOf(col)
           }
           repeatMode = ObjectAnimator.REVERSE
           // Four repeats in REVERSE mode give five 300 ms passes (1500 ms in total). Forward,
           // back, forward, back, forward leaves the tint on the right colour.
           repeatCount = 4
           start()
       }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

    override fun onStop() {
        if (this::anim.isInitialized) {
            anim.cancel()
        }
        super.onStop()
    }

    override fun onResume() {
        super.onResume()

        Timber.d("onResume")
        // Only the first resume sets up the listeners and the LiveData observer.
        if(!isInit) {
            setupRadios()
            isInit = true
        }
    }

    internal fun setRadioBtnsEnabled(isEnabled: Boolean) {
        // Disabling a RadioGroup does not disable its children, so each button is also disabled
        // and made unclickable.
        rbGroupTop.isEnabled = isEnabled
        rbGroupBottom.isEnabled = isEnabled
        rbThird.isEnabled = isEnabled
        rbThird.isClickable = isEnabled
        rbFour.isEnabled = isEnabled
        rbFour.isClickable = isEnabled
        rbFirst.isEnabled = isEnabled
        rbFirst.isClickable = isEnabled
        rbSecond.isEnabled = isEnabled
        rbSecond.isClickable = isEnabled
    }

    companion object {
        @JvmStatic
        fun newInstance(position: Int): PhotoSecondTypeQuizFragment {
            return PhotoSecondTypeQuizFragment().apply {
                arguments = Bundle().apply {
                    // "POS" is read back only in the timer observer's log line.
                    putInt("POS", position)
                }
            }
        }
    }
}

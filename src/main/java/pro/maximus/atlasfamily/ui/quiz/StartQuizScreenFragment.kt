/*
 * Shows whether a quiz is available and starts it. setUi, called from onViewCreated, attaches an
 * observer to QuizVM's state before onResume asks the view model for a quiz, so every result
 * reaches the screen. Loading shows a progress bar and locks the UI, an error shows a toast, a
 * quiz shows its prize and enables the start controls, and no available quiz disables them and
 * opens PointsActivity once. The Go button sends the current quiz's rules to one of four screens,
 * chosen by quiz type.
 */
package pro.maximus.atlasfamily.ui.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.google.android.material.card.MaterialCardView

import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.ui.points.PointsActivity
import pro.maximus.atlasfamily.util.disableUi
import pro.maximus.atlasfamily.util.enableUi
import pro.maximus.atlasfamily.util.makePurpleText

import timber.log.Timber

class StartQuizScreenFragment: Fragment() {

    // Set once the points screen has been opened, so it is not opened again
    private var pointsFinishedShown: Boolean = false

    /**
     * Resolved lazily on first use, which happens in setUi after the view exists.
     */
    private val vm: QuizVM by lazy {
        getViewModel<QuizVM>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_start_quiz_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the activity has no extras, the flag stays false. If the "points_shown" key is
        // missing, getBoolean also gives false.
        activity?.intent?.extras?.let {
            pointsFinishedShown = it.getBoolean("points_shown")
        }
        setUi()
    }

    fun setUi() {
        requireView().findViewById<TextView>(R.id.tv_title).text=getString(R.string.getting_points)
        // The casts throw if this fragment is hosted by any activity other than QuizActivity.
        requireView().findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            (activity as QuizActivity).onBackPressed()
            (activity as QuizActivity).finish()
        }
        // The screen starts in unavailable mode until a state with a quiz arrives.
        setAvalaibleMode(false)
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // added again in the next onViewCreated.
        vm.state.observe(viewLifecycleOwner, Observer { state->
            if (state.isLoading) {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.VISIBLE
                disableUi()
            } else {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.GONE
                enableUi()
            }
            // A toast appears for each emitted state that carries an error.
            state.error?.let {
                val toast = Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT)
                toast.show()
            }
            state.quiz?.let{quiz->
                setAvalaibleMode(true)
                requireView().findViewById<TextView>(R.id.tvPointsForQuiz).text = quiz.prize.toString()
            }
            // A null or false value leaves the mode as the quiz branch set it.
            state.noAvalaibleQuiz?.let{noAvalaibleQuiz->
                if(noAvalaibleQuiz) {
                    setAvalaibleMode(false)
                    // A flag that starts true, passed in the intent, means PointsActivity is never
                    // opened from here. Otherwise it opens on the first empty result only.
                    if(!pointsFinishedShown) {
                        pointsFinishedShown = true
                        requireActivity().startActivity<PointsActivity>()
                    }
                }
            }
        })

        requireView().findViewById<AppCompatButton>(R.id.btnGo).setOnClickListener {
            // Reads the state at click time, so nothing happens before a quiz has loaded. A type
            // outside 1 to 4 matches no branch and does not navigate.
            vm.state.value?.quiz?.let{quiz->
                Timber.d("btnGo.setOnClickListener, quiz, it:$quiz")
                when(quiz.type){
                    1 -> findNavController().navigate(R.id.action_startQuizScreenFrag_to_quizPhotoFirstType, bundleOf("rules" to quiz.rules))
                    2 -> findNavController().navigate(R.id.action_startQuizScreenFrag_to_quizPhotoSecondType, bundleOf("rules" to quiz.rules) )
                    3 -> findNavController().navigate(R.id.action_startQuizScreenFrag_to_quizVideoFragment, bundleOf("rules" to quiz.rules))
                    4 -> findNavController().navigate(R.id.action_startQuizScreenFrag_to_quizAssociationFragment, bundleOf("rules" to quiz.rules))
                }
            }
        }
    }

    fun setAvalaibleMode(isEnable: Boolean) {
        if(isEnable){
            requireView().findViewById<TextView>(R.id.tvDavidoff).text = getString(R.string.avalaible_quiz_davidoff_text)
            requireView().findViewById<TextView>(R.id.tvMoneySumm).visibility = View.VISIBLE
            requireView().findViewById<MaterialCardView>(R.id.cardGetForQuiz).visibility = View.VISIBLE
            requireView().findViewById<AppCompatButton>(R.id.btnGo).isEnabled=true

        }
        else{
            requireView().findViewById<TextView>(R.id.tvDavidoff).text = getString(R.string.unavalaible_quiz_davidoff_text)
            // The points text and card are hidden here and shown again by the enabled branch.
            requireView().findViewById<TextView>(R.id.tvMoneySumm).visibility = View.GONE
            requireView().findViewById<MaterialCardView>(R.id.cardGetForQuiz).visibility = View.GONE
            requireView().findViewById<AppCompatButton>(R.id.btnGo).isEnabled = false
        }
        // Runs after either text is set, so the purple styling is applied in both modes.
        requireView().findViewById<TextView>(R.id.tvDavidoff).makePurpleText(
            getString(
                R.string.davidoff_reach
            ))
    }

    override fun onResume() {
        super.onResume()
        // The quiz is fetched again on every resume, for example when the user returns from
        // PointsActivity or from a quiz screen.
        vm.getQuiz()
    }


}

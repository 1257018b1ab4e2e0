/*
 * Shows the user's bonus point info as a list and reloads it from the view model every time the
 * fragment resumes. One observer on the view model's state shows the progress bar and disables the
 * UI while loading, shows any message as a short toast, and passes the bonus list to the
 * controller behind the list. The controller's click callback picks the next screen from the bonus
 * type. Window insets push the toolbar below the status bar.
 */
package pro.maximus.atlasfamily.ui.points

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import kotlinx.android.synthetic.main.fragment_points_info.view.*
import org.jetbrains.anko.internals.AnkoInternals
import org.koin.androidx.viewmodel.ext.android.viewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.ui.scanner.ScannerActivity
import pro.maximus.atlasfamily.util.disableUi
import pro.maximus.atlasfamily.util.enableUi
import pro.maximus.atlasfamily.util.navigateSafe
import androidx.fragment.app.Fragment

class PointsInfoFragment : Fragment() {

    // Opens the scanner for "qr" bonuses and the quiz for "quize" bonuses
    private val controller: PointsGetInfoController by lazy {
        // Being lazy, the controller is built the first time it is used. A bonus whose type is
        // neither string does nothing when clicked.
        PointsGetInfoController { bonus ->
            if (bonus.type == "qr") {
                startActivity(AnkoInternals.createIntent(requireActivity(), ScannerActivity::class.java, arrayOf()))
            } else if (bonus.type == "quize") {
                findNavController().navigateSafe(R.id.action_pointsInfoFragment_to_quizActivity)
            }
        }
    }

    private val vm: PointsInfoVM by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_points_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is bound to the view's lifecycle, so it is removed when the view is
        // destroyed while the fragment lives on.
        vm.getState().observe(viewLifecycleOwner, Observer { state ->
            if (state.loading) {
                requireView().progressBar.visibility = View.VISIBLE
                disableUi()
            } else {
                requireView().progressBar.visibility = View.GONE
                enableUi()
            }
            // A null message shows no toast. The view model clears the message at the start of
            // each load.
            state.message?.let {
                Toast
                    .makeText(requireActivity(), it, Toast.LENGTH_SHORT)
                    .apply {
                        show()
                    }
            }
            // While loading, bonuses is null, so the controller keeps showing the previous list
            // until the new one arrives.
            state.bonuses?.let {
                controller.setData(it)
            }
        })

        setUi()
    }

    private fun setUi() {
        // The toolbar's top margin is set to the status bar height. The insets are then consumed
        // so that child views do not apply them again.
        ViewCompat.setOnApplyWindowInsetsListener(view!!) { v, insets ->
            val toolbarLayoutParams = requireView().toolbar_content.layoutParams as ViewGroup.MarginLayoutParams
            toolbarLayoutParams.topMargin = insets.systemWindowInsetTop
            requireView().toolbar_content.requestLayout()

            insets.consumeSystemWindowInsets()
        }
        // Asks for insets to be sent again so the listener also runs for a view that is already
        // attached.
        ViewCompat.requestApplyInsets(view!!)

        requireView().btn_back.setOnClickListener {
            findNavController().popBackStack()
        }

        requireView().rv_content.setController(controller)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so points are refreshed after returning from the scanner or the
        // quiz.
        vm.getPointsInfo()
    }
}

/*
 * Shows the user's point total and a list of bonuses, redrawing from the view model's state
 * LiveData on each emission. onViewCreated first runs setUi, which wires insets and buttons and
 * asks the view model to load points. It then observes state for the total, the bonus list handed
 * to the Epoxy controller, and a loading flag. onResume reapplies the view model's filter each
 * time the fragment returns to the foreground.
 */
package pro.maximus.atlasfamily.ui.points

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import kotlinx.android.synthetic.main.fragment_points.*
import org.jetbrains.anko.internals.AnkoInternals
import org.koin.androidx.viewmodel.ext.android.viewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.ui.quiz.QuizActivity
import pro.maximus.atlasfamily.ui.scanner.ScannerActivity
import pro.maximus.atlasfamily.util.disableUi
import pro.maximus.atlasfamily.util.enableUi
import pro.maximus.atlasfamily.util.fitDrawableToTextHeight
import pro.maximus.atlasfamily.util.navigateSafe

class PointsFragment : Fragment() {

    private val vm by viewModel<PointsVM>()
    /**
     * Created lazily; its first use is setController in setUi, and the same instance later
     * receives submitList from the state observer.
     */
    private val controller by lazy { PointsController() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_points, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUi()
        vm.state.observe(viewLifecycleOwner, Observer {
            it.points?.let {
                // After the text changes, the coin icon is fetched again and passed through
                // fitDrawableToTextHeight before being set as the left drawable.
                tv_points.text = "$it"
                tv_points.apply {
                    AppCompatResources.getDrawable(context, R.drawable.ic_coins)?.let {
                        setCompoundDrawables(tv_points.fitDrawableToTextHeight(it), null, null, null)
                    }

                }
            }
            // A null bonuses or points field leaves the shown value as it was.
            it.bonuses?.let { controller.submitList(it) }
            // The loading flag drives both the progress bar and whether disableUi or enableUi
            // runs.
            if (it.loading) {
                progressBar.visibility = View.VISIBLE
                disableUi()
            } else {
                progressBar.visibility = View.GONE
                enableUi()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun setUi() {
        // Sets the toolbar content's top margin to the top system inset, then consumes the insets
        // so they are not applied again further down the view tree.
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { _, insets ->
            (toolbar_content.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = insets.systemWindowInsetTop
                toolbar_content.requestLayout()
            }
            insets.consumeSystemWindowInsets()}
        ViewCompat.requestApplyInsets(requireView())

        btn_info.setOnClickListener { findNavController().navigateSafe(R.id.pointsFragment_to_pointsInfoFragment) }

        // btnGo keeps its layout visibility unless the view model allows quizzes, but its click
        // listener is attached either way.
        if (vm.doesUserSeeQuizes()) btnGo.visibility = View.VISIBLE
        btn_barcode.setOnClickListener {
            startActivity(AnkoInternals.createIntent(requireActivity(), ScannerActivity::class.java, emptyArray()))
        }
        rv_content.setController(controller)
        tv_points.apply {
            AppCompatResources.getDrawable(context, R.drawable.ic_coins)?.let {
                setCompoundDrawables(tv_points.fitDrawableToTextHeight(it), null, null, null)
            }

        }

        // Results arrive through state, which onViewCreated starts observing right after setUi
        // returns.
        vm.getPoints()


        btnGo.setOnClickListener {
            startActivity(AnkoInternals.createIntent(requireActivity(), QuizActivity::class.java, arrayOf("points_shown" to true)))
        }

        // Casts the host activity, so this fragment requires a PointsActivity host.
        btn_back.setOnClickListener { (activity as PointsActivity).onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        vm.applyFilter()
    }

}

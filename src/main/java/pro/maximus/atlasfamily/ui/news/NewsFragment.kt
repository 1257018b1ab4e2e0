/*
 * Shows a news list in an Epoxy recycler, driven by the fragment-scoped NewsVM and by
 * MainActivityVM, which is shared with the host activity. onViewCreated first observes the shared
 * place and points, then calls setUi to wire the static views, and only then observes the news
 * state. Each state emission toggles the progress bar and UI lock and hands the list to the
 * controller. Tapping an item navigates to the single-news screen with the item id in a bundle.
 */
package pro.maximus.atlasfamily.ui.news

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyRecyclerView
import com.facebook.drawee.view.SimpleDraweeView

import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.ui.auth.AuthActivity
import pro.maximus.atlasfamily.ui.main.MainActivity
import pro.maximus.atlasfamily.ui.main.MainActivityVM
import pro.maximus.atlasfamily.ui.points.PointsActivity
import pro.maximus.atlasfamily.ui.profile.ProfileActivity
import pro.maximus.atlasfamily.util.disableUi
import pro.maximus.atlasfamily.util.enableUi
import pro.maximus.atlasfamily.util.navigateSafe

import timber.log.Timber

class NewsFragment : Fragment() {

    private val vm: NewsVM by viewModel()
    private val mainVM: MainActivityVM by sharedViewModel()

    /**
     * Lazy, so one controller is built per fragment instance on first use in setUi and is reused
     * if the view is recreated.
     */
    private val controller by lazy {
        NewsController { news ->
            Timber.d("NEWS CLICKED!")
            val b = Bundle().apply {
                // The id travels under the key NEWS_ID, so renaming the key means changing
                // whatever reads this bundle too.
                putInt("NEWS_ID", news.id)
            }
            findNavController().navigateSafe(R.id.action_newsFragment_to_oneNewsFragment, b)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater.inflate(R.layout.fragment_news, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData replays the current place to a new observer, so this also runs once whenever
        // the view is created, not only on a real change.
        mainVM.selectedPlace.observe(viewLifecycleOwner, { place ->
            Timber.d("PLACE SELECTED: $place")
            vm.checkIfNeedReload()
        })
        mainVM.points.observe(viewLifecycleOwner, { cnt ->
            Timber.d("POINTS cnt: $cnt")
            // The label depends on actualUser as read at the moment points change, so a later user
            // change alone does not refresh it.
            if (mainVM.actualUser.value == null) {
                requireView().findViewById<TextView>(R.id.tv_user_points).text = ""
            } else {
                requireView().findViewById<TextView>(R.id.tv_user_points).text = cnt.toString()
            }
        })
        // Runs before the state observer is registered, so the recycler already has its controller
        // when the first state arrives.
        setUi()
        vm.state.observe(viewLifecycleOwner, { state ->
            if (state.isLoading) {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                disableUi()
            } else {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                enableUi()
            }
            // The list is submitted in both branches, so whatever list the state holds stays
            // visible while loading.
            controller.submitList(state.news)
        })
    }

    private fun setUi() {
        requireView().findViewById<SimpleDraweeView>(R.id.iv_avatar).hierarchy.setPlaceholderImage(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_registration_placeholder
            )
        )
        requireView().findViewById<SimpleDraweeView>(R.id.iv_avatar).setOnClickListener {
            requireActivity().startActivity<ProfileActivity>()
        }
        requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.news_and_stocks)
        requireView().findViewById<EpoxyRecyclerView>(R.id.rv_content)
            .also { rv ->
                rv.setController(controller)
            }
        // Push the toolbar content below the status bar
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { v, insets ->
            val lp = requireView().findViewById<RelativeLayout>(R.id.toolbar_content).layoutParams as Toolbar.LayoutParams
            // The margin equals the top inset, so a 24 px status bar gives a 24 px margin.
            // Consuming the insets stops them being applied again lower in the hierarchy.
            lp.topMargin = insets.systemWindowInsetTop
            requireView().findViewById<RelativeLayout>(R.id.toolbar_content).requestLayout()
            insets.consumeSystemWindowInsets()
        }
        // View.setOnScrollChangeListener needs API 23. Older devices fall back to a listener that
        // fires only on scroll state changes, so the toolbar updates less often there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<EpoxyRecyclerView>(R.id.rv_content).setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                requireView().findViewById<Toolbar>(R.id.toolbar).isSelected = requireView().findViewById<RecyclerView>(R.id.rv_content).canScrollVertically(-1)
            }
        } else {
            requireView().findViewById<EpoxyRecyclerView>(R.id.rv_content).setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    requireView().findViewById<Toolbar>(R.id.toolbar).isSelected = requireView().findViewById<RecyclerView>(R.id.rv_content).canScrollVertically(-1)
                }
            })
        }
        // Asks for an inset dispatch now, so the listener above runs for this freshly created
        // view.
        ViewCompat.requestApplyInsets(requireView())
        // Posting waits until after layout, so the bottom navigation has been measured. Its height
        // becomes the bottom padding. When the host is not a MainActivity, the padding stays
        // unchanged.
        requireView().findViewById<EpoxyRecyclerView>(R.id.rv_content).post {
            (activity as? MainActivity)?.getBottomNavigationHeight()?.let {
                requireView().findViewById<EpoxyRecyclerView>(R.id.rv_content)
                    .setPadding(0, 0, 0, it)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_user_points).setOnClickListener {
            // This checks user, while the points label checks actualUser.
            if (mainVM.user.value != null) {
                requireActivity().startActivity<PointsActivity>()
            } else {
                requireActivity().startActivity<AuthActivity>()
            }
        }
    }

}

/*
 * Shows a gallery list inside the main activity, with a toolbar holding the user's avatar and
 * points count. A fragment-scoped GalleryVM publishes a state whose loading flag toggles the
 * progress bar and UI enablement and whose gallery list feeds a GalleryController. An
 * activity-shared MainActivityVM supplies the selected place, which triggers a reload check, as
 * well as the points and user data. Tapping a gallery navigates to the album screen with its id in
 * a bundle.
 */
package pro.maximus.atlasfamily.ui.gallery

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.fragment_gallery.view.*
import org.jetbrains.anko.dip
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
import java.util.concurrent.TimeUnit

class GalleryFragment : Fragment() {

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The enter transition waits at most 200 ms; it is released earlier once rv_content has been
    // laid out.
    postponeEnterTransition(200, TimeUnit.MILLISECONDS)

    return inflater.inflate(R.layout.fragment_gallery, container, false)
  }

  /**
   * Scoped to this fragment, while mainVM is shared with the hosting activity and its other
   * fragments.
   */
  private val vm by viewModel<GalleryVM>()

  private val mainVM by sharedViewModel<MainActivityVM>()

  /**
   * Lazy, so one controller lives for the whole fragment instance and is reused when the view is
   * recreated.
   */
  private val controller by lazy {
    GalleryController(
      { containerBackground, imgCardOverlay, imgCardBorder ->
      },
      { gallery ->
        val bundle = Bundle()
        // The album destination reads the gallery id under this key.
        bundle.putInt("GALLERY_ID", gallery.id)
        findNavController().navigateSafe(R.id.action_galleryFragment_to_albumFragment, bundle)

      }
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Each change of the selected place asks GalleryVM whether its gallery must be reloaded.
    mainVM.selectedPlace.observe(viewLifecycleOwner, Observer { vm.checkIfNeedReload() })
    mainVM.points.observe(viewLifecycleOwner, Observer { cnt ->
      Timber.d("POINTS cnt: $cnt")
      // Without a signed-in actualUser the points label stays blank even if a count arrives.
      if (mainVM.actualUser.value == null) {
        requireView().tv_user_points.text = ""
      } else {
        requireView().tv_user_points.text = cnt.toString()
      }
    })
    setUi()

    vm.state.observe(viewLifecycleOwner, Observer { state ->
      if (state.isLoading) {
        requireView().progressBar.visibility = View.VISIBLE
        disableUi()
      } else {
        requireView().progressBar.visibility = View.GONE
        enableUi()
      }
      // The list is submitted on every state, including while loading.
      controller.submitList(state.gallery)
    })
  }


  private fun setUi() {
    // Moves the toolbar content below the status bar and consumes the insets so child views do not
    // apply them again.
    ViewCompat.setOnApplyWindowInsetsListener(view!!) { v, insets ->
      val mlp = requireView().toolbar_content.layoutParams as Toolbar.LayoutParams
      mlp.topMargin = insets.systemWindowInsetTop
      requireView().toolbar_content.requestLayout()
      insets.consumeSystemWindowInsets()
    }
    ViewCompat.requestApplyInsets(view!!)

    requireView().tv_title.text = getString(R.string.gallery)
    // Posted so the bottom navigation has a measured height; with a 56 dp bar the bottom padding
    // becomes 66 dp, keeping the last items visible above it.
    requireView().rv_content.post {
      val mainActivity = activity as? MainActivity
      if (mainActivity != null) {
        val bottomNavigationHeight = mainActivity.getBottomNavigationHeight()
        requireView().rv_content.setPadding(
          requireView().rv_content.paddingLeft,
          requireView().rv_content.paddingTop,
          requireView().rv_content.paddingRight,
          bottomNavigationHeight + requireContext().dip(10)
        )
      }
    }

    requireView().rv_content.setController(controller)
    requireView().rv_content.post {
      startPostponedEnterTransition()
    }
    requireView().iv_avatar.hierarchy.setPlaceholderImage(
      AppCompatResources.getDrawable(requireContext(), R.drawable.ic_registration_placeholder))
    requireView().iv_avatar.setOnClickListener { requireActivity().startActivity<ProfileActivity>() }
    // View.OnScrollChangeListener exists only from API 23; older devices use the RecyclerView
    // scroll callback instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      requireView().rv_content.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
        requireView().toolbar.isSelected =
          requireView().rv_content.canScrollVertically(-1)
      })
    } else {
      requireView().rv_content.setOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
          super.onScrolled(recyclerView, dx, dy)
          requireView().toolbar.isSelected =
            requireView().rv_content.canScrollVertically(-1)
        }
      })
    }
    requireView().tv_user_points.setOnClickListener {
      // Tapping the points goes to PointsActivity only for a known user and otherwise to the
      // sign-in screen.
      if (mainVM.user.value != null) {
        requireActivity().startActivity<PointsActivity>()
      } else {
        requireActivity().startActivity<AuthActivity>()
      }
    }
  }

  override fun onResume() {
    super.onResume()
    (activity as? MainActivity)?.showBottomView()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Detaching the adapter stops the destroyed RecyclerView from keeping a reference to the
    // controller, which outlives the view.
    requireView().rv_content.adapter = null
  }
}

/*
 * Shows the category menu for the currently selected place, plus a header with the cart badge, the
 * user's points and a place switcher. It observes two view models shared with the host activity:
 * MainActivityVM supplies the place, cart count and points, and MenuCategoryVM supplies the
 * loading state and categories. Each non-null place emitted by MainActivityVM asks MenuCategoryVM
 * to load categories for that place id. The resulting state is pushed into the list controller.
 * Observers are registered before setUi runs, and both require the inflated view.
 */
package pro.maximus.atlasfamily.ui.menu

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

import kotlinx.android.synthetic.main.fragment_menu.view.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Place
import pro.maximus.atlasfamily.ui.auth.AuthActivity
import pro.maximus.atlasfamily.ui.events.select_place_top_bar.SelectPlaceDialogFragment
import pro.maximus.atlasfamily.ui.main.MainActivity
import pro.maximus.atlasfamily.ui.main.MainActivityVM
import pro.maximus.atlasfamily.ui.points.PointsActivity
import pro.maximus.atlasfamily.util.navigateSafe
import pro.maximus.atlasfamily.util.ImageHelper

import timber.log.Timber

class MenuFragment : Fragment() {

    /**
     * Koin's sharedViewModel scopes both view models to the activity, so this fragment and other
     * screens read and write the same place, cart and user data.
     */
    private val mainVM: MainActivityVM by sharedViewModel()
    private val vm: MenuCategoryVM by sharedViewModel()

    /**
     * Built lazily on first access; a category click passes its position under the "POS" key to
     * the all-categories screen.
     */
    private val controller: CategoryMenuController by lazy {
        CategoryMenuController { position ->
            val bundle = Bundle()
            bundle.putInt("POS", position)
            findNavController().navigateSafe(
                R.id.action_menuFragment_to_allCategoriesMenuFragment, bundle
            )
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(mainVM) {
            // Null places are ignored; each real place reloads categories and refreshes the header
            // through setSelectedPlace.
            selectedPlace.observe(viewLifecycleOwner, Observer {
                it?.let { setSelectedPlace(it) }
            })
            cartCnt.observe(viewLifecycleOwner, Observer {
                // Only positive counts show the badge, so 3 displays "3" while 0 hides it.
                if (it > 0) {
                    this@MenuFragment.view!!.tvShoppingCnt.visibility = View.VISIBLE
                    this@MenuFragment.view!!.tvShoppingCnt.text = it.toString()

                } else {
                    this@MenuFragment.view!!.tvShoppingCnt.visibility = View.GONE
                }
            })

            points.observe(viewLifecycleOwner, Observer {
                Timber.d("POINTS cnt: $it")

                // With no actualUser the points label is blanked whatever the count is.
                if (mainVM.actualUser.value == null) {
                    this@MenuFragment.view!!.tv_user_points.text = ""
                } else {
                    this@MenuFragment.view!!.tv_user_points.text = it.toString()
                }
            })
        }

        with(vm) {
            state.observe(viewLifecycleOwner, Observer {
                this@MenuFragment.view!!.progressBar.visibility =
                    if (it.isLoading) View.VISIBLE else View.GONE

                // A null categories list leaves the current list unchanged, and every emitted
                // state carrying a message shows it as a toast.
                it.categories?.let { controller.setData(it) }

                it.message?.let {
                    requireActivity().toast(it)
                }
            })
        }

        setUi()


    }

    private fun setUi() {
        // Gives the toolbar content a top margin equal to the status bar inset, so it is laid out
        // below the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(view!!) { v, insets ->

            (view!!.toolbar_content.layoutParams as Toolbar.LayoutParams).topMargin =
                insets.systemWindowInsetTop
            view!!.toolbar_content.requestLayout()

            // consume system insets
            insets.consumeSystemWindowInsets()
        }
        // Asks for insets to be dispatched so the listener above runs for this view.
        ViewCompat.requestApplyInsets(view!!)

        view!!.btn_shopping.setOnClickListener {
            // The cart is opened only for a signed-in actualUser; everyone else is sent to the
            // auth screen.
            if (mainVM.actualUser.value != null)
                findNavController().navigateSafe(R.id.action_menuFragment_to_cartFragment) else {
                requireActivity().startActivity<AuthActivity>()
            }
        }

        view!!.rv_content.setHasFixedSize(true)
        view!!.rv_content.setController(controller)


        view!!.tv_user_points.setOnClickListener {
            // This check reads mainVM.user, not actualUser as the cart button does.
            if (mainVM.user.value != null)
                requireActivity().startActivity<PointsActivity>() else {
                requireActivity().startActivity<AuthActivity>()
            }
        }


        view!!.llChangePlace.setOnClickListener {
            // The dialog receives every place and the current place id. A pick sets selectedPlace,
            // which triggers the observer above, and then switches the activity to events.
            val fragment = SelectPlaceDialogFragment.newInstance(
                mainVM.getAllPlacesArrayList(),
                mainVM.getSelectedPlaceId()
            )
            fragment.setListener(object : SelectPlaceDialogFragment.SelectPlaceDialogFragmentListener {
                override fun onPlaceSelected(place: Place) {
                    fragment.dismiss()
                    mainVM.selectedPlace.value = place
                    (activity as MainActivity).selectEvents()
                }
            })
            fragment.show(fragmentManager!!, "")
        }

        view!!.btn_place.setCompoundDrawablesWithIntrinsicBounds(
            null, null, AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_drop_down
            ), null
        )


    }

    /**
     * Categories arrive asynchronously through the state observer rather than being returned here.
     */
    fun setSelectedPlace(place: Place) {
        vm.getCategories(place.id)
        view!!.btn_place.text = place.title

        ImageHelper.loadImage(view!!.ivImage, place.imgUrl)
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.showBottomView()
        // Recounts the cart on each resume, so the badge reflects changes made on other screens.
        mainVM.checkCartCnt()
    }

}

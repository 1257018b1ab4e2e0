/*
 * Shows the user's places and events in an Epoxy list, with an avatar, a points label and a map
 * button around it. The fragment observes one state LiveData from the view model. On each update
 * it toggles the progress bar and UI lock, passes places and events to the controller, shows load
 * errors as toasts and loads the avatar image. Places are fetched only when the state holds none
 * yet, while the current user is requested again on every resume.
 */
package pro.maximus.atlasfamily.ui.place

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyRecyclerView
import com.facebook.drawee.view.SimpleDraweeView

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.jetbrains.anko.startActivity

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.Resource
import pro.maximus.atlasfamily.ui.auth.AuthActivity
import pro.maximus.atlasfamily.ui.map.MapsActivity
import pro.maximus.atlasfamily.ui.points.PointsActivity
import pro.maximus.atlasfamily.ui.profile.ProfileActivity
import pro.maximus.atlasfamily.util.ImageHelper
import pro.maximus.atlasfamily.util.disableUi
import pro.maximus.atlasfamily.util.enableUi
import pro.maximus.atlasfamily.util.navigateSafe
import pro.maximus.atlasfamily.util.savePlaceId

import timber.log.Timber

class SelectPlaceFragment: Fragment() {
    private val vm: SelectPlaceVM by viewModel()
    /**
     * Handed both to the controller and to the recycler view, so they draw from the same pool of
     * views.
     */
    internal val pool = RecyclerView.RecycledViewPool()
    /**
     * Built lazily on first use in setUi. The two lambdas handle taps on a place and on an event.
     */
    private val controller by lazy {
        PlaceController(
            pool,
            { place ->
                // go to main feed unless the place is deactivated
                if (!place.deactive) {
                    // The chosen id is saved before navigating. The full vm.places list goes along
                    // under ALL_PLACES, so the next screen gets every place as well as the chosen
                    // one.
                    savePlaceId(place.id)
                    val bundle = Bundle().apply {
                        putParcelable("PLACE", place)
                        putParcelableArrayList(
                            "ALL_PLACES",
                            vm.places
                        )
                    }
                    findNavController().navigateSafe(R.id.action_selectPlaceFragment2_to_mainActivity, bundle)
                }
            },
            { event ->
                val bundle = Bundle().apply {
                    // Only the event's id is passed, not the event object.
                    putInt("EVENT_ID", event.id)
                }
                findNavController().navigateSafe(
                    R.id.action_selectPlaceFragment2_to_oneEventFragment,
                    bundle
                )
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_select_place, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUi()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the user is requested again whenever the fragment comes back to
        // the foreground, such as after the auth or profile activity closes.
        vm.getCurrentUser()
    }

    private fun setUi() {
        requireView().findViewById<SimpleDraweeView>(R.id.iv_avatar).hierarchy.setPlaceholderImage(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_registration_placeholder)
        )
        requireView().findViewById<SimpleDraweeView>(R.id.iv_avatar).setOnClickListener {
            // If the state has no value yet, the tap does nothing.
            vm.state.value?.let {
                Timber.d("it.user: ${it.user}")
                // A null user or one not approved is sent to AuthActivity.
                if (it.user != null && it.user.is_aproved) {
                    // go to profile page
                    requireActivity().startActivity<ProfileActivity>()
                } else {
                    requireActivity().startActivity<AuthActivity>()
                }
            }
        }
        // The pool is set before the controller is attached.
        requireView().findViewById<EpoxyRecyclerView>(R.id.rv_content).setRecycledViewPool(pool)
        ViewCompat.requestApplyInsets(requireView())
        requireView().findViewById<EpoxyRecyclerView>(R.id.rv_content).setController(controller)
        requireView().findViewById<TextView>(R.id.tv_user_points).setOnClickListener {
            startActivity(Intent(requireActivity(), PointsActivity::class.java))
        }
        requireView().findViewById<ImageButton>(R.id.btnMap).setOnClickListener {
            Timber.d("${vm.places}")
            startActivity(Intent(requireActivity(), MapsActivity::class.java)
                .putParcelableArrayListExtra("places", vm.places ))
        }
        
        
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and resume for a
        // new view.
        vm.state.observe(viewLifecycleOwner, Observer {
            // place-fetching loading
            if (it.isLoading) {
                // show loading icon
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                disableUi()
            } else {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                enableUi()
            }

            // check places response
            if (it.places.status == Resource.Status.ERROR || it.places.status == Resource.Status.NO_INTERNET) {
                // An error or offline status shows the message and skips this setData call. An
                // empty place list also skips it.
                Toast.makeText(context, it.places.message, Toast.LENGTH_SHORT).show()
            } else if (it.places.data.isNullOrEmpty()) {
                // do nothing
            } else {
                controller.setData(it.places.data ?: listOf(), it.events.data ?: listOf())
            }

            // check events response
            if (it.events.status == Resource.Status.ERROR || it.events.status == Resource.Status.NO_INTERNET) {
                Toast.makeText(context, it.events.message, Toast.LENGTH_SHORT).show()
            } else {
                // Runs whenever events did not fail, even when places are empty, so the controller
                // can receive an empty place list with events. When both checks pass, setData is
                // called twice with the same lists.
                controller.setData(it.places.data ?: listOf(), it.events.data ?: listOf())
            }

            // a user loaded
            it.user?.image?.let { image ->
                ImageHelper.loadImage(
                    requireView().findViewById<SimpleDraweeView>(R.id.iv_avatar),
                    image
                )
            }
        })

        // handle places load
        if (vm.state.value?.places?.data != null) {
            // do nothing
            Timber.d("vm.state.value?.places?.data != null")
        } else {
            Timber.d("DATA PLACES NULL")
            // Fetching happens only when the state has no place data, so a recreated view reuses
            // places the view model already holds.
            vm.fetchPlaces()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clears the adapter when the view is torn down, since the lazy controller lives as long
        // as the fragment, which can outlive its view.
        requireView().findViewById<EpoxyRecyclerView>(R.id.rv_content).adapter = null
    }
}

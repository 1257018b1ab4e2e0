/*
 * Shows one place's details: a place from the arguments goes into the view model's LiveData, and
 * its observer feeds an Epoxy controller for the content and a photo adapter for the ViewPager2
 * gallery with tabs. The controller's click callbacks read the current place at click time to open
 * event screens, the dialer, the map activity or social links. The app bar cannot be dragged, and
 * MainActivity's bottom view is hidden on resume.
 */
package pro.maximus.atlasfamily.ui.about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.viewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.PlaceInformation
import pro.maximus.atlasfamily.ui.main.MainActivity
import pro.maximus.atlasfamily.ui.map.MapsActivity
import pro.maximus.atlasfamily.util.aspectRatio
import pro.maximus.atlasfamily.util.navigateSafe

class AboutFragment : Fragment() {
    /**
     * Koin supplies the view model, and its placeInfo is the single source that every callback and
     * the observer read.
     */
    internal val vm by viewModel<AboutVM>()
    /**
     * Built lazily, so the callbacks are created once per fragment instance, and the six lambdas
     * are passed by position to PlaceInfoController.
     */
    private val controller by lazy {
        PlaceInfoController(
            { event ->
                val bundle = Bundle()

                vm.placeInfo.value?.let {
                    // first throws if no event in the current place has the clicked id, so the
                    // clicked event must come from that same list.
                    val ev = it.events.first { s -> s.id == event.id }
                    bundle.putParcelable("EVENT", ev)
                }

                findNavController().navigateSafe(R.id.action_aboutFragment_to_oneEventFragment, bundle)
            },
            {
                findNavController().navigateSafe(R.id.action_aboutFragment_to_allEventsFragment)
            },
            {
                vm.placeInfo.value?.let {
                    // ACTION_DIAL only fills in the number in the dialer, so no call permission is
                    // involved.
                    startActivity(Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:${it.phone}")))
                }
            },
            {
                vm.placeInfo.value?.let {
                    val extra = Bundle()
                    extra.putDouble("lat", it.lat)
                    extra.putDouble("lng", it.lng)

                    val intent = Intent(requireActivity(), MapsActivity::class.java).putExtras(extra)
                    startActivity(intent)
                }
            },
            {
                vm.placeInfo.value?.let { place ->
                    place.fb_link?.let { openLink(it) }
                }
            },
            {
                vm.placeInfo.value?.let { place ->
                    place.ig_link?.let { openLink(it) }
                }
            }
        )
    }

    private val adapter by lazy { AboutPhotosAdapter() }

    /**
     * Any failure to start the viewer, such as no app handling the URI, is printed and otherwise
     * ignored.
     */
    private fun openLink(link: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(link)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_about, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // The argument is cast to PlaceInformation, and setting it here, before setUi
            // registers the observer, lets that observer receive it once the view is started.
            it["PLACE_INFO"]?.let { place ->
                vm.placeInfo.value = place as PlaceInformation
            }
        }

        setUi()
    }

    private fun setUi() {
        requireView().findViewById<AppBarLayout>(R.id.appbar).post {
            // Make sure that we are currently in a `CoordinatorLayout` and have AppBarLayout
            (requireView().findViewById<AppBarLayout>(R.id.appbar).layoutParams as CoordinatorLayout.LayoutParams).behavior?.let { behavior ->
                // Set the `DragCallback` with overridden `canDrag` method to return `false`
                (behavior as? AppBarLayout.Behavior)
                    ?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                            return false
                        }
                    })
            }
        }

        requireView().findViewById<ImageButton>(R.id.btn_back).setOnClickListener {
            findNavController().popBackStack()
        }

        // Runs on each new place value while the view lifecycle is active, rebuilding the content,
        // the gallery and the tabs.
        vm.placeInfo.observe(viewLifecycleOwner, { pl ->
            controller.setData(pl)

            requireView().findViewById<ViewPager2>(R.id.rv_about_photos).aspectRatio(1.334f)

            adapter.setImages(pl.gallery)

            requireView().findViewById<ViewPager2>(R.id.rv_about_photos).adapter = adapter

            // With autoRefresh true the tabs follow adapter data changes, and the empty lambda
            // leaves each tab without text or icon.
            tabLayoutMediator = TabLayoutMediator(
                requireView().findViewById(R.id.tablayout),
                requireView().findViewById(R.id.rv_about_photos),
                true
            ) { _, _ ->
            }

            tabLayoutMediator?.attach()
        })

        val rv = requireView().findViewById<EpoxyRecyclerView>(R.id.rv_content)
        rv.setController(controller)
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.hideBottomView()
    }

    /**
     * Holds the mediator from the latest observer run so onDestroyView can detach it.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    override fun onDestroyView() {
        super.onDestroyView()
        tabLayoutMediator?.detach()
    }
}

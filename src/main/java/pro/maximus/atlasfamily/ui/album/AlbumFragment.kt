/*
 * Shows one gallery's photos in an Epoxy-backed RecyclerView and opens a photo screen when one is
 * tapped. On view creation it reads GALLERY_ID from the arguments and asks AlbumVM to load that
 * gallery. It then observes the VM state to toggle the progress bar and UI, show a toast on
 * failure, or push the photo list and title into the controller and header. The same state
 * supplies the full photo list and the tapped position passed to the photo screen. The toolbar is
 * kept below the status bar via window insets and marked selected once the list is scrolled away
 * from the top.
 */
package pro.maximus.atlasfamily.ui.album

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.fragment_album.view.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.Resource
import pro.maximus.atlasfamily.ui.main.MainActivity
import pro.maximus.atlasfamily.util.disableUi
import pro.maximus.atlasfamily.util.enableUi
import pro.maximus.atlasfamily.util.navigateSafe
import timber.log.Timber

class AlbumFragment : Fragment() {

    val vm: AlbumVM by lazy {
        getViewModel()
    }

    /**
     * Built once per fragment instance, so the same controller is reattached whenever the view is
     * recreated.
     */
    private val controller by lazy {
        AlbumController(
            onClick = {view, image, position ->
                val bundle = Bundle()
                vm.state.value?.let {state ->
                    val photos = ArrayList<String>()
                    // A missing gallery yields an empty list, so PHOTOS is always present once
                    // state exists.
                    photos.addAll(state.gallery.data?.photos?: listOf())
                    Timber.d("POS: $position")
                    bundle.putStringArrayList("PHOTOS", photos)
                    bundle.putInt("POS", position)
                }
                findNavController().navigateSafe(R.id.action_albumFragment_to_photoFragment, bundle)
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_album, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUi()
    }

    private fun setUi() {

        ViewCompat.setOnApplyWindowInsetsListener(
            requireView(),
            object : OnApplyWindowInsetsListener {
                override fun onApplyWindowInsets(v: View,
                                                 insets: WindowInsetsCompat
                ): WindowInsetsCompat {
// We set the top margin of the toolbar content so it's
// placed below the status bar
                    val layoutParams = requireView().toolbar_content.layoutParams as Toolbar.LayoutParams
                    // For example, a 24px status bar inset gives the toolbar content a 24px top
                    // margin.
                    layoutParams.topMargin = insets.systemWindowInsetTop
                    // The margin change only takes effect after a new layout pass.
                    requireView().toolbar_content.requestLayout()
// Consume them as we don't want this propagated down to children
                    return insets.consumeSystemWindowInsets()
                }
            })

        // Asks for an inset dispatch so the listener above runs for this view.
        ViewCompat.requestApplyInsets(requireView())

        vm.state.observe(viewLifecycleOwner, Observer<AlbumVM.State> {state ->
            if (state.isLoading){
                requireView().progressBar.visibility = View.VISIBLE
                disableUi()
            } else{
                requireView().progressBar.visibility = View.GONE
                enableUi()
            }

            // On failure only the message is shown, and the list and title keep their previous
            // contents.
            if ( state.gallery.status == Resource.Status.ERROR || state.gallery.status == Resource.Status.NO_INTERNET) {
                Toast.makeText(context, state.gallery.message, Toast.LENGTH_SHORT).show()
            } else{
                // Covers every other status, and the controller and title update only when data is
                // present.
                state.gallery.data?.let { gallery ->
                    controller.setData(gallery.photos)
                    requireView().tv_title.text = gallery.title
                }
            }
        })

        arguments?.let {bundle ->
            val galleryId = bundle.getInt("GALLERY_ID")
            vm.getGalleryById(galleryId)
        }

        requireView().btn_back.setOnClickListener{
            findNavController().popBackStack()
        }

        requireView().rv_content.setController(controller)
        requireView().rv_content.post{
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View scroll-change callbacks exist only from API 23, and each scroll step re-checks
            // whether the list can still scroll up.
            requireView().rv_content.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                requireView().toolbar.isSelected = requireView().rv_content.canScrollVertically(-1)
            }
        } else {
            // Older devices fall back to scroll-state changes, so the toolbar updates only when
            // scrolling starts or stops.
            requireView().rv_content.setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    requireView().toolbar.isSelected = requireView().rv_content.canScrollVertically(-1)
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()

        (activity as? MainActivity)?.hideBottomView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView")
        // The controller outlives this view, so the adapter is detached to stop the old
        // RecyclerView from staying attached to it.
        requireView().rv_content.adapter = null
    }

}

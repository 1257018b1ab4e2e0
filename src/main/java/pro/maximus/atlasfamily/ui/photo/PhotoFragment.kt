/*
 * Shows a swipeable pager of photo strings passed in the arguments, starting at a given index,
 * with back and share buttons in a toolbar. setUi runs from onViewCreated. It pads the toolbar
 * below the status bar, builds a PhotosAdapter over the argument list and opens ImageViewer when a
 * photo is tapped. The list is also kept in photosArrayList so the share button can read the
 * string on the current page.
 */
package pro.maximus.atlasfamily.ui.photo

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.stfalcon.frescoimageviewer.ImageViewer
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.ui.main.MainActivity
import timber.log.Timber

class PhotoFragment : Fragment() {

    /**
     * Stays empty when the arguments carry no "PHOTOS" list, so the share button then sends
     * nothing.
     */
    private var photosArrayList: ArrayList<String> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_photo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUi()
    }

    private fun setUi() {
        // The inset listener sets the toolbar content's topMargin to the top system inset, which
        // moves it below the status bar, and consumes the system window insets so they are not
        // applied again further down.
        ViewCompat.setOnApplyWindowInsetsListener(view!!) { _, insets ->
            val toolbarMainContainer: FrameLayout =
                    view!!.findViewById(R.id.toolbar_content)
            val layoutParams =
                    toolbarMainContainer.layoutParams as Toolbar.LayoutParams
            layoutParams.topMargin = insets.systemWindowInsetTop
            view!!.findViewById<FrameLayout>(R.id.toolbar_content).requestLayout()
            insets.consumeSystemWindowInsets()
        }
        // Requests a new inset dispatch so the listener runs even if insets were already
        // delivered.
        ViewCompat.requestApplyInsets(view!!)
        arguments?.let {
            val arrPhotos: ArrayList<String> =
                    it.getStringArrayList("PHOTOS") ?: arrayListOf()
            photosArrayList = arrPhotos
            Timber.d("it.getInt(\"POS\": ${it.getInt("POS")}")
            // A missing "POS" falls back to index 0, the first photo.
            val pos: Int = it.getInt("POS", 0)
            val adapter =
                    PhotosAdapter(
                            arrPhotos,
                            object : PhotosAdapter.OnPhotosAdapterListener {
                                override fun onPhotoClicked(pos: Int) {
                                    // pos is the adapter position reported by PhotosAdapter, so
                                    // the viewer opens on the tapped photo.
                                    ImageViewer.Builder(context, arrPhotos).setStartPosition(pos).show()
                                }
                            })

            view!!.findViewById<ViewPager2>(R.id.viewpager).adapter = adapter
            Timber.d("pos: ${pos}")
            // Scroll to the requested photo once the pager has its adapter
            view!!.findViewById<ViewPager2>(R.id.viewpager).postDelayed({
                view!!.findViewById<ViewPager2>(R.id.viewpager).setCurrentItem(pos)
            }, 10)
        }

        view!!.findViewById<ImageButton>(R.id.btn_back).setOnClickListener {
            findNavController().popBackStack()
        }

        view!!.findViewById<ImageButton>(R.id.btn_share).setOnClickListener {
            // Guards the index: with an empty list both currentItem and size are 0, so no intent
            // is sent.
            if (photosArrayList.size > view!!.findViewById<ViewPager2>(R.id.viewpager).currentItem) {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(
                        Intent.EXTRA_TEXT,
                        photosArrayList[view!!.findViewById<ViewPager2>(R.id.viewpager).currentItem]
                )
                // The photo string itself is shared as plain text, not the image data.
                intent.type = "text/plain"
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        // The as? cast does nothing when the host activity is not a MainActivity.
        super.onResume()
        (activity as? MainActivity)?.hideBottomView()
    }
}

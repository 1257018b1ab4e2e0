package pro.maximus.atlasfamily.ui.events.select_place_top_bar

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Place
import pro.maximus.atlasfamily.ui.events.select_place_top_bar.model.PlaceModel_
import pro.maximus.atlasfamily.util.savePlaceId
import timber.log.Timber

/**
 * Dialog listing places, with the passed-in selected place shown first; tapping another active
 * place stores its id and reports it through the listener.
 */
class SelectPlaceDialogFragment: DialogFragment() {

    /**
     * Set only by setListener and not stored in the arguments; while it is null, choosing a place
     * still saves its id but notifies nobody.
     */
    private var listener: SelectPlaceDialogFragmentListener? = null

    /**
     * Target height in pixels, computed in onViewCreated as 46% of the display height (a 2000 px
     * display gives 920). It is used both as the animation's end value and by onStart, which runs
     * after onViewCreated.
     */
    private var height = 0

    fun setListener(list: SelectPlaceDialogFragmentListener) {
        this.listener = list
    }

    companion object {
        @JvmStatic
        fun newInstance(places: ArrayList<Place>, selectedPlaceId: Int): SelectPlaceDialogFragment {
            val fragment = SelectPlaceDialogFragment()

            val args = Bundle()
            args.putParcelableArrayList("PLACES", places)
            args.putInt("ID", selectedPlaceId)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_select_place_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val size = Point()
        // If the dialog or its window is missing, size stays 0,0 and height becomes 0, so onStart
        // falls back to 600.
        dialog?.window?.windowManager?.defaultDisplay?.getSize(size)

        height = (size.y * 0.46).toInt()

        // The window sits at the top of the screen, so the view is padded down by the top system
        // inset to keep the list below the status bar. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            v.setPadding(0, insets.systemWindowInsetTop, 0, 0)
            v.requestLayout()
            insets
        }

        ViewCompat.requestApplyInsets(view)

        val rv = requireView().findViewById<EpoxyRecyclerView>(R.id.rv_content)

        val list = arrayListOf<Place>()

        arguments?.let {
            // The list is cast back without a type check, so arguments must come from newInstance;
            // it is copied so the arguments and the caller's list stay whole.
            val places = ArrayList(it.get("PLACES") as ArrayList<Place>)
            val id = it.getInt("ID")
            Timber.d("args, arr: $places, id: $id")
            // The selected place is shown first
            val selectedPlace = places.first { pl -> pl.id == id }
            places.remove(selectedPlace)
            list.addAll(places)
            list.add(0, selectedPlace)
            Timber.d("places to add: $list")
        }

        rv.buildModelsWith(object : EpoxyRecyclerView.ModelBuilderCallback {
            override fun buildModels(controller: EpoxyController) {
                // Index 0 is the selected place after the reordering above, so only that row gets
                // the selected flag.
                list.forEachIndexed { index, place ->
                    PlaceModel_()
                        .id(place.id)
                        .name(place.title)
                        .logo(place.imgUrl)
                        .deactive(place.deactive)
                        .also { if (index == 0) it.selected(true) }
                        .onClick { _, _, _, position ->
                            Timber.d("PLACE SELECTED, place: $place")
                            // Position 0 is the current selection, so tapping it only closes the
                            // dialog. Other active places are saved and reported, but the dialog
                            // is not dismissed here. Taps on deactivated places do nothing.
                            if (position == 0) {
                                dismiss()
                            } else {
                                if (!place.deactive) {
                                    savePlaceId(place.id)
                                    listener?.onPlaceSelected(place)
                                }
                            }
                        }
                        .addTo(controller)
                }
            }
        })

        // The grow animation needs existing layout params. If the view is already laid out, it
        // starts at once; otherwise it starts on the first layout pass.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            val anim = ValueAnimator.ofInt(
                0, this.height
            )
            anim.addUpdateListener {
                val height = it.animatedValue as Int
                // Each frame sets the view's height from 0 toward the target over 500 ms and
                // requests a new layout so the change is drawn.
                view.layoutParams.height = height
                view.requestLayout()
            }
            anim.duration = 500
            anim.start()
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first so the animation starts only once, even
                    // though each frame's requestLayout triggers further layout changes.
                    view.removeOnLayoutChangeListener(this)
                    val anim = ValueAnimator.ofInt(
                        0, this@SelectPlaceDialogFragment.height
                    )
                    anim.addUpdateListener {
                        val height = it.animatedValue as Int
                        view.layoutParams.height = height
                        view.requestLayout()
                    }
                    anim.duration = 500
                    anim.start()
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.let { window ->
            window.setGravity(Gravity.TOP)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Full width, with the computed height. The 600 fallback applies when height is 0 or
            // less.
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                if (height <= 0) {
                    600
                } else {
                    height
                }
            )
        }
    }

    interface SelectPlaceDialogFragmentListener {
        /**
         * Called with the chosen place after its id has been saved by savePlaceId.
         */
        fun onPlaceSelected(place: Place)
    }
}

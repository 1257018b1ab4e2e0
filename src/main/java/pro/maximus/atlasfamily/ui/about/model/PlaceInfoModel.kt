/*
 * Epoxy model that fills one place card: the title with a logo loaded in the background, today's
 * opening hours, an open or closed status, and optional social buttons. The holder looks up its
 * views once, and bind writes placeInfo into them on every bind. The click listeners come in as
 * attributes and are attached to the buttons. The holder keeps the running logo load so the next
 * bind can cancel it before starting another.
 */
package pro.maximus.atlasfamily.ui.about.model

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.Job

import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.PlaceInformation
import pro.maximus.atlasfamily.util.fitDrawableToTextHeight
import pro.maximus.atlasfamily.util.ImageHelper.Companion.loadImage
import pro.maximus.atlasfamily.util.ref

@EpoxyModelClass(layout = R.layout.item_my_place_info)
abstract class PlaceInfoModel : EpoxyModelWithHolder<PlaceInfoModel.Holder>() {
    @EpoxyAttribute
    var placeInfo: PlaceInformation? = null

    @EpoxyAttribute
    var onShowOnMapClick: View.OnClickListener? = null

    @EpoxyAttribute
    var onCallClick: View.OnClickListener? = null

    @EpoxyAttribute
    var onFbClick: View.OnClickListener? = null

    @EpoxyAttribute
    var onInstagramClick: View.OnClickListener? = null


    override fun bind(holder: Holder) {
        with(holder) {
            tvName.text = placeInfo?.title
            // The previous item's logo and its load still running are dropped first.
            tvName.setCompoundDrawables(null, null, null, null)
            // The holder is reused across items, so a load started for an earlier item must not
            // finish onto this one.
            logoJob?.cancel()
            // Weak reference so a late image load does not keep the recycled view alive
            val tvReference = tvName.ref()
            // With no logo, logoJob becomes null and the next bind has nothing to cancel. The
            // callback's bitmap is wrapped and shown as the end drawable, scaled to the text
            // height.
            logoJob = placeInfo?.logo?.let { logo -> loadImage(logo) {
                tvReference.get()?.run {
                    setCompoundDrawables(null, null, fitDrawableToTextHeight(BitmapDrawable(resources, it)), null)
                }
            } }

            tvTime.text = placeInfo?.todayWorktime2
            placeInfo?.let {
                // isOpenNow picks both the icon tint and the label together, green with the open
                // string or red with the close string.
                if (it.isOpenNow()) {
                    ivStatus.setColorFilter(ContextCompat.getColor(context, R.color.green_apple))
                    tvStatus.text = App.getString(R.string.open)
                } else {
                    ivStatus.setColorFilter(ContextCompat.getColor(context, R.color.red))
                    tvStatus.text = App.getString(R.string.close)
                }
                // A null or empty link hides the Facebook button and the spacer together, and only
                // a non-empty link attaches onFbClick.
                if (!it.fb_link.isNullOrEmpty()) {
                    btnFb.visibility = View.VISIBLE
                    space.visibility = View.VISIBLE
                    btnFb.setOnClickListener(onFbClick)
                } else {
                    btnFb.visibility = View.GONE
                    space.visibility = View.GONE
                }

                // Same rule as Facebook, but no spacer is involved.
                if (!it.ig_link.isNullOrEmpty()) {
                    btnInstagram.visibility = View.VISIBLE
                    btnInstagram.setOnClickListener(onInstagramClick)
                } else {
                    btnInstagram.visibility = View.GONE
                }
            }
            // These are set on every bind even when the listener is null, so a null attribute
            // replaces the listener a previous item left.
            btnCall.setOnClickListener(onCallClick)
            btnShowOnMap.setOnClickListener(onShowOnMapClick)
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var tvName: TextView
        lateinit var tvTime: TextView
        lateinit var btnShowOnMap: MaterialButton
        lateinit var btnCall: MaterialButton
        lateinit var btnFb: ImageButton
        lateinit var btnInstagram: ImageButton
        lateinit var ivStatus: ImageView
        /**
         * Taken from the item view in bindView and used in bind to resolve the status colors.
         */
        lateinit var context: Context
        lateinit var tvStatus: MaterialTextView
        lateinit var space: View
        /**
         * Kept on the holder rather than the model because the holder outlives a single bind.
         */
        var logoJob: Job? = null

        /**
         * Runs once per created view, so bind can reuse the found views without repeating
         * findViewById.
         */
        override fun bindView(itemView: View) {
            tvName = itemView.findViewById(R.id.tv_title)
            tvTime = itemView.findViewById(R.id.tv_time)
            btnShowOnMap = itemView.findViewById(R.id.btnShowOnMap)
            btnCall = itemView.findViewById(R.id.btnCall)
            ivStatus = itemView.findViewById(R.id.ivStatus)
            context = itemView.context
            tvStatus = itemView.findViewById(R.id.tvStatus)
            btnFb = itemView.findViewById(R.id.btnFb)
            btnInstagram = itemView.findViewById(R.id.btnInstagram)
            space = itemView.findViewById(R.id.spaceBtn)
        }

    }
}

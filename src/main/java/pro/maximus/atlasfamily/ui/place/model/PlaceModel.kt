/*
 * Binds one place as a grid cell. The holder looks up the image view and the tvSoon label once.
 * bind then wires the click listener, loads the place image, and sets the cell's look from the
 * place's deactive flag.
 */
package pro.maximus.atlasfamily.ui.place.model

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.facebook.drawee.view.SimpleDraweeView
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Place
import pro.maximus.atlasfamily.util.ImageHelper

@EpoxyModelClass
abstract class PlaceModel : EpoxyModelWithHolder<PlaceModel.Holder>() {

    @EpoxyAttribute
    var place: Place? = null

    @EpoxyAttribute
    var onClick: View.OnClickListener? = null


    /**
     * Takes one grid column whatever the position, so with totalSpanCount of 2 two places share a
     * row.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 1
    }

    override fun bind(holder: Holder) {
        holder.iv.setOnClickListener(onClick)
        // No image load is started when place or its imgUrl is null.
        place?.imgUrl?.let {
            ImageHelper.loadImage(holder.iv, it)
        }
        // With a null place, neither label visibility nor image alpha is set, so both keep the
        // values the holder already had.
        place?.let { place ->
            if (place.deactive) {
                holder.tvSoon.visibility = View.VISIBLE
                // A deactivated place shows the label and fades the image to 30% opacity; the else
                // branch resets both, which recycled holders need.
                holder.iv.alpha = 0.3f
            } else {

                holder.tvSoon.visibility = View.GONE
                holder.iv.alpha = 1f
            }
        }

    }

    class Holder : EpoxyHolder() {
        lateinit var iv: SimpleDraweeView
        lateinit var tvSoon: TextView

        override fun bindView(itemView: View) {
            iv = itemView.findViewById(R.id.image)
            tvSoon = itemView.findViewById(R.id.tvSoon)
        }
    }
}

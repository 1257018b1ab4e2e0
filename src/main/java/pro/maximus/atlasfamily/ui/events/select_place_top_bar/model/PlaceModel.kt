/*
 * Renders one selectable place row in an Epoxy list. The holder looks up the row's views once, and
 * bind copies the model's attributes into them each time the row is shown. Because views are
 * recycled, bind sets or clears each visual state (name, drop-up icon, logo, click listener) so
 * nothing carries over from an earlier row.
 */
package pro.maximus.atlasfamily.ui.events.select_place_top_bar.model

import android.view.View
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.facebook.drawee.view.SimpleDraweeView

import kotlinx.coroutines.Job

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.util.ImageHelper

@EpoxyModelClass(layout = R.layout.item_place)
abstract class PlaceModel : EpoxyModelWithHolder<PlaceModel.Holder>() {

    @EpoxyAttribute
    var selected = false

    @EpoxyAttribute
    lateinit var name: String

    @EpoxyAttribute
    var logo: String? = null

    @EpoxyAttribute
    var deactive: Boolean? = null

    /**
     * DoNotHash keeps a new listener instance from counting as a model change, so rebuilding with
     * a fresh lambda does not rebind the row.
     */
    @EpoxyAttribute(DoNotHash)
    var onClick: View.OnClickListener? = null

    private var downloadImageJob: Job? = null


    override fun bind(holder: Holder) {
        holder.tv.text = name
        // An unselected row clears the drop-up icon a recycled view may still show.
        if (selected)
            holder.tv.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                AppCompatResources.getDrawable(holder.tv.context, R.drawable.ic_drop_up),
                null
            )
        else holder.tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        // A null or blank logo clears the previous image in the recycled view.
        if (!logo.isNullOrBlank()) {
            ImageHelper.loadImage(holder.ivImage, logo!!)
        } else holder.ivImage.controller = null
        // A null flag leaves the alpha and soon label as the recycled view last had them; only
        // true or false sets them.
        if (deactive != null) {
            when (deactive!!) {
                true -> {
                    // True dims the logo and name to 30% opacity and shows the soon label.
                    holder.ivImage.alpha = 0.3f
                    holder.tvSoon.visibility = View.VISIBLE
                    holder.tv.alpha = 0.3f
                }
                else -> {
                    holder.ivImage.alpha = 1f
                    holder.tvSoon.visibility = View.GONE
                    holder.tv.alpha = 1f
                }
            }
        }
        holder.itmView.setOnClickListener(onClick)
    }

    override fun unbind(holder: Holder) {
        super.unbind(holder)
        downloadImageJob?.cancel()
    }

    class Holder : EpoxyHolder() {
        lateinit var itmView: View
        lateinit var tv: TextView
        lateinit var ivImage: SimpleDraweeView
        lateinit var tvSoon: TextView

        /**
         * Epoxy calls this when it creates the view, so the lookups run once per view rather than
         * on every bind.
         */
        override fun bindView(itemView: View) {
            tv = itemView.findViewById(R.id.tv_name)
            itmView = itemView
            ivImage = itemView.findViewById(R.id.ivImage)
            tvSoon = itemView.findViewById(R.id.tvSoon)
        }

    }


}

/*
 * An Epoxy model for one event row. Holder looks up the child views once per item view. bind fills
 * those views from event, loading the image through ImageHelper and formatting the date with
 * getDateStringFromTime.
 */
package pro.maximus.atlasfamily.ui.events.model

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.facebook.drawee.view.SimpleDraweeView

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Event
import pro.maximus.atlasfamily.util.ImageHelper
import pro.maximus.atlasfamily.util.getDateStringFromTime

@EpoxyModelClass(layout = R.layout.item_event_two)
abstract class EventModel : EpoxyModelWithHolder<EventModel.Holder>() {

    @EpoxyAttribute
    var event: Event? = null

    @EpoxyAttribute
    var onClick: View.OnClickListener? = null

    override fun bind(holder: Holder) {
        // The whole row is the click target, and a null onClick removes any listener.
        holder.item.setOnClickListener(onClick)
        // No load is started when event or its image is null, so iv keeps its current content.
        event?.image?.let { ImageHelper.loadImage(holder.iv, it) }
        holder.tvName.text = event?.title
        // tvDate is set only when a date exists; otherwise it keeps its earlier text.
        event?.date?.let {
            holder.tvDate.text = getDateStringFromTime(it)
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var item: View
        lateinit var iv: SimpleDraweeView
        lateinit var tvName: TextView
        lateinit var tvDate: TextView

        override fun bindView(itemView: View) {
            // item is the root view itself, so clicks anywhere on the row reach onClick.
            item = itemView
            iv = itemView.findViewById(R.id.iv)
            tvName = itemView.findViewById(R.id.tv_name)
            tvDate = itemView.findViewById(R.id.tv_date)
        }
    }

}

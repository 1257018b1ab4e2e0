/*
 * Renders Event rows. Each row shows the image, title, formatted date and place, and a tap hands
 * that Event to the listener set through setListener. addEvents replaces the whole list and
 * redraws every row.
 */
package pro.maximus.atlasfamily.ui.place

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Event
import pro.maximus.atlasfamily.util.ImageHelper
import pro.maximus.atlasfamily.util.getDateStringFromTime

class AdAdapter : RecyclerView.Adapter<AdAdapter.Holder>() {

    /**
     * Null until setListener is called, and a tap before then does nothing.
     */
    private var listener: OnAdAdapterListener? = null
    val events = arrayListOf<Event>()

    fun setListener(list: OnAdAdapterListener) {
        listener = list
    }

    /**
     * Replaces rather than appends: the list is cleared first, so calling this again with the same
     * events does not duplicate rows.
     */
    fun addEvents(list: List<Event>) {
        events.clear()
        events.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_place_ad,
                parent, false
        )
        return Holder(view)
    }

    override fun getItemCount() = events.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        ImageHelper.loadImage(holder.iv, events[position].image)
        holder.tvTitle.text = events[position].title
        // A null date or place clears the text, so a recycled row shows no other event's value.
        holder.tvDate.text = events[position].date?.let {
            getDateStringFromTime(it)
        }
        // The click handler looks up events at the position captured when the row was bound and
        // passes that Event on.
        holder.itemView.setOnClickListener {
            listener?.onAdClicked(
                    events[position]
            )
        }
        holder.tvPlaceTitle.text = events[position].place
    }

    /**
     * Finds the row's views once per holder, so binding only sets their contents.
     */
    inner class Holder(v: View) : RecyclerView.ViewHolder(v) {
        val iv = v.findViewById<SimpleDraweeView>(R.id.iv_ad)
        val tvTitle = v.findViewById<TextView>(R.id.tv_title)
        val tvDate = v.findViewById<TextView>(R.id.tv_date)
        val tvPlaceTitle = v.findViewById<TextView>(R.id.tv_place_title)
    }

    interface OnAdAdapterListener {
        fun onAdClicked(event: Event)
    }
}

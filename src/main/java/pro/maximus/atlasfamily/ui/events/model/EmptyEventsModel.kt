/*
 * An Epoxy model for a full-width placeholder row with a main text and an optional header. The
 * header view only becomes visible when a header string is bound.
 */
package pro.maximus.atlasfamily.ui.events.model

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import pro.maximus.atlasfamily.R

@EpoxyModelClass(layout = R.layout.item_head_empty)
abstract class EmptyEventsModel : EpoxyModelWithHolder<EmptyEventsModel.Holder>() {

    @EpoxyAttribute
    var string: String? = null

    @EpoxyAttribute
    var stringHeader: String? = null

    override fun bind(holder: Holder) {
        // A null attribute skips the view, so the text view keeps whatever the layout or an
        // earlier bind put there.
        if (string != null) holder.tvText.text = string
        if (stringHeader != null) { holder.tvTextHeader.visibility = View.VISIBLE; holder.tvTextHeader.text = stringHeader }
    }

    /**
     * Returns the whole span count, so the row fills one line; with 2 columns it takes both.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int =
        totalSpanCount

    class Holder : EpoxyHolder() {
        lateinit var tvText: TextView
        lateinit var tvTextHeader: TextView

        override fun bindView(itemView: View) {
            tvText = itemView.findViewById(R.id.tvText)
            tvTextHeader = itemView.findViewById(R.id.tvTextHeader)
        }
    }

}

/*
 * A list row holding only the show-all-events button, whose click listener is supplied as a model
 * attribute.
 */
package pro.maximus.atlasfamily.ui.about.model

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.button.MaterialButton
import pro.maximus.atlasfamily.R

@EpoxyModelClass
abstract class EventsModel : EpoxyModelWithHolder<EventsModel.Holder>() {

    @EpoxyAttribute
    var onClick: View.OnClickListener? = null

    override fun bind(holder: Holder) {
        // A null listener clears any listener left on a recycled button.
        holder.btn_all_events.setOnClickListener(onClick)
    }

    class Holder : EpoxyHolder() {
        /**
         * Filled in bindView, which Epoxy runs before bind.
         */
        lateinit var btn_all_events: MaterialButton
        override fun bindView(itemView: View) {
            btn_all_events = itemView.findViewById(R.id.btn_all_events)
        }
    }
}

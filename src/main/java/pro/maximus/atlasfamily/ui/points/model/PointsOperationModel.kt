/*
 * Renders one points operation from a Bonus. The holder finds the title, time and points views
 * once per inflated view, and bind copies the bonus name, date and points into them.
 */
package pro.maximus.atlasfamily.ui.points.model

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.textview.MaterialTextView
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Bonus

@EpoxyModelClass(layout = R.layout.item_bonus_operation)
abstract class PointsOperationModel : EpoxyModelWithHolder<PointsOperationModel.Holder>() {

    @EpoxyAttribute
    var bonus: Bonus? = null

    /**
     * All three texts are written even when bonus is null. A null bonus therefore clears the texts
     * instead of leaving a recycled row's old values in place.
     */
    override fun bind(holder: Holder) {
        with (holder) {
            tvTitle.text = bonus?.name
            tvDate.text = bonus?.date
            tvPoints.text = bonus?.points
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var tvTitle: TextView
        lateinit var tvPoints: TextView
        lateinit var tvDate: TextView

        override fun bindView(itemView: View) {
            tvTitle = itemView.findViewById(R.id.tv_title)
            tvDate = itemView.findViewById(R.id.tv_time)
            tvPoints = itemView.findViewById<MaterialTextView>(R.id.tv_points)
        }
    }
}

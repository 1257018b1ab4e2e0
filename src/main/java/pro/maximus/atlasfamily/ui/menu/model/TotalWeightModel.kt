/*
 * Renders a single total-weight line by placing the totalWeight text into the
 * total_weight_grams_holder string resource. Holder caches only that one text view.
 */
package pro.maximus.atlasfamily.ui.menu.model

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import pro.maximus.atlasfamily.R

@EpoxyModelClass(layout = R.layout.adapter_model_dish_total_weight)
abstract class TotalWeightModel : EpoxyModelWithHolder<TotalWeightModel.Holder>() {

    @EpoxyAttribute
    var totalWeight: String? = null

    override fun bind(holder: Holder) {

        val context = holder.tvWeight.context
        // A null weight is shown as "0". A value such as "350" is passed unchanged as the format
        // argument.
        val str = context.getString(R.string.total_weight_grams_holder, totalWeight ?: "0")
        holder.tvWeight.text = str
    }

    class Holder : EpoxyHolder() {

        lateinit var tvWeight : TextView

        override fun bindView(itemView: View) {
            tvWeight = itemView.findViewById(R.id.tvTotalWeight)
        }
    }
}

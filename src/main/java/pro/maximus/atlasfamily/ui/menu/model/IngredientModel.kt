/*
 * Renders one ingredient row: its name, then a weight line made of the formatted amount followed
 * by the measure unit. Holder.bindView caches the two text views once for each inflated view, and
 * bind fills them from the ingredient attribute.
 */
package pro.maximus.atlasfamily.ui.menu.model

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Ingredient
import pro.maximus.atlasfamily.util.setTwoDigitsFormat

@EpoxyModelClass(layout = R.layout.adapter_model_dish_ingredient)
abstract class IngredientModel : EpoxyModelWithHolder<IngredientModel.Holder>() {

    @EpoxyAttribute
    var ingredient : Ingredient? = null

    override fun bind(holder: Holder) {

        holder.tvTitle.text = ingredient?.name

        ingredient?.let {
            val value = it.value
            // The amount is passed through setTwoDigitsFormat and joined to the measure by one
            // space, giving the form "<amount> <measure>".
            holder.tvWeight.text = "${value.setTwoDigitsFormat()} ${ingredient?.measure}"
        }

    }

    class Holder : EpoxyHolder() {

        lateinit var tvTitle: TextView
        lateinit var tvWeight: TextView

        override fun bindView(itemView: View) {
            tvTitle = itemView.findViewById(R.id.tvTitle)
            tvWeight = itemView.findViewById(R.id.tvWeight)
        }
    }
}

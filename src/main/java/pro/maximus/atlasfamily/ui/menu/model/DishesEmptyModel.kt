/*
 * Shows a fixed placeholder row, taken from its layout, for when there are no dishes. It binds no
 * data, so its Holder caches nothing.
 */
package pro.maximus.atlasfamily.ui.menu.model

import android.view.View

import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import pro.maximus.atlasfamily.R

@EpoxyModelClass(layout = R.layout.adapter_model_empty_dishes)
abstract class DishesEmptyModel : EpoxyModelWithHolder<DishesEmptyModel.Holder>() {

    /**
     * Taking every span makes the row fill its whole line in a grid, for example 2 of 2 spans.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return totalSpanCount
    }

    class Holder : EpoxyHolder() {

        override fun bindView(itemView: View) {
            // No-op
        }
    }
}

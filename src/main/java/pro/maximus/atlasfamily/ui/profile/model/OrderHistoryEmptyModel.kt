/*
 * Shows the empty order-history row. Its only behaviour is wiring the caller's click listener to
 * the go-shopping button, which the holder finds once in bindView.
 */
package pro.maximus.atlasfamily.ui.profile.model

import android.view.View

import androidx.appcompat.widget.AppCompatButton

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import pro.maximus.atlasfamily.R

@EpoxyModelClass(layout = R.layout.item_order_history_empty)
abstract class OrderHistoryEmptyModel: EpoxyModelWithHolder<OrderHistoryEmptyModel.Holder>() {

    @EpoxyAttribute
    var onClick: View.OnClickListener? = null

    override fun bind(holder: Holder) {
        // A null onClick replaces any listener still attached to a recycled button, so nothing
        // runs on tap.
        holder.btnGoShopping.setOnClickListener(onClick)
    }

    class Holder: EpoxyHolder() {
        lateinit var btnGoShopping: AppCompatButton

        override fun bindView(itemView: View) {
            btnGoShopping = itemView.findViewById(R.id.btnGoShopping)
        }
    }
}

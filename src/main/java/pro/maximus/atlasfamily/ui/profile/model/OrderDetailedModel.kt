/*
 * Renders one ordered item as a list row. The holder looks up three text views once in bindView,
 * and bind copies the item's title, count and price into them.
 */
package pro.maximus.atlasfamily.ui.profile.model

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.OrderItem

@EpoxyModelClass(layout = R.layout.item_order_detailed)
abstract class OrderDetailedModel: EpoxyModelWithHolder<OrderDetailedModel.Holder>() {

    @EpoxyAttribute
    var orderItem: OrderItem? = null

    override fun bind(holder: Holder) {
        // With no orderItem set, bind writes nothing, so a recycled row keeps whatever text it
        // showed before.
        orderItem?.let {
            with(holder) {
                tvTitle.text = it.title
                tvCnt.text = App.getStringWithArg1(R.string.order_cnt, it.count.toString())
                // The price is shown unformatted and followed by the hryvnia sign, so a price of
                // 120 appears as "120 ₴".
                tvPrice.text = "${it.price} ₴"
            }
        }
    }

    class Holder: EpoxyHolder() {
        lateinit var tvTitle: TextView
        lateinit var tvCnt : TextView
        lateinit var tvPrice: TextView

        override fun bindView(itemView: View) {
            tvTitle = itemView.findViewById(R.id.tvTitle)
            tvCnt = itemView.findViewById(R.id.tvCnt)
            tvPrice = itemView.findViewById(R.id.tvPrice)
        }
    }
}

/*
 * Renders one past order as a clickable row and flags its transaction status. The holder keeps the
 * root view and four text views. bind fills in the title, total and date and attaches onClick to
 * the whole row. It then picks the status label: a blue-grey in-process note, no label for
 * approved orders, or an orange error note for any other status.
 */
package pro.maximus.atlasfamily.ui.profile.model

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import org.jetbrains.anko.textColor

import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.OrderHistory

@EpoxyModelClass(layout = R.layout.item_order_history)
abstract class OrderHistoryModel: EpoxyModelWithHolder<OrderHistoryModel.Holder>() {

    @EpoxyAttribute
    var order: OrderHistory? = null

    @EpoxyAttribute
    var onClick: View.OnClickListener? = null

    override fun bind(holder: Holder) {
        order?.let {
            with(holder) {
                tvOrderTitle.text = it.orderTitle
                tvOrderSumm.text = it.orderTotalSumm
                tvOrderDate.text = it.orderDate
                // The listener goes on the root view, so a tap anywhere in the row triggers it.
                item.setOnClickListener(onClick)
                // Matching is exact and case-sensitive, so a status such as "approved", or a null
                // status, falls through to the error branch.
                if(it.transactionStatus == "InProcessing") {
                    tvStatus.visibility = View.VISIBLE
                    tvStatus.text = App.getString(R.string.in_process_status)
                    tvStatus.textColor = item.context.resources.getColor(R.color.blue_grey)
                } else if(it.transactionStatus == "Approved") {
                    // The label must be hidden explicitly, because a recycled row may still show a
                    // status from an earlier order. GONE also frees the label's space.
                    tvStatus.visibility = View.GONE
                } else {
                    // Any other status is shown as an error
                    tvStatus.visibility = View.VISIBLE
                    tvStatus.text = App.getString(R.string.error_status)
                    tvStatus.textColor = item.context.resources.getColor(R.color.dusty_orange_two)
                }
            }
        }
    }

    class Holder: EpoxyHolder() {
        lateinit var item: View
        lateinit var tvOrderTitle: TextView
        lateinit var tvOrderSumm: TextView
        lateinit var tvOrderDate: TextView
        lateinit var tvStatus: TextView

        override fun bindView(itemView: View) {
            item = itemView
            tvOrderTitle = itemView.findViewById(R.id.tvOrderTitle)
            tvOrderDate = itemView.findViewById(R.id.tvOrderDate)
            tvOrderSumm = itemView.findViewById(R.id.tvOrderSumm)
            tvStatus = itemView.findViewById(R.id.tvStatus)
        }
    }
}

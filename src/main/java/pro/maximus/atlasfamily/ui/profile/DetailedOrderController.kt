/*
 * Builds one detailed row per order item, in list order; a null list shows nothing.
 */
package pro.maximus.atlasfamily.ui.profile

import com.airbnb.epoxy.TypedEpoxyController
import pro.maximus.atlasfamily.data.model.OrderItem
import pro.maximus.atlasfamily.ui.profile.model.orderDetailedModel

class DetailedOrderController(): TypedEpoxyController<List<OrderItem>>() {
    override fun buildModels(data: List<OrderItem>?) {
        data?.forEachIndexed { i, orderItem ->
            orderDetailedModel {
                // Ids are list positions, so a changed list is matched by index, not by item.
                id(i)
                orderItem(orderItem)
            }
        }
    }
}

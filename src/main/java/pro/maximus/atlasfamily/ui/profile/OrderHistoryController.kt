/*
 * Feeds a paged list of past orders into rows, and each row reports taps on its order through
 * onOrderClicked. When the page yields no rows, a single empty-state row is added, and tapping it
 * calls onGoShoppingClicked.
 */
package pro.maximus.atlasfamily.ui.profile

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging.PagedListEpoxyController
import pro.maximus.atlasfamily.data.model.OrderHistory
import pro.maximus.atlasfamily.ui.profile.model.OrderHistoryEmptyModel_
import pro.maximus.atlasfamily.ui.profile.model.OrderHistoryModel_

class OrderHistoryController(
    private val onOrderClicked: (OrderHistory) -> Unit,
    private val onGoShoppingClicked: (Unit) -> Unit
) : PagedListEpoxyController<OrderHistory>() {


    /**
     * item is null while its page is not loaded; then the position becomes the id and a tap does
     * nothing.
     */
    override fun buildItemModel(currentPosition: Int, item: OrderHistory?): EpoxyModel<*> {
        return OrderHistoryModel_()
            .id(item?.id ?: currentPosition)
            .order(item)
            .onClick { model, parentView, clickedView, position ->
                model.order()?.let { onOrderClicked(it) }
            }
    }

    /**
     * The empty row is added before the real models, which are none in that case.
     */
    override fun addModels(models: List<EpoxyModel<*>>) {
        // Show a special model if the list is empty
        if (models.isEmpty()) {
            OrderHistoryEmptyModel_()
                .id("empty")
                .onClick { model, parentView, clickedView, position ->
                    onGoShoppingClicked(Unit)
                }
                .addTo(this)
        }

        super.addModels(models)
    }
}

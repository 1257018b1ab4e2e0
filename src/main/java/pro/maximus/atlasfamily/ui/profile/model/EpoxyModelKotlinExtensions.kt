/*
 * Builder-style helpers for an EpoxyController. Each one creates a fresh model, runs the caller's
 * block on it to set attributes, and then adds the model to this controller.
 */
package pro.maximus.atlasfamily.ui.profile.model

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.orderDetailedModel(modelInitializer: OrderDetailedModelBuilder.() -> Unit) {
    OrderDetailedModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.orderHistory(modelInitializer: OrderHistoryModelBuilder.() -> Unit) {
    OrderHistoryModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.orderHistoryEmpty(modelInitializer: OrderHistoryEmptyModelBuilder.() -> Unit) {
    OrderHistoryEmptyModel_().apply(modelInitializer).addTo(this)
}

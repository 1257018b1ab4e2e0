/*
 * Each helper creates the generated model, runs the caller's block to set its attributes, and only
 * then adds the model to the controller.
 */
package pro.maximus.atlasfamily.ui.about.model

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.placeDescription(modelInitializer: PlaceDescriptionModelBuilder.() -> Unit) {
    PlaceDescriptionModel_().apply { modelInitializer() }.addTo(this)
}

fun EpoxyController.events(modelInitializer: EventsModelBuilder.() -> Unit) {
    EventsModel_().apply { modelInitializer() }.addTo(this)
}

fun EpoxyController.placeInfo(modelInitializer: PlaceInfoModelBuilder.() -> Unit) {
    PlaceInfoModel_().apply { modelInitializer() }.addTo(this)
}

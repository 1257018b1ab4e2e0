/*
 * Lets an EpoxyController build each place model in a DSL block: the lambda configures a new
 * generated model, which is then added to the controller.
 */
package pro.maximus.atlasfamily.ui.place.model

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.place(modelInitializer: PlaceModelBuilder.() -> Unit) {
  PlaceModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.slider(modelInitializer: SliderModelBuilder.() -> Unit) {
  SliderModel_().apply(modelInitializer).addTo(this)
}

inline fun EpoxyController.textHeader(modelInitializer: TextHeaderModelBuilder.() -> Unit) {
  TextHeaderModel_().apply(modelInitializer).addTo(this)
}

/*
 * Configures a generated PlaceModel_ through a builder lambda and adds it to the controller.
 */
package pro.maximus.atlasfamily.ui.events.select_place_top_bar.model

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.place(
    modelInitializer: PlaceModelBuilder.() -> Unit
) {
    PlaceModel_().apply {
        modelInitializer(this)
    }.addTo(this)
}

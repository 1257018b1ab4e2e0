/*
 * Controller DSL helpers. Each one creates the generated model class, runs the caller's setup
 * block on it, and adds the model to this controller.
 */
package pro.maximus.atlasfamily.ui.events.model

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.emptyEvents(
        modelInitializer: EmptyEventsModelBuilder.() -> Unit
) {
    EmptyEventsModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.event(
        modelInitializer: EventModelBuilder.() -> Unit
) {
    EventModel_().apply(modelInitializer).addTo(this)
}

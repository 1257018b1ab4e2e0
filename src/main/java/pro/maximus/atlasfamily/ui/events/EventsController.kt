/*
 * Turns a plain list of events into Epoxy models, showing a single empty-state card when the list
 * has nothing in it.
 */
package pro.maximus.atlasfamily.ui.events

import com.airbnb.epoxy.TypedEpoxyController
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Event
import pro.maximus.atlasfamily.ui.events.model.EmptyEventsModel_
import pro.maximus.atlasfamily.ui.events.model.EventModel_

class EventsController(private val onEventClickListener: (Event) -> Unit) :
    TypedEpoxyController<List<Event>>() {

    override fun buildModels(data: List<Event>) {
        // An empty list yields exactly one model with the fixed id "empty", and the loop below
        // then adds nothing.
        if (data.isEmpty()) {
            EmptyEventsModel_()
                .id("empty")
                .string(App.getString(R.string.events_soon_will_be))
                .stringHeader(App.getString(R.string.no_current_events))
                .addTo(this)
        }

        for (event in data) {
            // Each event id becomes the model id, so two events sharing an id would give Epoxy
            // duplicate model ids.
            EventModel_()
                .id(event.id)
                .event(event)
                .onClick { _, _, _, _ -> onEventClickListener(event) }
                .addTo(this)
        }

    }
}

/*
 * Builds Epoxy models from a paged list of events, one EventModel_ per position, and adds an
 * empty-state model when there are no item models. Null items are loading placeholders and get
 * position-based ids.
 */
package pro.maximus.atlasfamily.ui.events

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging.PagedListEpoxyController
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Event
import pro.maximus.atlasfamily.ui.events.model.EmptyEventsModel_
import pro.maximus.atlasfamily.ui.events.model.EventModel_

class EventsPagedController(
    private val onEventClickListener: (Event) -> Unit
) : PagedListEpoxyController<Event>() {

    override fun addModels(models: List<EpoxyModel<*>>) {
        // With no item models, the empty card with id "empty" is added first, and super then adds
        // nothing more.
        if (models.isEmpty()) {
            EmptyEventsModel_()
                .id("empty")
                .addTo(this)
        }

        super.addModels(models)
    }

    override fun buildItemModel(currentPosition: Int, item: Event?): EpoxyModel<*> {
        // For example, a placeholder at position 5 gets id -5. Its click does nothing because
        // model.event() is null.
        return EventModel_()
            // Placeholders get a negative, position-based id
            .id(item?.id ?: -currentPosition)
            .event(item)
            .layout(R.layout.layout_event_item)
            .onClick { model, _, _, _ ->
                model.event()?.let { onEventClickListener(it) }
            }
    }
}

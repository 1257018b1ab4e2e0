/*
 * Builds the place screen as Epoxy models from two lists: a fixed text header, one PlaceModel per
 * place keyed by place.id, and then a slider that shows the events through one AdAdapter. Place
 * taps and event taps are forwarded to the two callbacks given to the constructor, and the slider
 * uses the shared view pool.
 */
package pro.maximus.atlasfamily.ui.place

import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.Typed2EpoxyController
import pro.maximus.atlasfamily.data.model.Event
import pro.maximus.atlasfamily.data.model.Place
import pro.maximus.atlasfamily.ui.place.model.PlaceModel_
import pro.maximus.atlasfamily.ui.place.model.SliderModel_
import pro.maximus.atlasfamily.ui.place.model.TextHeaderModel_

class PlaceController(
    private val pool: RecyclerView.RecycledViewPool,
    val onPlaceSelectListener: (Place) -> Unit,
    private val onEventClicked: (Event) -> Unit
) : Typed2EpoxyController<List<Place>, List<Event>>() {

    /**
     * Created on first use and kept across rebuilds. Each buildModels call refills it with the
     * current events and replaces its listener.
     */
    private val adapter by lazy { AdAdapter() }

    override fun buildModels(data: List<Place>, events: List<Event>) {
        TextHeaderModel_()
                .id("text")
                .addTo(this)

        for (place in data) {
            // Each tap reads the place back from the clicked model, and when it is null
            // onPlaceSelectListener is not called.
            PlaceModel_()
                    .id(place.id)
                    .place(place)
                    .onClick { model, _, _, _ ->
                        model.place()?.let { onPlaceSelectListener.invoke(it) }
                    }
                    .addTo(this)
        }
        SliderModel_()
            .id("slider")
            .adapter(
                adapter.apply {
                    addEvents(events)
                    setListener(object : AdAdapter.OnAdAdapterListener {
                        override fun onAdClicked(event: Event) {
                            onEventClicked.invoke(event)
                        }
                    })
                }
            )
            .eventsSize(events.size)
            .pool(pool)
            .addTo(this)

    }
}

/*
 * Builds the screen list for one PlaceInformation: three full-width header rows (place details
 * with call, map and social buttons, the description, and a show-all-events button), then one row
 * per event. Each click is passed to a constructor callback, so the controller keeps no state of
 * its own.
 */
package pro.maximus.atlasfamily.ui.about

import com.airbnb.epoxy.TypedEpoxyController
import pro.maximus.atlasfamily.data.model.Event
import pro.maximus.atlasfamily.data.model.PlaceInformation
import pro.maximus.atlasfamily.ui.about.model.events
import pro.maximus.atlasfamily.ui.about.model.placeDescription
import pro.maximus.atlasfamily.ui.about.model.placeInfo
import pro.maximus.atlasfamily.ui.events.model.EventModel_

class PlaceInfoController(
    private val onEventClickListener: ((Event) -> (Unit)),
    private val onShowAllEventsClick: (() -> (Unit)),
    private val onCallClick: (() -> (Unit)),
    private val onShowOnMapClick: (() -> (Unit)),
    private val onFbClick: (() -> (Unit)),
    private val onInstagramClick: (() -> (Unit))
) : TypedEpoxyController<PlaceInformation>() {

    /**
     * Epoxy calls this on each setData, and models are added in this order, which is the order on
     * screen.
     */
    override fun buildModels(data: PlaceInformation) {

        placeInfo {
            this.spanSizeOverride { _, _, _ -> 2 }
            id("place_info")
            onCallClick { _, _, _, _ -> onCallClick.invoke() }
            onShowOnMapClick { _, _, _, _ -> onShowOnMapClick.invoke()  }
            placeInfo(data)
            onFbClick { _, _, _, _ -> onFbClick.invoke()  }
            onInstagramClick { _, _, _, _ -> onInstagramClick.invoke()  }
        }

        placeDescription {
            this.spanSizeOverride { _, _, _ -> 2 }
            id("description")
            placeInfo(data)
        }

        events {
            this.spanSizeOverride { _, _, _ -> 2 }
            id("events")
            onClick { _, _, _, _ -> onShowAllEventsClick.invoke()  }
        }


        // Event rows take span 1 while the headers take 2, so each event gets half their width.
        // Ids come from the events, so rows keep matching the same event across rebuilds.
        data.events.forEach { event ->
            EventModel_().apply {
                spanSizeOverride { _, _, _ -> 1 }
                id(event.id)
                event(event)
                onClick { _, _, _, _ -> onEventClickListener.invoke(event) }
            }.addTo(this)
        }
    }
}

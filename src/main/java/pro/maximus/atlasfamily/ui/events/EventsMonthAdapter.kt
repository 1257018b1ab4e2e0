/*
 * Shows twelve month pages side by side, each page an EpoxyRecyclerView driven by its own
 * EventsPagedController. Every page reads the one shared pagedList, and all pages share a single
 * recycled view pool. Submitting a list stores it and asks the outer RecyclerView to rebind some
 * or all pages, and each rebind passes that list on to the page's controller.
 */
package pro.maximus.atlasfamily.ui.events

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Event
import timber.log.Timber

class EventsMonthAdapter(
    private val pool: RecyclerView.RecycledViewPool,
    val listener: onEventsMonthAdapterListener
) : RecyclerView.Adapter<EventsMonthAdapter.Holder>() {

    /**
     * One list for every page, so each month page shows the same events.
     */
    var pagedList: PagedList<Event>? = null
    private var eventsList = ArrayList<Event>()

    interface onEventsMonthAdapterListener {
        fun onEventClicked()
    }

    fun addEvents(list: List<Event>) {
        eventsList.addAll(list)
    }

    fun submitList(pagedList: PagedList<Event>?) {
        Timber.d("submitList, pagedList")
        this.pagedList = pagedList
        // Rebinds all twelve pages, so each page's controller gets the new list.
        notifyDataSetChanged()
    }

    fun submitList(pagedList: PagedList<Event>?, itemNum: Int) {
        Timber.d("submitList, pagedList")
        this.pagedList = pagedList
        // Only the page at itemNum is rebound now, and other pages keep their earlier list until
        // they are bound again.
        notifyItemChanged(itemNum)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.layout_event_month, parent, false)

        return Holder(view, pool)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The position is ignored, so every page gets the same pagedList.
        holder.controller.submitList(pagedList)
    }

    // One page per month
    override fun getItemCount(): Int {
        return 12
    }

    inner class Holder(view: View, pool: RecyclerView.RecycledViewPool)
        : RecyclerView.ViewHolder(view) {

        val recyclerView: EpoxyRecyclerView = view as EpoxyRecyclerView
        /**
         * The clicked Event is dropped here, and the listener is only told that some event was
         * clicked.
         */
        var controller: EventsPagedController = EventsPagedController { _ ->
            listener.onEventClicked()
        }

        init {
            recyclerView.setHasFixedSize(true)
            // With the shared pool, item views recycled on one month page can be reused on
            // another.
            recyclerView.setRecycledViewPool(pool)
            recyclerView.setController(controller)
        }
    }
}

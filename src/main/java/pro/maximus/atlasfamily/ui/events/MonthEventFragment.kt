/*
 * Shows one page of a paged event list: the page index passed at creation picks a filter on the
 * events view model, whose state drives a loading indicator and feeds the list into an Epoxy
 * controller. The index must be read from the arguments before setUi runs, since setUi applies the
 * filter from it, and clicks on list items are forwarded to whatever listener was set through
 * setListener.
 */
package pro.maximus.atlasfamily.ui.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.airbnb.epoxy.EpoxyRecyclerView
import org.koin.androidx.viewmodel.ext.android.viewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Event
import pro.maximus.atlasfamily.util.disableUi
import pro.maximus.atlasfamily.util.enableUi
import timber.log.Timber

class MonthEventFragment : Fragment() {

    /**
     * Zero-based page index that stays 0 when no POS argument was given, so such a page gets
     * filter 1.
     */
    var pos = 0

    private val eventsVM: AllEventsVM by viewModel()

    private var listener: OnMonthEventListener? = null

    interface OnMonthEventListener {
        fun onEventClick(event: Event)
    }

    /**
     * Built on first use in setUi; a click that arrives while no listener is set is dropped.
     */
    private val controller: EventsPagedController by lazy {
        EventsPagedController { event ->
            listener?.onEventClick(event)
        }
    }

    fun setListener(list: OnMonthEventListener) {
        listener = list
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_month_events, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            pos = it.getInt("POS", 0)
        }

        setUi()

        // Observed with the view lifecycle so updates stop once the view is destroyed; the list is
        // submitted on every emission, whether loading or not.
        eventsVM.state.observe(viewLifecycleOwner, {
            Timber.d("it.events.size: ${it.events?.size}, it.events: ${it.events}")
            if (it.isLoading) {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                disableUi()
            } else {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                enableUi()
            }
            controller.submitList(it.events)
        })

    }

    fun setUi() {
        requireView().findViewById<EpoxyRecyclerView>(R.id.rvEvents).setController(controller)
        // pos is zero-based, the filter expects a one-based value
        eventsVM.applyFilter(pos + 1)
    }
    companion object {
        @JvmStatic
        fun newInstance(pos: Int?) =
            MonthEventFragment().apply {
                arguments = Bundle().apply {
                    pos?.let {
                        putInt("POS", it)
                    }
                }
            }
    }

}

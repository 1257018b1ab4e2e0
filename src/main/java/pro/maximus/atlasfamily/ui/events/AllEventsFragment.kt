/*
 * Shows events as twelve month tabs, each a MonthEventFragment, and opens one event's screen when
 * a tab reports a click. After the view is inflated, setUI offsets the toolbar by the status bar
 * inset, wires the back button and builds the tabs, which needs the inflated viewPager and
 * tablayout. Each month fragment gets this fragment as its listener, so its clicks come back to
 * onEventClick.
 */
package pro.maximus.atlasfamily.ui.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_all_events.view.*
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Event
import pro.maximus.atlasfamily.ui.main.MainActivity
import pro.maximus.atlasfamily.util.navigateSafe

class AllEventsFragment : Fragment(), MonthEventFragment.OnMonthEventListener {
    override fun onEventClick(event: Event) {
        val bundle = Bundle().apply { putInt("EVENT_ID", event.id) }
        // The event is passed on only by its id, under the "EVENT_ID" key.
        findNavController().navigateSafe(R.id.action_allEventsFragment_to_oneEventFragment, bundle)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_all_events, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUI()
    }

    private fun setUI() {
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { _, insets ->
            val toolbarLayoutParams = requireView().toolbar_content.layoutParams as Toolbar.LayoutParams
            toolbarLayoutParams.topMargin = insets.systemWindowInsetTop
            requireView().toolbar_content.requestLayout()
            // Consuming the insets stops child views from applying the same top inset again.
            insets.consumeSystemWindowInsets()
        }
        // Asks for a fresh inset pass so the listener runs even if insets were already dispatched
        // before it was set.
        ViewCompat.requestApplyInsets(requireView())

        requireView().btn_back.setOnClickListener { findNavController().popBackStack() }
        setupTabs()
    }

    private fun setupTabs() {
        val vpAdapter = VPAdapter(childFragmentManager)
        // "LLLL" gives the stand-alone full month name, for example the nominative form in
        // languages that inflect month names.
        val format = SimpleDateFormat("LLLL", Locale.getDefault())
        val calendar = Calendar.getInstance(Locale.getDefault())
        var currMonth = calendar.get(Calendar.MONTH)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // One tab per month, starting from the current one
        var i = 0
        while (i < 12) {
            val fragment = MonthEventFragment.newInstance(currMonth)
            fragment.setListener(this)
            // Only the month field is changed, on the 1st of the month, so no month rolls forward
            // into the next one's name.
            calendar.set(Calendar.MONTH, currMonth)
            val monthStr = format.format(Date(calendar.timeInMillis))
            vpAdapter.addFragment(fragment, monthStr.capitalize())
            // Wraps December (11) to January (0): starting in October (9), the tabs run October,
            // November, December, January and on to September.
            if (currMonth == 11) currMonth = 0 else currMonth++
            i++
        }
        requireView().viewPager.adapter = vpAdapter
        requireView().tablayout.setupWithViewPager(requireView().viewPager)
    }

    override fun onResume() {
        super.onResume()

        (activity as? MainActivity)?.let { it.hideBottomView() }
    }
}

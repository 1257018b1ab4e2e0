/*
 * Shows a full-width ViewPager2 of AdAdapter pages with a TabLayout beneath it. bind shares the
 * given view pool with the pager's inner RecyclerView, scrolls back to the saved page, and sets
 * the adapter. It also attaches a new tab mediator. unbind stores the current page, detaches the
 * mediator and clears the adapter, so each bind must be followed by unbind before the next bind.
 */
package pro.maximus.atlasfamily.ui.place.model

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.ui.place.AdAdapter

@EpoxyModelClass
abstract class SliderModel : EpoxyModelWithHolder<SliderModel.Holder>() {

    @EpoxyAttribute
    var onClick: View.OnClickListener? = null

    // Pager position saved on unbind and restored on the next bind
    private var currentItem: Int = 0

    @EpoxyAttribute
    var eventsSize: Int? = null

    @EpoxyAttribute
    var adapter: AdAdapter? = null

    @EpoxyAttribute
    var pool: RecyclerView.RecycledViewPool? = null

    /**
     * Holds the mediator made in bind so that unbind can detach it.
     */
    var tabMediator: TabLayoutMediator? = null

    /**
     * Fills every column, so the pager spans the whole grid row.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return totalSpanCount
    }

    override fun bind(holder: Holder) {
        // ViewPager2 keeps its pages in a RecyclerView child; if the first child is not one, the
        // cast gives null, and pool, overscroll and position are skipped.
        val recyclerView = holder.slider.children.firstOrNull() as? RecyclerView
        recyclerView?.apply {
            setRecycledViewPool(pool)
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            // Restores the page saved in unbind, for example 2 if the user had left the pager on
            // its third page.
            scrollToPosition(currentItem)
        }

        holder.slider.adapter = adapter

        // Tabs are only visible when there are at least two events.
        if (eventsSize != null && eventsSize!! > 1)
            holder.tabs.visibility = View.VISIBLE
        else holder.tabs.visibility = View.GONE

        // The empty configuration lambda gives the tabs no text or icon, so they only mark which
        // page is shown; passing true lets the tabs follow the pager's current page as it scrolls.
        tabMediator = TabLayoutMediator(holder.tabs, holder.slider, true) { _, _ -> }
        tabMediator?.attach()

    }


    override fun unbind(holder: Holder) {
        super.unbind(holder)
        currentItem = holder.slider.currentItem
        tabMediator?.detach()
        // Clearing the adapter releases it from this pager, so the adapter instance can be set on
        // a pager bound later.
        holder.slider.adapter = null
    }

    class Holder : EpoxyHolder() {
        lateinit var tvTitle: TextView
        lateinit var slider: ViewPager2
        lateinit var tabs: TabLayout

        override fun bindView(itemView: View) {
            slider = itemView.findViewById(R.id.rv_slider)
            tabs = itemView.findViewById(R.id.tab)
        }
    }
}

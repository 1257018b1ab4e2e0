/*
 * Shows one past order: a divider-separated list of its items, the total price, and a label that
 * mentions bonuses when a bonus discount was applied. The order arrives as an OrderHistory under
 * the "ORDER" argument key. Without that argument, the list stays empty and the texts keep their
 * layout defaults. The back button pops this screen off the navigation stack.
 */
package pro.maximus.atlasfamily.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import kotlinx.android.synthetic.main.fragment_detailed_order.view.*
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.OrderHistory

class DetailedOrderFragment : Fragment() {

    /**
     * Created on first use in setUi and kept for the fragment's lifetime, so a recreated view
     * reattaches the same controller.
     */
    private val controller: DetailedOrderController by lazy {
        DetailedOrderController()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_detailed_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUi()
    }
    fun setUi() {
        requireView().rvContent.setController(controller)
        val dividerItemDecoration =
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(
            context!!,
            R.drawable.rv_order_detailed_divider
        )
        dividerItemDecoration.setDrawable(drawable!!)
        requireView().rvContent.addItemDecoration(dividerItemDecoration)
        requireView().btn_back.setOnClickListener { findNavController().popBackStack() }

        val extras = arguments
        if (extras != null) {
            // A missing key skips the whole block, while a value of another type makes the cast
            // below throw.
            val order = extras.get("ORDER")
            order?.let {
                val orderHistory = it as OrderHistory
                // Example: "" or "0.00" picks the plain total label, while "12.50" picks the
                // bonuses label.
                if (orderHistory.bonus_discount_uah.isNotEmpty() && orderHistory.bonus_discount_uah != "0.00") {
                    requireView().tvTotSumm.text = getString(R.string.total_summ_with_bonuses_is)
                } else {
                    requireView().tvTotSumm.text = getString(R.string.total_summ_is)
                }
                requireView().tvTotalPrice.text = orderHistory.orderTotalSumm
                // The rows come straight from the order's item list, with no copying or sorting.
                controller.setData(orderHistory.items)
            }
        }
    }

}

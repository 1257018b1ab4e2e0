/*
 * Lists the user's past orders from OrderHistoryVM as a paged list and reacts to its loading flag
 * by showing a progress bar and disabling input. Tapping an order packs it as a parcelable under
 * "ORDER" and navigates to the order status screen, while the empty-state button closes the
 * hosting activity. The observer is registered before setUi attaches the controller, yet LiveData
 * only delivers once the view is started, so rows never arrive before the controller is attached.
 */
package pro.maximus.atlasfamily.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import kotlinx.android.synthetic.main.fragment_order_history.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.util.disableUi
import pro.maximus.atlasfamily.util.enableUi
import pro.maximus.atlasfamily.util.navigateSafe

class OrderHistoryFragment : Fragment() {
    private val vm: OrderHistoryVM by viewModel()

    private val controller: OrderHistoryController by lazy {
        OrderHistoryController(
            {
                val bundle = Bundle()
                // The key must match the one the receiving screen reads back.
                bundle.putParcelable("ORDER", it)
                findNavController().navigateSafe(
                    R.id.action_orderHistoryFragment_to_orderStatusFragment,
                    bundle
                )
            }, { requireActivity().finish() })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vm.state.observe(viewLifecycleOwner, Observer { state ->
            state.orderHistoryList?.let { items ->
                controller.submitList(items)
            }
            if (state.loading) {
                requireView().progressBar.visibility = View.VISIBLE
                // Input stays disabled until a later state clears the loading flag.
                disableUi()
            } else {
                requireView().progressBar.visibility = View.GONE
                enableUi()
            }
        })
        setUi()
    }

    fun setUi() {
        requireView().btn_back.setOnClickListener { findNavController().popBackStack() }
        requireView().rv_content.setController(controller)
    }
}

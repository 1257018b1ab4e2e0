/*
 * Shows the payment outcome of one order received in the fragment arguments under "ORDER". Its
 * transaction status selects an animation and one of three view groups, and a button passes the
 * same order on to the detailed order screen. Setup starts from onViewCreated because every lookup
 * goes through view, which is null before then.
 */
package pro.maximus.atlasfamily.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieAnimationView
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.OrderHistory
import pro.maximus.atlasfamily.util.getOrderDateStringFromTime
import pro.maximus.atlasfamily.util.navigateSafe
import timber.log.Timber

class OrderStatusFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_order_status, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUi()

    }

    fun setUi() {
        view?.findViewById<ImageButton>(R.id.btn_back)?.setOnClickListener {
            findNavController().popBackStack()
        }

        // With no "ORDER" argument nothing is configured and the layout keeps its defaults; a
        // value that is not an OrderHistory makes the cast throw.
        arguments?.get("ORDER")?.let {
            setOrderConfig(it as OrderHistory)
        }

    }

    private fun setOrderConfig(order: OrderHistory) {
        view?.findViewById<TextView>(R.id.tvToolbarTitle)?.text = order.orderTitle

        // Only the exact strings "Approved" and "InProcessing" are matched; any other status,
        // whatever its case, shows the failed state.
        when(order.transactionStatus) {
            "Approved" -> setPaymentSuccess(order.code, order.creared_at)
            "InProcessing" -> setPaymentProcess()
            else -> setPaymentFailed()
        }

        view?.findViewById<AppCompatButton>(R.id.btnOrderDetails)?.setOnClickListener {
            Timber.d("ORDER: $order")
            // Forwards the order under the same "ORDER" key that this fragment reads its own
            // argument from.
            val bundle = Bundle().apply {
                putParcelable("ORDER", order)
            }
            findNavController().navigateSafe(R.id.action_orderStatusFragment_to_detailedOrderFragment, bundle)
        }

    }

    /**
     * Loads a named Lottie asset, starts it and shows the view, then reveals the success group;
     * the other status setters follow the same sequence with their own asset and group.
     */
    private fun setPaymentSuccess(code: String, createdAt: Long?) {
        view?.findViewById<LottieAnimationView>(R.id.paymentAnim)
            ?.setAnimation("payment_success.json")

        view?.findViewById<LottieAnimationView>(R.id.paymentAnim)
            ?.playAnimation()

        view?.findViewById<LottieAnimationView>(R.id.paymentAnim)
            ?.visibility = View.VISIBLE

        // A four-character code is split in half, so "1234" shows as "12 34"; codes of any other
        // length are shown unchanged.
        var formattedCode = code
        if (code.length == 4) {
            formattedCode = code.substring(0, 2) + " " + code.substring(2)
        }
        view?.findViewById<TextView>(R.id.tvCode)?.text = formattedCode

        // With no creation time the date view keeps its layout text.
        createdAt?.let {
            view?.findViewById<TextView>(R.id.tvOrderDate)?.text = getOrderDateStringFromTime(it)
        }

        view?.findViewById<Group>(R.id.groupPaymentSuccess)?.visibility = View.VISIBLE
    }

    fun setPaymentFailed() {
        view?.findViewById<LottieAnimationView>(R.id.paymentAnim)
            ?.setAnimation("payment_failed.json")

        view?.findViewById<LottieAnimationView>(R.id.paymentAnim)
            ?.playAnimation()

        view?.findViewById<LottieAnimationView>(R.id.paymentAnim)
            ?.visibility = View.VISIBLE

        view?.findViewById<Group>(R.id.groupPaymentFailed)?.visibility = View.VISIBLE
    }

    fun setPaymentProcess() {
        view?.findViewById<LottieAnimationView>(R.id.paymentAnim)
            ?.setAnimation("process.json")

        view?.findViewById<LottieAnimationView>(R.id.paymentAnim)
            ?.playAnimation()

        view?.findViewById<LottieAnimationView>(R.id.paymentAnim)
            ?.visibility = View.VISIBLE

        view?.findViewById<Group>(R.id.groupPaymentProcess)?.visibility = View.VISIBLE
    }

    /**
     * Stops the payment animation as the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        view?.findViewById<LottieAnimationView>(R.id.paymentAnim)?.cancelAnimation()
    }
}

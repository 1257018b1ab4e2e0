/*
 * Shows the shopping cart and keeps it in step with CartVM. onViewCreated observes the view
 * model's state, which sets the loader, bonus points, points field, changed items, empty or filled
 * layout, sums and toasts, and opens the payment screen when HTML arrives; then setUi wires the
 * listeners. User actions such as the bonus switch, points input, quantity buttons, removal and
 * pay go to the view model, and their effect mostly comes back through that observer. The adapter
 * cast in the observer relies on setUi having installed an RVCartItemAdapter.
 */
package pro.maximus.atlasfamily.ui.menu

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton

import org.koin.androidx.viewmodel.ext.android.viewModel

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.ui.main.MainActivity
import pro.maximus.atlasfamily.util.hideKeyboard
import pro.maximus.atlasfamily.util.navigateSafe
import pro.maximus.atlasfamily.util.setTwoDigitsFormat

import timber.log.Timber

import vn.luongvo.widget.iosswitchview.SwitchView

class CartFragment : Fragment() {

    /**
     * The view model is obtained through Koin's viewModel delegate, scoped to this fragment.
     */
    private val vm: CartVM by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vm.state.observe(viewLifecycleOwner, Observer { state ->
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = if (state.isLoading) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.tvUserPoints).text = getString(R.string.you_have_points, state.bonusesToUse)
            Timber.d("useBonusesCnt: ${state.useBonusesCnt}")
            // The field is rewritten only when its text differs from the state and the state is
            // not -1, which is taken to mean leave the field alone. For example, field "50" with
            // state 50 is untouched, while state 30 replaces it.
            if (requireView().findViewById<EditText>(R.id.tvPointsReadyToUseCnt).text.toString() != state.useBonusesCnt.toString() && state.useBonusesCnt != -1) {
                Timber.d("Need to change tvPointsReadyToUseCnt")
                // Clearing then appending fires the TextWatcher twice: first with empty text,
                // which it reports as "0", then with the new number.
                requireView().findViewById<EditText>(R.id.tvPointsReadyToUseCnt).setText("")
                requireView().findViewById<EditText>(R.id.tvPointsReadyToUseCnt).append(state.useBonusesCnt.toString())
            }

            state.cartItemToChange?.let {
                // Only the one changed item is updated in the adapter; the list is not reloaded.
                requireView().findViewById<RecyclerView>(R.id.rv_content).adapter.let { adapter -> (adapter as RVCartItemAdapter).changeCartItem(it) }
            }
            if (state.isCartEmpty) {
                setCartEmptyView(true)
            } else {
                setCartEmptyView(false)
            }
            // Both sums are formatted by setTwoDigitsFormat and followed by the hryvnia sign.
            requireView().findViewById<TextView>(R.id.tvSumm).text = state.orderSumm.setTwoDigitsFormat() + " ₴"
            requireView().findViewById<TextView>(R.id.tvTotalPrice).text = state.totalForPay.setTwoDigitsFormat() + " ₴"

            // A toast appears for every emitted state that carries a message.
            state.message?.let { Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show() }

            state.htmlString?.let { htmlString ->
                val bundle = Bundle()
                bundle.putString("HTML", htmlString)
                state.orderRequest?.let {
                    bundle.putParcelable("ORDER_REQUEST", it)
                }
                // The HTML and, if present, the order request are passed to the payment screen in
                // the bundle under "HTML" and "ORDER_REQUEST".
                findNavController().navigateSafe(R.id.action_cartFragment_to_paymentFragment, bundle)
                // Called after navigating because a later state that still held the HTML would
                // trigger navigation again.
                vm.nullHtml()
            }
        })
        setUi()
    }

    /**
     * Toggles the two layout groups; the Lottie animation plays only while empty and is cancelled,
     * if running, once items exist.
     */
    private fun setCartEmptyView(isEmpty: Boolean) {
        if (isEmpty) {
            requireView().findViewById<Group>(R.id.emptyCartGroup).visibility = View.VISIBLE
            requireView().findViewById<Group>(R.id.notEmptyCartGroup).visibility = View.GONE
            requireView().findViewById<LottieAnimationView>(R.id.animation_view).playAnimation()
        } else {
            requireView().findViewById<Group>(R.id.emptyCartGroup).visibility = View.GONE
            requireView().findViewById<Group>(R.id.notEmptyCartGroup).visibility = View.VISIBLE
            if (requireView().findViewById<LottieAnimationView>(R.id.animation_view).isAnimating) requireView().findViewById<LottieAnimationView>(R.id.animation_view).cancelAnimation()
        }
    }

    fun setUi() {

        // Отступ тулбара под системные окна
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { _, insets ->
            requireView().findViewById<RelativeLayout>(R.id.toolbar_content).apply {
                (this.layoutParams as Toolbar.LayoutParams).topMargin = insets.systemWindowInsetTop
                // The new top margin equals the system window top inset, and requestLayout makes
                // the changed margin take effect.
                requestLayout()
            }
            // Insets are consumed here so the toolbar margin is the only place they are applied.
            insets.consumeSystemWindowInsets()
        }
        // Forces the listener to run now instead of waiting for the next inset change.
        ViewCompat.requestApplyInsets(requireView())

        // Нажатие назад на тулбаре
        requireView().findViewById<ImageButton>(R.id.btn_back).setOnClickListener {
            findNavController().popBackStack()
        }

        // Бонусы
        requireView().findViewById<SwitchView>(R.id.switchview).setOnCheckedChangeListener { view, isChecked ->
            requireView().findViewById<Group>(R.id.inputGroup).visibility = if (isChecked) View.VISIBLE else View.GONE
            // The input group's visibility follows the switch, and the view model is told of the
            // change.
            vm.setUseBonuses(isChecked)
        }
        requireView().findViewById<EditText>(R.id.tvPointsReadyToUseCnt).setOnEditorActionListener { v, actionId, event ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard()
                // Returning true consumes the Done action; any other action returns false so the
                // default handling still runs.
                v.clearFocus()
                true
            } else false
        }
        requireView().findViewById<EditText>(R.id.tvPointsReadyToUseCnt).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // An empty field is reported as "0" rather than an empty string. Any other text is
                // passed through unchecked.
                if (p0.toString().isNotEmpty()) {
                    Timber.d("afterTextChanged, p0: $p0, p0.toString().toIntOrNull(): ${p0.toString().toIntOrNull()}")
                    vm.setUseBonusesCnt(p0.toString())
                } else vm.setUseBonusesCnt("0")
            }
        })

        // Содержимое корзины
        requireView().findViewById<RecyclerView>(R.id.rv_content).adapter = RVCartItemAdapter(
            {},
            { vm.changeCartItem(it, it.qnt + 1) },
            { vm.changeCartItem(it, it.qnt - 1) },
            {
                // Removal updates both the view model and the adapter directly, whereas quantity
                // changes reach the list only through cartItemToChange in a later state.
                vm.removeCartItem(it)
                requireView().findViewById<RecyclerView>(R.id.rv_content).adapter.let { adapter -> (adapter as RVCartItemAdapter).removeCartItem(it) }
            }
        )

        // The full cart is loaded into the adapter once here; later changes arrive item by item.
        requireView().findViewById<RecyclerView>(R.id.rv_content).adapter.let { (it as RVCartItemAdapter).addCartList(vm.getAllCart()) }

        requireView().findViewById<MaterialButton>(R.id.btnPay).setOnClickListener {
            // The payment screen opens only when a later state carries htmlString.
            vm.makeOrder()
        }

        requireView().findViewById<AppCompatButton>(R.id.btnGoShopping).setOnClickListener {
            // On the empty cart view this button leaves the screen, like the back button.
            findNavController().popBackStack()
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            (it as? MainActivity)?.run {
                // The bottom view is hidden only when the host is MainActivity; nothing in this
                // class shows it again.
                hideBottomView()
            }
        }
    }
}

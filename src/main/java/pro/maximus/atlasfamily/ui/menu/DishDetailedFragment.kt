/*
 * Shows one dish passed in the arguments under "DISH": an Epoxy list fed by DishController, a
 * price label, and an add-to-cart button. A cart-count badge follows cartCnt in the
 * activity-shared MainActivityVM, and checkCartCnt is called on resume and after adding to refresh
 * it. The cart button and the add button both check mainVM.actualUser, and a null user opens
 * AuthActivity instead. After adding, a popup can forward to the cart by reusing the cart button's
 * click handler.
 */
package pro.maximus.atlasfamily.ui.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.airbnb.epoxy.EpoxyRecyclerView

import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Dish
import pro.maximus.atlasfamily.ui.auth.AuthActivity
import pro.maximus.atlasfamily.ui.main.MainActivity
import pro.maximus.atlasfamily.ui.main.MainActivityVM
import pro.maximus.atlasfamily.ui.popups.PopUpAddedToCart
import pro.maximus.atlasfamily.util.addToCart
import pro.maximus.atlasfamily.util.isDishInCart
import pro.maximus.atlasfamily.util.navigateSafe
import pro.maximus.atlasfamily.util.setTwoDigitsFormat

import timber.log.Timber

class DishDetailedFragment : Fragment() {

    private val controller: DishController by lazy { DishController() }
    /**
     * Scoped to the activity, so the cart count and the current user are the same instances other
     * screens of that activity see.
     */
    private val mainVM: MainActivityVM by sharedViewModel<MainActivityVM>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dish_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so callbacks stop when the view is destroyed, which keeps
        // the requireView calls inside valid.
        mainVM.cartCnt.observe(viewLifecycleOwner, object :
            Observer<Int> { override fun onChanged(integer: Int) {
                // Any positive count shows the badge (3 shows "3"), while zero or a negative value
                // hides it with GONE, so it takes no space.
                when (integer) {
                    in 1..Int.MAX_VALUE -> {
                        //show cnt
                        requireView().findViewById<TextView>(R.id.tvShoppingCnt).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvShoppingCnt).text = integer.toString()
                    }
                    else -> {
                        //hide cnt
                        requireView().findViewById<TextView>(R.id.tvShoppingCnt).visibility = View.GONE
                    }
                }

            }
        })
        setUi()
    }

    private fun setUi() {
        // Moves the toolbar content below the status bar: a 24px top inset becomes a 24px
        // topMargin. The cast requires toolbar_content to sit directly in a Toolbar, and the
        // insets are consumed afterwards.
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { view, insets ->
            (requireView().findViewById<RelativeLayout>(R.id.toolbar_content).layoutParams as Toolbar.LayoutParams).topMargin =
                insets.systemWindowInsetTop
            requireView().findViewById<RelativeLayout>(R.id.toolbar_content).requestLayout()
            insets.consumeSystemWindowInsets()
        }
        // Asks for insets to be dispatched again, so the listener runs even if they were delivered
        // before it was set.
        ViewCompat.requestApplyInsets(requireView())


        requireView().findViewById<EpoxyRecyclerView>(R.id.rv_content).setHasFixedSize(true)
        requireView().findViewById<EpoxyRecyclerView>(R.id.rv_content).setController(controller)
        requireView().findViewById<ImageButton>(R.id.btn_back).setOnClickListener { findNavController().popBackStack() }
        requireView().findViewById<ImageButton>(R.id.btn_shopping).setOnClickListener {
            if (mainVM.actualUser.value != null) {
                findNavController().navigateSafe( R.id.action_dishFragment_to_cartFragment)
            } else {
                requireActivity().startActivity<AuthActivity>()
            }

        }

        //setup tovar
        arguments?.getParcelable<Dish>("DISH")?.let {
            Timber.d("isDishInCart(it): ${isDishInCart(it)}, Dish: $it")
            // Hands the dish to the controller, which builds the list rows.
            controller.setData(it)
            // Formats the price with setTwoDigitsFormat and appends the hryvnia sign.
            requireView().findViewById<TextView>(R.id.tvPrice).text = "${it.profit_price.setTwoDigitsFormat()} \u20B4"
            // A dish already in the cart leaves the button disabled, so it cannot be added twice
            // from this screen.
            requireView().findViewById<AppCompatButton>(R.id.btnAddToCart).isEnabled = !isDishInCart(it)
        }
        //setup toolbar
        arguments?.getString("CATEGORY_TITLE", "")?.let {
            // A missing title falls back to an empty string, which clears the toolbar text.
            requireView().findViewById<TextView>(R.id.tvToolbarTitle).text = it
        }
        requireView().findViewById<AppCompatButton>(R.id.btnAddToCart).setOnClickListener {
            if (mainVM.actualUser.value != null) {
                // Reads the dish from the arguments again; if the key is absent, the click does
                // nothing.
                arguments?.getParcelable<Dish>("DISH")?.let {
                    addToCart(it)
                    requireView().findViewById<AppCompatButton>(R.id.btnAddToCart).isEnabled = false
                    // Refreshing the count makes the cartCnt observer update the badge.
                    mainVM.checkCartCnt()
                    showPopUp()
                }
            } else {
                requireActivity().startActivity<AuthActivity>()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.hideBottomView()
        // Runs on every return to this screen, so the badge reflects cart changes made elsewhere.
        mainVM.checkCartCnt()
    }

    fun showPopUp() {
        val dlg = PopUpAddedToCart()
        dlg.setPopUpListener(object : PopUpAddedToCart.OnPopUpListener {
            override fun onContinueShoppingClicked() {
                dlg.dismiss()
            }

            override fun onGoPaymentClicked() {
                dlg.dismiss()
                // Reuses the cart button's handler, so the login check and the navigation stay in
                // one place.
                requireView().findViewById<ImageButton>(R.id.btn_shopping).performClick()
            }
        })
        // Uses the child manager, tying the dialog to this fragment's lifecycle.
        dlg.show(childFragmentManager, "pop_up")
    }
}

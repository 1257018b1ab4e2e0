/*
 * A confirmation dialog with two buttons, each of which reports its press to the one listener
 * given through setPopUpListener. The listener has to be set before the user taps, because the
 * dialog keeps no other state and does nothing on its own.
 */
package pro.maximus.atlasfamily.ui.popups

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import pro.maximus.atlasfamily.R

/**
 * Shown after a dish is added to the cart: continue shopping or go to payment.
 */
class PopUpAddedToCart : DialogFragment() {

    interface OnPopUpListener {
        fun onContinueShoppingClicked()
        fun onGoPaymentClicked()
    }

    /**
     * This stays null until setPopUpListener is called, and while it is null a tap on either
     * button does nothing.
     */
    private var listener: OnPopUpListener? = null

    fun setPopUpListener(list: OnPopUpListener) {
        listener = list
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The window background is made transparent so that only the inflated layout's own shapes
        // show, not the dialog's default frame. The dialog already exists here, because a
        // DialogFragment creates it before it asks for the view.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.pop_up_added_to_cart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both buttons only notify; the listener dismisses the dialog.
        requireView().findViewById<AppCompatButton>(R.id.btnContinueShopping).setOnClickListener {
            listener?.onContinueShoppingClicked()
        }
        requireView().findViewById<AppCompatButton>(R.id.btnGoPayment).setOnClickListener {
            listener?.onGoPaymentClicked()
        }
    }
}

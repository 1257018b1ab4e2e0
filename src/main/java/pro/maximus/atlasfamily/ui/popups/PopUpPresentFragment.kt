/*
 * Shows a result dialog that is either a gift message or an error, chosen by the ERROR flag that
 * newInstance stores alongside the body text. onViewCreated sets the title, button label and gift
 * image from that flag and the body from TEXT. The OK button reports to the listener set by
 * setPopUpListener.
 */
package pro.maximus.atlasfamily.ui.popups

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import kotlin.jvm.JvmStatic
import pro.maximus.atlasfamily.R

class PopUpPresentFragment : DialogFragment() {

    interface OnPopUpListener {
        fun onOkClicked()
    }

    private var listener: OnPopUpListener? = null

    fun setPopUpListener(list: OnPopUpListener) {
        listener = list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.pop_up_present_fragment, container, false)
    }

    companion object {
        @JvmStatic
        fun newInstance(text: String, isError: Boolean) =
            PopUpPresentFragment().apply {
                arguments = Bundle().apply {
                    putString("TEXT", text)
                    putBoolean("ERROR", isError)
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // OK does not dismiss; the listener must close the dialog if that is wanted.
        this.requireView().findViewById<AppCompatButton>(R.id.btnOk).setOnClickListener {
            listener?.onOkClicked()
        }
        arguments?.apply {
            if (this.getBoolean("ERROR", false)) {
                // The error case hides the gift image with GONE, which also frees its space.
                requireView().findViewById<ImageView>(R.id.ivGift).visibility = View.GONE
                // Inside Bundle.apply an Int argument resolves to Fragment.getString, so these
                // calls read string resources, while getString with a String key reads the Bundle.
                requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.error)
                requireView().findViewById<AppCompatButton>(R.id.btnOk).text = getString(R.string.ok)
            } else {
                requireView().findViewById<ImageView>(R.id.ivGift).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.congrats)
                requireView().findViewById<AppCompatButton>(R.id.btnOk).text = getString(R.string.super_)
            }
            // A missing TEXT key shows as empty text.
            requireView().findViewById<TextView>(R.id.tvText).text = getString("TEXT", "")
        }
    }
}

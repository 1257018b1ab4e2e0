/*
 * Shows a titled dialog with either one action button or an apply-and-cancel pair, set up entirely
 * from the arguments Bundle that newInstance fills. newInstance writes each optional value only
 * when it is non-null. onViewCreated reads the same keys back and changes a view only when its key
 * is present, so absent options leave the layout's defaults. Clicks are reported through the
 * single OnPopUpListener set by setPopUpListener. Close and cancel always dismiss, while the two
 * action buttons dismiss only on request.
 */
package pro.maximus.atlasfamily.ui.popups

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import kotlin.jvm.JvmStatic
import pro.maximus.atlasfamily.R

class PopUpFragment : DialogFragment() {

    interface OnPopUpListener {
        fun onActionClicked()
        fun onApplyBtnClicked()
        fun onCancelClicked()
    }

    fun setPopUpListener(list: OnPopUpListener) {
        listener = list
    }

    /**
     * The listener is kept only in this field, not in the arguments, so a copy rebuilt from its
     * arguments has no listener and its clicks only run the dismiss calls.
     */
    private var listener: OnPopUpListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background lets only the inflated layout's own drawing show around
        // the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.pop_up_fragment, container, false)
    }

    companion object {

        @JvmStatic
        fun newInstance(title: String, subtitle: String? = null, oneBtn: Boolean = false, actionBtnText: String? = null, applyBtnText: String? = null, cancelBtnText: String? = null, closeApplyBtn: Boolean? = null) =
            PopUpFragment().apply {
                arguments = Bundle().apply {
                    putString("TITLE", title)
                    if (subtitle != null) putString("SUBTITLE", subtitle)
                    putBoolean("ONE_BTN", oneBtn)
                    if (actionBtnText != null) putString("ACTION_BTN", actionBtnText)
                    if (applyBtnText != null) putString("APPLY_BTN", applyBtnText)
                    if (cancelBtnText != null) putString("CANCEL_BTN", cancelBtnText)
                    // When closeApplyBtn is null no key is written, and getBoolean then reads
                    // false, so btnGo and btnOne leave the dialog open.
                    if (closeApplyBtn != null) putBoolean("CLOSE_APPLY", closeApplyBtn)
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.requireView().findViewById<android.widget.ImageButton>(R.id.btnClose).setOnClickListener {
            listener?.onCancelClicked()
            dismiss()
        }
        // btnGo and btnOne dismiss the dialog only when CLOSE_APPLY asks it; otherwise the
        // listener must do it if needed.
        this.requireView().findViewById<AppCompatButton>(R.id.btnGo).setOnClickListener {
            listener?.onActionClicked()
            if (arguments?.getBoolean("CLOSE_APPLY") == true) dismiss()
        }
        this.requireView().findViewById<AppCompatButton>(R.id.btnOne).setOnClickListener {
            listener?.onApplyBtnClicked()
            if (arguments?.getBoolean("CLOSE_APPLY") == true) dismiss()
        }
        this.requireView().findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener {
            // Here the dialog is dismissed before onCancelClicked runs, the reverse of the order
            // btnClose uses.
            dismiss()
            listener?.onCancelClicked()
        }
        arguments?.apply {
            requireView().findViewById<TextView>(R.id.tvTitle).text = getString("TITLE", "")
            getString("SUBTITLE")?.let {
                requireView().findViewById<TextView>(R.id.tvText).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvText).text = it
            }
            // ONE_BTN true shows btnGo alone, while false shows btnOne with btnCancel; buttons not
            // made visible here keep whatever visibility the layout gives them.
            if (getBoolean("ONE_BTN")) {
                requireView().findViewById<AppCompatButton>(R.id.btnGo).visibility = View.VISIBLE
            } else {
                requireView().findViewById<AppCompatButton>(R.id.btnOne).visibility = View.VISIBLE
                requireView().findViewById<AppCompatButton>(R.id.btnCancel).visibility = View.VISIBLE
            }
            getString("ACTION_BTN")?.let {
                requireView().findViewById<AppCompatButton>(R.id.btnGo).text = it
            }
            getString("APPLY_BTN")?.let {
                requireView().findViewById<AppCompatButton>(R.id.btnOne).text = it
            }
            getString("CANCEL_BTN")?.let {
                requireView().findViewById<AppCompatButton>(R.id.btnCancel).text = it
            }
        }
    }
}

/*
 * Shows a full-screen dialog with a title, a text and a Go button, plus an arrow that points at
 * one of two image buttons depending on a mode. newInstance stores the title, subtitle and mode in
 * the arguments. onViewCreated fills the texts from them and passes the mode to setMode, which
 * swaps which buttons show and re-anchors the arrow. onStart stretches the window to fill the
 * screen each time the dialog starts.
 */
package pro.maximus.atlasfamily.ui.popups

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import kotlin.jvm.JvmStatic
import pro.maximus.atlasfamily.R

class PopUpFullscreenGoFragment : DialogFragment() {

    interface OnPopUpListener {
        fun onGoClicked()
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
        return inflater.inflate(R.layout.pop_up_fullscreen_go_fragment, container, false)
    }

    companion object {

        @JvmStatic
        fun newInstance(title: String, subtitle: String? = null, mode: Int = 1) =
            PopUpFullscreenGoFragment().apply {
                arguments = Bundle().apply {
                    putString("TITLE", title)
                    if (subtitle != null) putString("SUBTITLE", subtitle)
                    putInt("MODE", mode)
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.requireView().findViewById<android.widget.ImageButton>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
        // Go only notifies the listener; closing is left to the listener or to btnClose.
        this.requireView().findViewById<AppCompatButton>(R.id.btnGo).setOnClickListener {
            listener?.onGoClicked()
        }
        arguments?.apply {
            requireView().findViewById<TextView>(R.id.tvTitle).text = getString("TITLE")
            // With no SUBTITLE key getString returns null, which leaves tvText empty.
            requireView().findViewById<TextView>(R.id.tvText).text = getString("SUBTITLE")
            setMode(getInt("MODE", 1))
        }
    }

    /**
     * Mode 1 shows btnAR and anchors the arrow to it, and every other value shows tvNewQuiz and
     * btnAddCoins and anchors the arrow to btnAddCoins, so mode 0 and mode 2 both take the second
     * branch. It reads views through requireView, so it must only run while the view exists, as it
     * does from onViewCreated. Hidden views use INVISIBLE, which keeps their space in the layout.
     */
    fun setMode(mode: Int) {
        if (mode == 1) {
            requireView().findViewById<TextView>(R.id.tvNewQuiz).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageButton>(R.id.btnAddCoins).visibility = View.INVISIBLE
            requireView().findViewById<AppCompatImageButton>(R.id.btnAR).visibility = View.VISIBLE
            (requireView().findViewById<ImageView>(R.id.ivArrow).layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = requireView().findViewById<AppCompatImageButton>(R.id.btnAR).id
            // Changing the layout params alone does not re-measure the view; requestLayout makes
            // the new anchor take effect.
            requireView().findViewById<ImageView>(R.id.ivArrow).requestLayout()
        } else {
            requireView().findViewById<TextView>(R.id.tvNewQuiz).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageButton>(R.id.btnAddCoins).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageButton>(R.id.btnAR).visibility = View.INVISIBLE
            (requireView().findViewById<ImageView>(R.id.ivArrow).layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = requireView().findViewById<AppCompatImageButton>(R.id.btnAddCoins).id
            requireView().findViewById<ImageView>(R.id.ivArrow).requestLayout()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // The size is set in onStart, once the dialog window exists, to MATCH_PARENT in both
        // directions so the dialog covers the screen.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
    }
}

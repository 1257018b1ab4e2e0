/*
 * Shows the start screen for the associations quiz, with a title, a back button, an intro text, a
 * go button and an info button. setUi runs from onViewCreated because it needs requireView. The
 * info button opens PopUpFragment with the rules text from this fragment's arguments, and either
 * of the popup's action or apply buttons closes it.
 */
package pro.maximus.atlasfamily.ui.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.ui.popups.PopUpFragment
import pro.maximus.atlasfamily.util.makePurpleText

import timber.log.Timber

class StartAssociationScreenFragment: Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_start_association_quiz_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUi()
    }

    fun setUi() {
        requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.associations)
        requireView().findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            // Returns to the previous destination on the navigation back stack.
            findNavController().popBackStack()
        }
        requireView().findViewById<TextView>(R.id.tvDavidoff).text = getString(R.string.start_association_text)
        // The text is set first, and then makePurpleText is called on the same view with the
        // davidoff_reach string.
        requireView().findViewById<TextView>(R.id.tvDavidoff).makePurpleText(getString(R.string.davidoff_reach))
        requireView().findViewById<AppCompatButton>(R.id.btnGo).setOnClickListener {
        }
        requireView().findViewById<ImageButton>(R.id.btn_info).setOnClickListener {
            // With no arguments the info button does nothing; when they exist, the "rules" entry
            // is cast to String.
            arguments?.let {
                Timber.d("it.get(\"rules\") as String : ${it.get("rules") as String}")
                val fragment = PopUpFragment.newInstance(getString(R.string.rules), it.get("rules") as String, true)
                fragment.setPopUpListener(object : PopUpFragment.OnPopUpListener{
                    override fun onActionClicked() {
                        Timber.d("onActionClicked")
                        fragment.dismiss()
                    }

                    override fun onApplyBtnClicked() {
                        Timber.d("onApplyBtnClicked")
                        fragment.dismiss()
                    }

                    // Cancel leaves the popup open because no dismiss is called here.
                    override fun onCancelClicked() {
                    }

                })
                // Shown with the child fragment manager under the tag "pop_up", so the popup is
                // tied to this fragment.
                fragment.show(childFragmentManager, "pop_up")
            }
        }
    }

}

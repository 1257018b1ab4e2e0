/*
 * Shows the form for entering and confirming a new password and renders the view model's state.
 * The phone and code come from the fragment arguments and are handed to the view model before any
 * save. The save button checks locally that both fields match and then calls updatePassword. The
 * observer shows progress and the field error, toasts any message and returns to login on success.
 */
package pro.maximus.atlasfamily.ui.auth.forgot_password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.google.android.material.textfield.TextInputLayout

import org.koin.androidx.viewmodel.ext.android.viewModel

import pro.maximus.atlasfamily.R

class RecoverNewPasswordFragment : Fragment() {
    /**
     * Koin supplies the view model, scoped to this fragment.
     */
    private val vm: RecoverNewPassVM by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recover_new_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and resume when
        // a new view is created.
        vm.state.observe(viewLifecycleOwner) { state ->
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                if (state.loading) View.VISIBLE else View.GONE
            requireView().findViewById<TextInputLayout>(R.id.tlNewPass).error =
                state.passwordError
            state.message?.let {
                Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
            }

            // Return to the login screen once the password has been changed
            if (state.success) {
                // Pops every destination above the login screen, keeping login itself on the
                // stack.
                findNavController().popBackStack(R.id.loginFragment, false)
            }
        }

        setUi()
    }

    fun setUi() {
        // Moves the toolbar content down by the status bar height so it is not drawn under it,
        // then consumes the insets so child views do not apply them again.
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { _, insets ->
            val params =
                requireView().findViewById<FrameLayout>(R.id.toolbar_content).layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = insets.systemWindowInsetTop
            requireView().findViewById<FrameLayout>(R.id.toolbar_content).requestLayout()
            insets.consumeSystemWindowInsets()
        }

        // Triggers the listener above now, not only on the next inset change.
        ViewCompat.requestApplyInsets(requireView())

        // When arguments exist, both keys must be present; a missing one throws at the !!.
        arguments?.let { args ->
            val phone = args.getString("phone")!!
            val code = args.getString("code")!!
            vm.setPhoneCode(phone, code)
        }

        requireView().findViewById<AppCompatButton>(R.id.btnSave).setOnClickListener {

            // Only the match is checked here; the minimum length is enforced in the view model's
            // validate.
            if (requireView().findViewById<TextInputLayout>(R.id.tlConfirmNewPass).editText!!.text.toString() !=
                requireView().findViewById<TextInputLayout>(R.id.tlNewPass).editText!!.text.toString()
            ) {
                requireView().findViewById<TextInputLayout>(R.id.tlConfirmNewPass).error =
                    getString(R.string.password_is_not_same)
                return@setOnClickListener
            } else {
                requireView().findViewById<TextInputLayout>(R.id.tlConfirmNewPass).error =
                    ""
            }

            vm.updatePassword(
                requireView().findViewById<TextInputLayout>(R.id.tlNewPass).editText!!.text.toString()
            )
        }

        requireView().findViewById<ImageButton>(R.id.btn_back).setOnClickListener {
            // Pops only this screen, unlike the success path, which goes all the way back to
            // login.
            findNavController().popBackStack()
        }
    }

}

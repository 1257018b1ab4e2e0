/*
 * A password-change screen that reads the two fields, hands them to ChangePasswordVM and draws
 * every State that the view model publishes. While a request runs, a spinner shows. Any message
 * from the view model appears as a toast. On success, a confirmation toast is shown and the back
 * stack is popped.
 */
package pro.maximus.atlasfamily.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import kotlinx.android.synthetic.main.fragment_change_password.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import pro.maximus.atlasfamily.R

/**
 * The destination of action_profileFragment_to_changePassword: the old and the new password go to
 * UserApi.changePassword; on success the screen goes back to the profile.
 */
class ChangePasswordFragment : Fragment() {
    private val vm: ChangePasswordVM by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to the view's lifecycle, so it is removed with the view. When a new
        // view is created, the observer is added again and LiveData hands it the latest State at
        // once.
        vm.state.observe(viewLifecycleOwner) { state ->
            requireView().progressBar.visibility = if (state.loading) View.VISIBLE else View.GONE
            // The message is null when there is nothing to report, and the view model clears it
            // each time a new request starts.
            state.message?.let {
                Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
            }
            if (state.success) {
                Toast.makeText(requireActivity(), R.string.profile_password_changed, Toast.LENGTH_SHORT).show()
                // This popping is the only way the screen closes itself after a successful change.
                findNavController().popBackStack()
            }
        }
        requireView().btn_back.setOnClickListener { findNavController().popBackStack() }
        requireView().btnSave.setOnClickListener {
            // Both passwords are passed exactly as typed, and empty text is passed as well,
            // because no rule is checked on this screen. The `!!` assumes that each
            // TextInputLayout contains an EditText.
            vm.changePassword(
                requireView().tlOldPass.editText!!.text.toString(),
                requireView().tlNewPass.editText!!.text.toString()
            )
        }
    }
}

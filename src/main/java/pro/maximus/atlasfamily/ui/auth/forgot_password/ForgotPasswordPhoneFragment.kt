/*
 * First step of password recovery by phone: the user enters a masked number, and the send button
 * passes it to the view model's sendSms. The fragment renders each state update by toggling the
 * progress bar, showing any phone error and toasting any message. On success it clears the state
 * and navigates to SMS verification with the phone and a recover flag. Window insets push the
 * toolbar below the status bar.
 */
package pro.maximus.atlasfamily.ui.auth.forgot_password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import kotlinx.android.synthetic.main.fragment_password_recover.*
import kotlinx.android.synthetic.main.fragment_password_recover.view.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.util.addPhoneMask
import pro.maximus.atlasfamily.util.navigateSafe

class ForgotPasswordPhoneFragment : Fragment() {

    /**
     * Resolved through Koin on first access, which happens in onViewCreated.
     */
    private val vm: RecoverPhonePassVM by lazy {
        getViewModel<RecoverPhonePassVM>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_password_recover, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vm.state.observe(viewLifecycleOwner, Observer {
            requireView().progressBar.visibility = if (it.loading) View.VISIBLE else View.GONE
            requireView().tlPhone.error = it.numberError
            if (it.message != null) {
                Toast.makeText(requireActivity(), it.message, Toast.LENGTH_SHORT).show()
            }
            if (it.success) {
                // Without a stored phone, the success state is left as it is and no navigation
                // happens.
                val phone = vm.getPhone() ?: return@Observer
                // Reset before navigating so the same success state, redelivered when observation
                // restarts on returning to this screen, does not navigate twice.
                vm.setNullState()
                findNavController().navigateSafe(
                    R.id.action_forgotPasswordPhone_to_smsVerificationFragment,
                    bundleOf("phone" to phone, "recover" to true)
                )
            }
        })
        setUi()
    }

    fun setUi() {
        ViewCompat.setOnApplyWindowInsetsListener(view!!) { v, insets ->
            val params = toolbar_content.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = insets.systemWindowInsetTop
            toolbar_content.requestLayout()
            // Consumed so child views do not apply the same top inset again.
            insets.consumeSystemWindowInsets()
        }
        ViewCompat.requestApplyInsets(view!!)

        btn_back.setOnClickListener {
            findNavController().popBackStack()
        }

        requireView().tlPhone.editText?.addPhoneMask()
        requireView().btn_send_sms.setOnClickListener {
            vm.sendSms(requireView().tlPhone.editText!!.text.toString())
        }
    }

}

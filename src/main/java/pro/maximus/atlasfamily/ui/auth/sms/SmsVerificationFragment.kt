/*
 * Screen where the user enters an SMS verification code for one of three flows, chosen from the
 * "recover" and "change_phone" arguments, with plain approval as the default. On view creation it
 * builds the receiver, links it to this fragment and starts the SMS Retriever; the receiver is
 * registered only once the retriever reports success, so a code that arrives fills the code field.
 * The confirm button sends the typed code to the view model method for the active flow. The view
 * model's state drives the spinner, the field error and toasts, and on success it drives
 * navigation. onDestroyView unregisters the receiver and tolerates the case where it was never
 * registered.
 */
package pro.maximus.atlasfamily.ui.auth.sms

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout

import org.koin.androidx.viewmodel.ext.android.getViewModel

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.util.SMSBroadcastReceiver
import pro.maximus.atlasfamily.util.navigateSafe

import timber.log.Timber

class SmsVerificationFragment : Fragment(), SMSBroadcastReceiver.OTPReceiveListener {
    private val vm: SmsVerificationVM by lazy {
        getViewModel()
    }

    /**
     * Created in onViewCreated, registered with the activity only in startSmsTask's success
     * listener, and unregistered in onDestroyView.
     */
    internal var smsBroadcastReceiver: SMSBroadcastReceiver? = null

    override fun onOTPReceived(otp: String) {
        Timber.d("onOTPReceived, $otp")
        // Only fills the field; nothing here submits the code, so the user still presses confirm.
        requireView().findViewById<TextInputLayout>(R.id.tlCode).editText!!.setText(otp)
    }

    override fun onOTPTimeOut() {
        Timber.d("onOTPTimeOut")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sms_verification, container, false)
    }

    fun startSmsTask() {
        try {
            // Starting the retriever is asynchronous, so registration waits for the success
            // callback. An exception thrown while getting the client or starting it is only
            // printed, and then no receiver is registered.
            val client = SmsRetriever.getClient(requireActivity())
            client.startSmsRetriever().apply {
                addOnSuccessListener {
                    Timber.d("successfully started")
                    // Once the view is gone, onDestroyView has run and would not unregister it.
                    if (view == null) return@addOnSuccessListener
                    requireActivity().registerReceiver(
                        smsBroadcastReceiver,
                        IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
                    )
                }.addOnFailureListener {
                    Timber.d("ERROR/FAILURE, $it")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            smsBroadcastReceiver = SMSBroadcastReceiver()
            smsBroadcastReceiver?.initOTPListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        startSmsTask()

        // Bound to viewLifecycleOwner, so updates stop with the view and no requireView call runs
        // after it is gone.
        vm.state.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ProgressBar>(R.id.progressBar).apply {
                visibility = if (it.loading) View.VISIBLE else View.GONE
            }
            requireView().findViewById<TextInputLayout>(R.id.tlCode).apply {
                error = it.codeError
            }

            // A toast shows on every emission that carries a non-null message, not just once per
            // message.
            if (it.message != null) {
                Toast.makeText(
                    requireActivity(), it.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
            if (it.success) {
                vm.setNullState()
                // "recover" is checked before "change_phone", so it wins if both are set. Recovery
                // passes the phone and the typed code to the new-password screen. Phone change
                // pops back to the profile screen and keeps it. Any other case goes to place
                // selection.
                if (arguments?.getBoolean("recover", false) == true) {
                    findNavController().navigateSafe(
                        R.id.action_smsVerificationFragment_to_recoverNewPasswordFragment,
                        bundleOf(
                            "phone" to vm.state.value?.phone,
                            "code" to requireView().findViewById<TextInputLayout>(R.id.tlCode).editText!!.text.toString()
                        )
                    )
                    return@Observer
                }
                if (arguments?.getBoolean("change_phone", false) == true) {
                    findNavController().popBackStack(R.id.profileFragment, false)
                    return@Observer
                }
                findNavController().navigateSafe(R.id.action_smsVerificationFragment_to_selectPlaceFragment2)
            }
        })
        setUi()
    }

    private fun setUi() {
        ViewCompat.requestApplyInsets(requireView())
        // Uses the same flag priority as the success branch of the observer, so each flow's
        // confirm call matches where its success navigates.
        requireView().findViewById<AppCompatButton>(R.id.btn_confirm).setOnClickListener {
            if (arguments?.getBoolean("recover", false) == true) {
                vm.resetPassword(
                    requireView().findViewById<TextInputLayout>(R.id.tlCode).editText!!.text.toString()
                )
                return@setOnClickListener
            }
            if (arguments?.getBoolean("change_phone", false) == true) {
                vm.changePhone(
                    requireView().findViewById<TextInputLayout>(R.id.tlCode).editText!!.text.toString()
                )
                return@setOnClickListener
            }
            vm.approveCode(requireView().findViewById<TextInputLayout>(R.id.tlCode).editText!!.text.toString())
        }
        arguments?.apply {
            // If arguments exist, they must hold "phone", or the !! throws. With no arguments at
            // all, no phone or scenario is set and approveCode handles confirm.
            vm.setPhone(getString("phone")!!)
            when {
                this.getBoolean("recover", false) -> {
                    vm.setScenario("reset_password")
                }
                getBoolean("change_phone", false) -> {
                    vm.setScenario("change_phone")
                    // Only the phone-change flow asks for a code on entry; the other flows only
                    // set their scenario here.
                    vm.sendChangePhoneCode()
                }
                else -> {
                    vm.setScenario("approve")
                }
            }
        }
        requireView().findViewById<MaterialButton>(R.id.btnSendAgain).setOnClickListener {
            vm.resendCode()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        smsBroadcastReceiver?.let {
            try {
                // Every view teardown tries to unregister. The same receiver object is replaced on
                // the next onViewCreated.
                requireActivity().unregisterReceiver(it)
            } catch (e: IllegalArgumentException) {
                // the receiver is only registered once the retriever has started
            }
        }
    }
}

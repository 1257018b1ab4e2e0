/*
 * Shows the login screen and turns LoginVM's state into UI: a loading spinner, field errors, toast
 * messages and navigation. Phone-and-password login, Facebook sign-in and Google sign-in are each
 * started from a button wired in setUi. The Google result comes back through onActivityResult
 * under RC_SIGN_IN, and any other result that carries data goes to FacebookAuth. After a success
 * the observer resets the state, then either goes back if the user is approved or opens SMS
 * verification with the user's phone. A social account in the state opens registration and is then
 * cleared.
 */
package pro.maximus.atlasfamily.ui.auth.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import kotlinx.android.synthetic.main.fragment_login.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.util.FacebookAuth
import pro.maximus.atlasfamily.util.addPhoneMask
import pro.maximus.atlasfamily.util.navigateSafe
import timber.log.Timber

class LoginFragment: Fragment() {
    private val vm by viewModel<LoginVM>()
    /**
     * This request code lets onActivityResult tell the Google sign-in result apart from every
     * other activity result.
     */
    private val RC_SIGN_IN = 9001
    lateinit var mGoogleSignInClient: GoogleSignInClient

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUi()
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and
        // gets the latest state again when the view is recreated.
        vm.state.observe(viewLifecycleOwner, Observer {
            progressBar.visibility = if (it.loading) View.VISIBLE else View.GONE
            tlPhone.error = it.phoneError
            tlPassword.error = it.passwordError
            it.message?.let { msg -> Toast.makeText(requireActivity(), msg, Toast.LENGTH_SHORT).show() }
            if (it.success) {
                Timber.d("Success, user: ${it.user}")
                // The state is reset before navigating; otherwise a recreated view observing the
                // same LiveData would receive the success again and repeat the navigation.
                vm.setNullState()
                if (it.user?.is_aproved == true) activity!!.onBackPressed()
                else { findNavController().navigateSafe(
                    R.id.action_loginFragment_to_smsVerificationFragment,
                    bundleOf("phone" to it.user!!.phone)
                )}
            }
            it.socialAccount?.let { acc ->
                Timber.d("NEED REGISTER!! it: $acc")
                findNavController().navigateSafe(
                    R.id.action_loginFragment_to_registrationFragment,
                    bundleOf("socialAccount" to acc)
                )
                vm.setNullSocial()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            Timber.d("requestCode == RC_SIGN_IN")
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            vm.handleSignInResult(task)
        } else data?.let { FacebookAuth.setResult(requestCode, resultCode, it) }
    }

    private fun setUi() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()

        mGoogleSignInClient = GoogleSignIn.getClient(activity!!, gso)

        tlPhone.editText?.addPhoneMask()
        btn_registration.setOnClickListener {
            findNavController().navigateSafe(R.id.action_loginFragment_to_registrationFragment)
        }

        btnLogIn.setOnClickListener {
            val phone = tlPhone.editText!!.text.toString()
            val password = tlPassword.editText!!.text.toString()
            vm.login(phone, password)
        }
        btnFb.setOnClickListener { vm.loginViaFb(this) }
        btnGoogle.setOnClickListener {
            val signInIntent = mGoogleSignInClient.signInIntent
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }
        // This runs in setUi on every view creation, so each visit to this screen begins with
        // signOut before any button is pressed.
        vm.signOut(this)
        btnForgotPassword.setOnClickListener {
            findNavController().navigateSafe(
                R.id.action_loginFragment_to_forgotPasswordPhone
            )
        }
    }
}

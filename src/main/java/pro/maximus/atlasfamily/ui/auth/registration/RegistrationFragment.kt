/*
 * Registration screen that collects name, email, phone, birthday, password, a smoking choice and
 * an optional cropped avatar, passes them to RegistrationVM, and renders the state it emits.
 * onViewCreated wires the input listeners through setUi, then observes vm.state to toggle the
 * progress bar and smoking section, show per-field errors and toasts, and move to SMS verification
 * on success. A SocialAccount passed in the arguments prefills the form once and hides both
 * password fields. The avatar comes either from the crop activity result or from a downloaded
 * social image; both paths end in setAvatarUri, and register sends it as a File.
 */
package pro.maximus.atlasfamily.ui.auth.registration

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.theartofdev.edmodo.cropper.CropImage
import kotlinx.android.synthetic.main.fragment_registration.*
import org.joda.time.DateTime
import org.koin.androidx.viewmodel.ext.android.viewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.SocialAccount
import pro.maximus.atlasfamily.util.addPhoneMask
import pro.maximus.atlasfamily.util.navigateSafe
import pro.maximus.atlasfamily.util.ImageHelper
import timber.log.Timber
import java.io.File
import java.util.Calendar

class RegistrationFragment : Fragment() {

    private val vm by viewModel<RegistrationVM>()
    private var avatarUri: Uri? = null
    /**
     * Set on the first state that carries a social user, so later emissions do not overwrite what
     * the user has typed since.
     */
    private var socialAccIsInit: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_registration, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.requestApplyInsets(view)
        setUi()
        vm.state.observe(viewLifecycleOwner, Observer {
            progressBar.visibility = if (it.loading) View.VISIBLE else View.GONE
            ll_smoke.visibility = if (it.isSmokingSectionVisible) View.VISIBLE else View.GONE
            tlName.error = it.nameError
            tlEmail.error = it.emailError
            tlPhone.error = it.numberError
            tlPassword.error = it.passwordError
            tl_birthday.error = it.birthdayError
            it.message?.let {
                Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT)
                    .show()
            }
            if (it.success)
                // Navigation happens only when the success state comes with a non-null phone from
                // the VM; that phone is passed to the next screen under the "phone" key.
                vm.getPhone()?.let { phone ->
                    vm.setNullState()
                    findNavController().navigateSafe(
                        R.id.action_registrationFragment_to_smsVerificationFragment,
                        bundleOf("phone" to phone)
                    )
                }

            it.socialUser?.let {social->
                if (!socialAccIsInit) {
                    socialAccIsInit = true
                    tlName.editText!!.setText(social.name)
                    tlEmail.editText!!.setText(social.email)
                    social.phone?.let {
                        tlPhone.editText!!.setText(it)
                    }
                    tlPassword.visibility = View.GONE
                    tlConfirmPassword.visibility = View.GONE
                    social.image?.let {
                        ImageHelper.loadImage(it) {
                            setAvatarUri(Uri.parse("file://" + ImageHelper.bitmapToFile(it)))
                        }
                    }
                }
            }
        })
    }

    private fun setUi() {
        tlPhone.editText?.addPhoneMask()
        iv_avatar.hierarchy.setPlaceholderImage(
            AppCompatResources.getDrawable(
                requireContext(),
                R.drawable.ic_registration_placeholder
            )
        )
        tl_birthday.editText!!.setOnClickListener { view ->
            val calendar = Calendar.getInstance()
            val datePickerDialog =
                android.app.DatePickerDialog(
                    requireContext(),
                    android.app.AlertDialog.THEME_HOLO_LIGHT,
                    android.app.DatePickerDialog.OnDateSetListener { _, year, month, day ->
                        (view as EditText).setText("${String.format("%02d", day)}.${String.format("%02d", month + 1)}.${year}")
                        // The picker's month is zero-based, hence the +1. For example, 5 March
                        // 2000 arrives as day=5, month=2, which gives the text "05.03.2000" and
                        // DateTime(2000, 3, 5).
                        vm.setBirthDay(DateTime(year, month + 1, day, 0, 0, 0, 0))
                    },
                    calendar[Calendar.YEAR] - 20,
                    0,
                    1
                )
            datePickerDialog.show()
        }
        radioGroupSmoking.setOnCheckedChangeListener { _, i ->
            Timber.d("i: $i")
            // Any checked id other than rb_no counts as smoking.
            if (i == R.id.rb_no)
                vm.setSmoke(false)
            else
                vm.setSmoke(true)
        }
        btn_sign_up.setOnClickListener {

            // The password comparison applies only to non-social sign-up, because those fields are
            // hidden for social accounts. A mismatch shows an error and returns before register is
            // called.
            if(!vm.isSocial()) {
                val password = tlPassword.editText!!.text.toString()
                val confirmPassword = tlConfirmPassword.editText!!.text.toString()
                if (password != confirmPassword) {
                    tlConfirmPassword.error = getString(R.string.password_is_not_same)
                    return@setOnClickListener
                }
                tlConfirmPassword.error = ""
            }
            vm.register(
                tlName.editText!!.text.toString(),
                tlEmail.editText!!.text.toString(),
                tlPhone.editText!!.text.toString(),
                tl_birthday.editText!!.text.toString(),
                tlPassword.editText!!.text.toString(),
                if (avatarUri != null) File(avatarUri!!.path) else null
            )
        }
        frameAvatar.setOnClickListener {
            CropImage.activity()
                .setFixAspectRatio(true)
                .start(requireContext(), this)
        }
        arguments?.apply {
            get("socialAccount")?.let {
                // The argument is cast directly, so a value of another type under "socialAccount"
                // throws ClassCastException.
                vm.setSocialUser(it as SocialAccount)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            // Only a successful crop result updates the avatar; a cancelled crop keeps the
            // previous one.
            if (resultCode == Activity.RESULT_OK) {
                val resultUri = result.uri
                Timber.d("result.uri: $resultUri")
                setAvatarUri(resultUri)
            }
        }
    }

    private fun setAvatarUri(uri: Uri?) {
        // Stored here for upload on register, then shown in iv_avatar.
        avatarUri = uri
        ImageHelper.loadImage(iv_avatar, uri.toString())
    }
}

/*
 * Shows the signed-in user's profile, lets the user edit it and sends the edits to ProfileVM.
 * onViewCreated first runs setUi, which wires the listeners and asks the view model for the
 * profile, then observes vm.state. Each state emission refills the fields, errors and
 * password-button visibility, and can open SMS verification or switch to AuthActivity. A new
 * avatar comes back from the crop screen through onActivityResult, is kept in avatarUri, and is
 * read by the Save handler.
 */
package pro.maximus.atlasfamily.ui.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.theartofdev.edmodo.cropper.CropImage

import java.io.File

import kotlinx.android.synthetic.main.fragment_profile.view.*

import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.ui.auth.AuthActivity
import pro.maximus.atlasfamily.ui.popups.PopUpFragment
import pro.maximus.atlasfamily.util.addPhoneMask
import pro.maximus.atlasfamily.util.getBirthdateFromDate
import pro.maximus.atlasfamily.util.navigateSafe
import pro.maximus.atlasfamily.util.ImageHelper

import timber.log.Timber

class ProfileFragment : Fragment() {

    /**
     * Set only by a successful crop; null means Save sends no image file.
     */
    private var avatarUri: Uri? = null
    /**
     * Kept so onDestroyView can pass the same instance to removeOnScrollChangedListener.
     */
    private var scrollListener: ViewTreeObserver.OnScrollChangedListener? = null
    val vm: ProfileVM by viewModel()

    /**
     * Previews the cropped image at once; a later state emission with user.image replaces this
     * preview.
     */
    private fun setAvatarUri(value: Uri?) {
        avatarUri = value
        ImageHelper.loadImage(requireView().ivAvatar, avatarUri.toString())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    /**
     * setUi runs before the observer is registered, so the profile request starts first and its
     * result arrives through the observer below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUi()
        vm.state.observe(viewLifecycleOwner, Observer {
            with(it) {
                // With no user, only the message below is handled.
                if (user != null) {
                    val image = user.image
                    // A null image leaves whatever avatar is already shown.
                    if (image != null) {
                        ImageHelper.loadImage(
                            requireView().ivAvatar,
                            image
                        )
                    }
                    // The button shows only when both social ids are null or empty; for example
                    // facebook_id "" and google_id null gives VISIBLE, and any non-empty id gives
                    // GONE.
                    if (user.facebook_id.isNullOrEmpty()) {
                        if (user.google_id.isNullOrEmpty())
                            requireView().btn_change_password.visibility = View.VISIBLE
                        else requireView().btn_change_password.visibility = View.GONE
                    } else requireView().btn_change_password.visibility = View.GONE
                    requireView().tvPoints.text = user.points.toString()
                    // Fields are rewritten on every emission that has a user, so unsaved typing is
                    // replaced whenever the state changes.
                    requireView().tlName.editText!!.setText(user.name)
                    requireView().tlPhoneNumber.editText!!.setText(user.maskedPhone)
                    requireView().tlEmail.editText!!.setText(user.email)
                    requireView().tl_birthday.editText!!.setText(
                        getBirthdateFromDate(
                            user.birthday
                        )
                    )
                    // Errors are assigned directly, so a null value clears an earlier error.
                    requireView().tlName.error = nameError
                    requireView().tlEmail.error = emailError
                    requireView().tlPhoneNumber.error = phoneError
                    // The field shows the new number, and SMS verification opens with that number
                    // and change_phone set to true.
                    if (needToChangePhone != null) {
                        Timber.d("NEED TO CHANGE PHONE, newPhone: $needToChangePhone")
                        requireView().tlPhoneNumber.editText!!.setText(needToChangePhone)
                        findNavController().navigateSafe(
                            R.id.action_profileFragment_to_smsVerificationFragment,
                            bundleOf("phone" to needToChangePhone, "change_phone" to true)
                        )
                    }
                    // logOutSuccess is nullable, so only an explicit true acts; finishing the
                    // activity keeps back navigation from returning to the profile.
                    if (logOutSuccess == true) {
                        requireActivity().startActivity<AuthActivity>()
                        requireActivity().finish()
                    }
                }
                // The message is shown on every emission that still carries it, including
                // re-observation after the view is recreated, and also when no user was loaded.
                if (message != null) {
                    val toast = Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        })
    }

    private fun setUi() {
        // Pushes toolbar_content below the status bar and consumes the insets so they are not
        // applied again further down.
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { v, insets ->
            (requireView().toolbar_content.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = insets.systemWindowInsetTop
            }
            requireView().toolbar_content.requestLayout()
            insets.consumeSystemWindowInsets()
        }
        // The mask is added before the observer first fills the phone field.
        requireView().tlPhoneNumber.editText?.addPhoneMask()
        // Starts an inset dispatch so the listener above runs now.
        ViewCompat.requestApplyInsets(requireView())
        requireView().btn_back.setOnClickListener {
            findNavController().popBackStack()
        }
        requireView().btn_change_password.setOnClickListener {
            findNavController().navigateSafe(R.id.action_profileFragment_to_changePassword)
        }
        // The toolbar is marked selected whenever the content can still scroll up, i.e. the view
        // is scrolled away from the top. The null check covers a layout without a toolbar. The
        // listener sits on the window's observer, so onDestroyView removes it.
        requireView().scrollview.viewTreeObserver.addOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener {
            if (requireView().toolbar != null) {
                requireView().toolbar.isSelected =
                    requireView().scrollview.canScrollVertically(-1)
            }
        }.also { scrollListener = it })
        // The crop screen is started with this fragment, so its result is delivered to
        // onActivityResult.
        requireView().frameAvatar.setOnClickListener {
            CropImage.activity()
                .setFixAspectRatio(true)
                .start(requireContext(), this)
        }

        // Only the apply button logs out; the action button just dismisses the popup, and cancel
        // does nothing here.
        requireView().btn_logout.setOnClickListener {
            val fragment = PopUpFragment.newInstance(
                getString(R.string.log_out),
                getString(R.string.are_you_sure_log_out),
                false
            )
            fragment.setPopUpListener(object : PopUpFragment.OnPopUpListener {
                override fun onCancelClicked() {
                }

                override fun onActionClicked() {
                    fragment.dismiss()
                }

                override fun onApplyBtnClicked() {
                    fragment.dismiss()
                    vm.logOutUser()
                }
            })
            fragment.show(childFragmentManager, "pop_up")
        }
        // Sends the fields' current text and, if a crop was made, a File built from the crop URI's
        // path.
        requireView().btnSave.setOnClickListener {
            requireView().tlName.editText!!.clearFocus()
            requireView().tlEmail.editText!!.clearFocus()
            val name = requireView().tlName.editText!!.text.toString()
            val email = requireView().tlEmail.editText!!.text.toString()
            val imgFile = if (avatarUri != null) File(avatarUri!!.path!!) else null
            val phone = requireView().tlPhoneNumber.editText!!.text.toString()
            vm.editUser(name, email, imgFile, phone)
        }
        // The loaded profile arrives through vm.state, not as a return value.
        vm.getUserProfile()
    }

    override fun onDestroyView() {
        // The view may be detached by now, so the listener is removed from the window's observer.
        requireActivity().window.decorView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        // The listener is removed before super.onDestroyView runs.
        super.onDestroyView()
    }

    /**
     * Non-crop requests and crop results that are not RESULT_OK are ignored, so avatarUri keeps
     * its previous value.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 203 is the request code used by CropImage
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                setAvatarUri(result.uri)
            }
        }
    }
}

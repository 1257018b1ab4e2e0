// Stand-in for Android-Image-Cropper's CropImage (not served here): only the members this app calls.
// It opens the system image picker; the picked image's uri comes back as it is, without cropping.
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

object CropImage {

    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203

    @JvmStatic
    fun activity(): ActivityBuilder = ActivityBuilder()

    /** The result of the picker started by [ActivityBuilder.start]: its data uri. */
    @JvmStatic
    fun getActivityResult(data: Intent?): ActivityResult = ActivityResult(data?.data)

    class ActivityBuilder internal constructor() {
        /** Accepted for the caller's sake: no cropping is done. */
        fun setFixAspectRatio(fixAspectRatio: Boolean): ActivityBuilder = this

        // context is ignored here; the library builds its crop activity's intent from it.
        fun start(context: Context, fragment: Fragment) {
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
            fragment.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }

    class ActivityResult(val uri: Uri?)
}

/*
 * Reports whether text parses as a valid phone number, and returns false whenever parsing throws.
 */
package pro.maximus.atlasfamily.util

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import pro.maximus.atlasfamily.App

class GoogleNumberUtilPhoneValidator {


    companion object {
        /**
         * Created on first use, so App.app must be initialised by then.
         */
        private val pnu by lazy {
            PhoneNumberUtil.createInstance(App.app.applicationContext)
        }
        fun validate( text: String): Boolean =
    try {
        pnu.isValidNumber(pnu.parse(text, ""))
    } catch (e: Exception) {
        false
    }

    }

}

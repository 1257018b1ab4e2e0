/*
 * Checks that the mask turns ten typed digits into "+38 (050) 123-45-67", that getPhoneNumber
 * reduces this to "+380501234567", and that the validator accepts that number but rejects a
 * too-short one.
 */
package pro.maximus.atlasfamily.util

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import pro.maximus.atlasfamily.AppTestBase

class PhoneTest : AppTestBase() {

    @Test
    fun typedDigitsFollowTheMaskAndGiveAValidNumber() {
        val field = EditText(RuntimeEnvironment.getApplication())
        field.addPhoneMask(withHint = true)
        field.setText("0501234567")

        assertEquals("+38 (050) 123-45-67", field.text.toString())
        assertEquals("+380501234567", field.text.toString().getPhoneNumber())
        assertTrue(GoogleNumberUtilPhoneValidator.validate(field.text.toString().getPhoneNumber()))
        assertFalse(GoogleNumberUtilPhoneValidator.validate("+38012"))
    }
}

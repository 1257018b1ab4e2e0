/*
 * Groups an optional name, email, image file and phone number, with no JSON annotations.
 */
package pro.maximus.atlasfamily.data.model.requests

import java.io.File

data class EditUserRequest(
        val name :String?,
        val email:String?,
        val image: File?,
        val phoneNumber: String?

) {
}

/*
 * Holds registration fields, all nullable, including an image file; no serialization annotations
 * appear.
 */
package pro.maximus.atlasfamily.data.model.requests

import java.io.File

data class RegistrationRequest(
    val name: String?,
    val email: String?,
    val phone: String?,
    val birthday: String?,
    val password: String?,
    val smoke: Boolean?,
    val image: File?
)

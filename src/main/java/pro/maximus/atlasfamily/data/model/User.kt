/*
 * The user's profile as Jackson reads it, with unknown keys ignored. token and points are var, so
 * they can be changed on an existing instance, and maskedPhone formats the stored phone for
 * display.
 */
package pro.maximus.atlasfamily.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The token comes only with login and registration; GET /user may leave it out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class User(
    @JsonProperty("token") var token: String? = null,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("email") val email: String? = null,
    @JsonProperty("phone") val phone: String = "",
    @JsonProperty("birthday") val birthday: Long = 0,
    @JsonProperty("image") val image: String? = null,
    @JsonProperty("points") var points: Int = 0,
    @JsonProperty("is_aproved") val is_aproved: Boolean = false,
    @JsonProperty("smoke") val smoke: Boolean? = null,
    @JsonProperty("facebook_id") val facebook_id: String? = null,
    @JsonProperty("google_id") val google_id: String? = null
) {
    /** "+380501234567" is shown as "+38 (050) 123-45-67", the form of the phone mask. */
    val maskedPhone: String
        get() = if (phone.length == 13)
            "${phone.substring(0, 3)} (${phone.substring(3, 6)}) ${phone.substring(6, 9)}-${phone.substring(9, 11)}-${phone.substring(11)}"
        else phone

    /**
     * smoke is nullable, and a profile with no value counts as false, so this returns true only
     * when the server sent smoke as true.
     */
    fun doesUserSeeQuizes(): Boolean = smoke ?: false
}

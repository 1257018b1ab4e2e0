/*
 * Carries phone and verification code, both non-null, as Jackson JSON fields.
 */
package pro.maximus.atlasfamily.data.model.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class SmsVerificationRequest(
    @get:JsonProperty("phone") val phone: String,
    @get:JsonProperty("code") val code: String
)

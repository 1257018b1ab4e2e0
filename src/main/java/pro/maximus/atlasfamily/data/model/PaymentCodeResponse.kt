/*
 * A payment code from the server with its created_at number, read by Jackson with unknown keys
 * ignored.
 */
package pro.maximus.atlasfamily.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentCodeResponse(
    @JsonProperty("code") val code: String,
    @JsonProperty("created_at") val created_at: Long
)

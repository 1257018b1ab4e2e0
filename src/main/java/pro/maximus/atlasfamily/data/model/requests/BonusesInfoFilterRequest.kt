/*
 * Holds a single offset, sent under the JSON key offset, defaulting to 0.
 */
package pro.maximus.atlasfamily.data.model.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class BonusesInfoFilterRequest(
        @JsonProperty("offset") val offset: Int = 0
)

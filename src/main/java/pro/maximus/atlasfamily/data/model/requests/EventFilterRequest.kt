/*
 * Holds place, month and offset under their own JSON keys, with defaults of 2, 1 and 0.
 */
package pro.maximus.atlasfamily.data.model.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class EventFilterRequest(
        @JsonProperty("place") val place: Int = 2,
        @JsonProperty("month") val month: Int = 1,
        @JsonProperty("offset") val offset: Int = 0
)

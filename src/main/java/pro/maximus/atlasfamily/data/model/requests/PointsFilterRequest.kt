/*
 * Points filter body; Jackson writes only offset, defaulting to zero.
 */
package pro.maximus.atlasfamily.data.model.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class PointsFilterRequest(
    @get:JsonProperty("offset") val offset: Int = 0
)

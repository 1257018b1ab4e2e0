/*
 * Holds one offset, sent under the JSON key offset, with a default of 0.
 */
package pro.maximus.atlasfamily.data.model.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class DishesFilterRequest(
        @JsonProperty("offset") val offset: Int = 0
)

/*
 * Gallery filter body whose getters Jackson writes as place and offset.
 */
package pro.maximus.atlasfamily.data.model.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class GalleryFilterRequest(
    @get:JsonProperty("place") val place: Int = 2,
    @get:JsonProperty("offset") val offset: Int = 0
)

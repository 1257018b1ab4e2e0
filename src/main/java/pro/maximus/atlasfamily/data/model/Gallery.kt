/*
 * Holds one photo gallery parsed from JSON, with unknown fields ignored, and is Parcelable for
 * passing between components; start_date has no default, while the cover and photos lists default
 * to null.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class Gallery(
    @get:JsonProperty("id") val id: Int,
    @get:JsonProperty("title") val title: String,
    @get:JsonProperty("cover") val cover: List<String>? = null,
    @get:JsonProperty("start_date") val start_date: Long,
    @get:JsonProperty("photos") val photos: List<String>? = null
) : Parcelable

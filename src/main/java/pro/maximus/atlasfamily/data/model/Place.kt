/*
 * A place as listed by the server, with an empty image, active state and 0.0 coordinates by
 * default; @Parcelize lets it be put into a Bundle.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class Place(
    @JsonProperty("id") val id: Int,
    @JsonProperty("title") val title: String,
    @JsonProperty("image") val imgUrl: String = "",
    @JsonProperty("deactive") val deactive: Boolean = false,
    @JsonProperty("lat") val lat: Double = 0.0,
    @JsonProperty("lng") val lng: Double = 0.0
) : Parcelable

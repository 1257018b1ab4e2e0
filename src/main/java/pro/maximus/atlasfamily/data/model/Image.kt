/*
 * Holds an image link and optional title, read from JSON by Jackson while skipping unknown keys,
 * and parcelable between Android components.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class Image(
    @get:JsonProperty("link")
    val link: String,
    @get:JsonProperty("title")
    val title: String?
):Parcelable

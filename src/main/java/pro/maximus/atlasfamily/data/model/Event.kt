/*
 * Holds one event read from JSON by Jackson, with unknown fields skipped, and is Parcelable so it
 * can be passed between Android components.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

/**
 * Only id and title have no defaults; image falls back to empty text, the other fields to null,
 * and start_datetime maps to date.
 */
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class Event(
    @get:JsonProperty("id") val id: Int,
    @get:JsonProperty("title") val title: String,
    @get:JsonProperty("place") val place: String? = null,
    @get:JsonProperty("widget") val widget: String? = null,
    @get:JsonProperty("widget_link") val widgetLink: String? = null,
    @get:JsonProperty("image") val image: String = "",
    @get:JsonProperty("start_datetime") val date: Long? = null,
    @get:JsonProperty("video") val video: String? = null,
    @get:JsonProperty("description") val description: String? = null
) : Parcelable

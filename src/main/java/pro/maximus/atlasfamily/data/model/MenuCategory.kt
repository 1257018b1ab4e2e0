/*
 * Represents a menu category with an integer id, a title and an image string, read from JSON by
 * Jackson ignoring unknown keys, and parcelable.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class MenuCategory(
    @get:JsonProperty("id")
    val id:Int,
    @get:JsonProperty("title")
    val title:String,
    @get:JsonProperty("image")
    val image: String
):Parcelable

/*
 * Carries one ingredient's name, numeric value and measure, read by Jackson with unknown JSON keys
 * ignored, and parcelable for passing between Android components.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class Ingredient(
    @get:JsonProperty("name")
    val name: String,
    @get:JsonProperty("value")
    val value: Float = 0f,
    @get:JsonProperty("measure")
    val measure: String = ""
):Parcelable

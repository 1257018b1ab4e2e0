/*
 * A menu dish as the server sends it. description, image, weight, profit_price and ingredients
 * have defaults, and @Parcelize writes every property into a Parcel so a Dish can travel in a
 * Bundle.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class Dish(
    @JsonProperty("id") val id: Int,
    @JsonProperty("title") val title: String,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("image") val image: String? = null,
    @JsonProperty("weight") val weight: String? = null,
    @JsonProperty("profit_price") val profit_price: Float = 0f,
    @JsonProperty("ingredients") val ingredients: List<Ingredient>? = null
) : Parcelable

/*
 * Jackson-mapped description of a kind of bonus, with Parcelable support so it can be passed
 * between Android components.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON keys are ignored, and the JSON key "bonuses" fills the points_cnt property.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BonusType

    (@param:JsonProperty("title") val title: String,
     @param:JsonProperty("bonuses") val points_cnt: Int,
     @param:JsonProperty("description") val description: String,
     @param:JsonProperty("type") val type: String) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    // Writes the four fields in constructor order, and createFromParcel reads them back in that
    // same order, so the two must change together.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(points_cnt)
        dest.writeString(description)
        dest.writeString(type)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BonusType> = object : Parcelable.Creator<BonusType> {
            override fun createFromParcel(source: Parcel): BonusType {
                // The !! makes each string read non-null to suit the non-nullable properties, so a
                // null string in the parcel throws.
                return BonusType(source.readString()!!, source.readInt(), source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int): Array<BonusType?> {
                return arrayOfNulls(size)
            }
        }
    }

}

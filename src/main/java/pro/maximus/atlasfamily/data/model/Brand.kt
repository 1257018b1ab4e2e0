/*
 * A brand is parsed from JSON by Jackson, which skips unknown fields, and passed between Android
 * components as a Parcelable written and read by hand.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Brand(
    @get:JsonProperty("id")
    val id : Int,
    @get:JsonProperty("title")
    val title : String
) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields are written as id then title, so createFromParcel must read them in this same
        // order.
        parcel.writeInt(id)
        parcel.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<Brand> {
        override fun createFromParcel(parcel: Parcel): Brand {
            // The non-null assertion throws if the parcel holds a null title.
            return Brand(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Brand?> {
            return arrayOfNulls(size)
        }
    }
}

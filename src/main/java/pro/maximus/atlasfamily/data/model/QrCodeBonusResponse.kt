/*
 * Holds a JSON answer with points, type and amount, ignoring unknown keys. It parcels them as int,
 * string, int, and createFromParcel must read them back in that same order.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class QrCodeBonusResponse(
    @get:JsonProperty("points") val points: Int,
    @get:JsonProperty("type") val type: String,
    @get:JsonProperty("amount") val amount: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(points)
        dest.writeString(type)
        dest.writeInt(amount)
    }

    companion object CREATOR : Parcelable.Creator<QrCodeBonusResponse> {
        override fun createFromParcel(parcel: Parcel): QrCodeBonusResponse {
            return QrCodeBonusResponse(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<QrCodeBonusResponse?> {
            return arrayOfNulls(size)
        }
    }
}

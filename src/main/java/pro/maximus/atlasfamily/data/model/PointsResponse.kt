/*
 * Carries a single points count parsed from JSON, ignoring any other keys. It parcels that count
 * as one int, which createFromParcel reads back from the same position.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PointsResponse(
    @get:JsonProperty("points") val points: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(points)
    }

    companion object CREATOR : Parcelable.Creator<PointsResponse> {
        override fun createFromParcel(parcel: Parcel): PointsResponse {
            return PointsResponse(parcel.readInt())
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires for
         * typed arrays.
         */
        override fun newArray(size: Int): Array<PointsResponse?> {
            return arrayOfNulls(size)
        }
    }
}

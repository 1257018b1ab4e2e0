/*
 * Weekday opening hours, read from JSON by Jackson with unknown keys ignored, and written to a
 * Parcel by hand so they can be passed between screens.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Opening hours of one weekday, "HH:mm" each.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Day(
    @JsonProperty("from") val from: String,
    @JsonProperty("till") val till: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(from)
        parcel.writeString(till)
    }

    companion object CREATOR : Parcelable.Creator<Day> {
        /**
         * Reads from, then till, in the order writeToParcel wrote them; the !! holds because both
         * were written non-null.
         */
        override fun createFromParcel(parcel: Parcel): Day = Day(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<Day?> = arrayOfNulls(size)
    }
}

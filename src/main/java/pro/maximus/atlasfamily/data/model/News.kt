/*
 * A news item read from JSON by Jackson, with unknown keys ignored, and passed between Android
 * components as a Parcelable. writeToParcel and Creator.createFromParcel must handle the fields in
 * the same order, because a Parcel has no field names and is read back strictly in sequence.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class News(
    @get:JsonProperty(value = "id")
    val id: Int,
    @get:JsonProperty(value = "is_promo")
    val is_promo: Boolean,
    @get:JsonProperty(value = "title")
    val title: String,
    @get:JsonProperty(value = "image")
    val image: String,
    @get:JsonProperty(value = "text")
    val text: String? = null,
    @get:JsonProperty(value = "start_datetime")
    val startDatetime: Long,
    @get:JsonProperty(value = "end_datetime")
    val endDatetime: Long? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(id)
            // The Boolean travels as an int: 1 for true, 0 for false; the reader treats any
            // nonzero value as true.
            writeInt(if (is_promo) 1 else 0)
            writeString(title)
            writeString(image)
            // text may be null; the reader takes this string without asserting non-null, so a null
            // round-trips.
            writeString(text)
            writeLong(startDatetime)
            // A nullable Long gets a 1/0 presence marker first, so a null endDatetime writes only
            // 0 and the reader skips readLong.
            if (endDatetime != null) {
                writeInt(1)
                writeLong(endDatetime)
            } else writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<News> {
        /**
         * title and image are asserted non-null, so a parcel carrying null in either slot throws
         * here.
         */
        override fun createFromParcel(parcel: Parcel): News = News(
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readLong(),
            if (parcel.readInt() != 0) parcel.readLong() else null
        )

        override fun newArray(size: Int): Array<News?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}

/*
 * A video link from the server, read by Jackson and made Parcelable by hand.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Video(@JsonProperty("link") val link: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(link)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Video> = object : Parcelable.Creator<Video> {
            // Reads the one string writeToParcel wrote, and the !! holds because link is non-null
            // when written. CREATOR is a @JvmField so that Android finds it as a static field.
            override fun createFromParcel(source: Parcel): Video = Video(source.readString()!!)

            override fun newArray(size: Int): Array<Video?> = arrayOfNulls(size)
        }
    }
}

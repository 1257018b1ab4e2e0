/*
 * Describes a whole quiz read from JSON by Jackson, with unknown keys ignored, and parcels it
 * together with its questions and video. Nested Question and Video values are written by calling
 * their writeToParcel directly and read back through their CREATOR directly. Because of this, no
 * class name goes into the Parcel, and the reader must know the type at each position. The field
 * order in writeToParcel must match the argument order in createFromParcel.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Quiz(
        @JsonProperty("id") val id: Int,
        @JsonProperty("type") val type: Int,
        @JsonProperty("title") val title: String,
        @JsonProperty("rules") val rules: String,
        @JsonProperty("timer") val timer: Long,
        @JsonProperty("prize") val prize: Float,
        @JsonProperty("questions") val questions: List<Question>?,
        @JsonProperty("video") val video: Video
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Quiz> = object : Parcelable.Creator<Quiz> {
            override fun createFromParcel(source: Parcel): Quiz {
                return Quiz(
                        source.readInt(),
                        source.readInt(),
                        source.readString()!!,
                        source.readString()!!,
                        source.readLong(),
                        source.readFloat(),
                        if (source.readInt() != 0)
                            List(source.readInt()) { Question.CREATOR.createFromParcel(source) }
                        else
                            null,
                        Video.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<Quiz?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(type)
        dest.writeString(title)
        dest.writeString(rules)
        dest.writeLong(timer)
        dest.writeFloat(prize)
        if (questions != null) {
            dest.writeInt(1)
            dest.writeInt(questions.size)
            for (item in questions) {
                item.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }

        video.writeToParcel(dest, 0)
    }
}

/*
 * Holds one quiz question read from JSON by Jackson, which skips any key the class does not
 * declare, and passes it between Android components as a Parcelable. A Parcel carries no field
 * names, so writeToParcel and CREATOR.createFromParcel must handle the fields in the same order.
 * Each nullable field other than the strings is preceded by an int flag: 1 when the value is
 * present and 0 when it is null. Each list also writes its size after that flag.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Question(
        @JsonProperty("id") val id: Int,
        @JsonProperty("image") val image: Image?,
        @JsonProperty("images") val images: List<Image>?,
        @JsonProperty("question") val question: String?,
        @JsonProperty("answers") val answers: List<String>?,
        @JsonProperty("finished") val finished: Boolean,
        @JsonProperty("right") val right: Int?,
        @JsonProperty("right_indexes") val right_indexes: List<Int>?
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Question> = object : Parcelable.Creator<Question> {
            override fun createFromParcel(source: Parcel): Question {
                // Kotlin evaluates these arguments left to right, so each read takes values from
                // the Parcel in the order writeToParcel wrote them. Reordering either side would
                // shift every later value.
                return Question(
                        source.readInt(),
                        if (source.readInt() != 0) source.readParcelable<Image>(Image::class.java.classLoader) else null,
                        if (source.readInt() != 0) List(source.readInt()) { source.readParcelable<Image>(Image::class.java.classLoader)!! } else null,
                        source.readString(),
                        source.createStringArrayList(),
                        source.readInt() != 0,
                        if (source.readInt() != 0) source.readInt() else null,
                        if (source.readInt() != 0) List(source.readInt()) { source.readInt() } else null
                )
            }

            override fun newArray(size: Int): Array<Question?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)

        if (image != null) {
            dest.writeInt(1)
            dest.writeParcelable(image, 0)
        } else {
            dest.writeInt(0)
        }

        if (images != null) {
            dest.writeInt(1)
            dest.writeInt(images.size)
            for (item in images) {
                dest.writeParcelable(item, 0)
            }
        } else {
            dest.writeInt(0)
        }

        dest.writeString(question)
        // No presence flag is needed here, because writeStringList marks a null list itself and
        // createStringArrayList turns that mark back into null.
        dest.writeStringList(answers)

        dest.writeInt(if (finished) 1 else 0)

        if (right != null) {
            dest.writeInt(1)
            dest.writeInt(right)
        } else {
            dest.writeInt(0)
        }

        if (right_indexes != null) {
            dest.writeInt(1)
            dest.writeInt(right_indexes.size)
            for (index in right_indexes) {
                dest.writeInt(index)
            }
        } else {
            dest.writeInt(0)
        }
    }
}

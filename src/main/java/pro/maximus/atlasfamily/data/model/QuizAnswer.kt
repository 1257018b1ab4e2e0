/*
 * Carries the result of answering a quiz question, taken from JSON by Jackson with unknown keys
 * ignored, and passes it through a Parcel as five ints in declaration order. Both booleans travel
 * as 1 for true and 0 for false, and createFromParcel turns any nonzero value back into true. No
 * field is nullable, so no presence flags are written.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class QuizAnswer(
        @JsonProperty("answer_is_right") val answer_is_right: Boolean,
        @JsonProperty("finished_quize") val finished_quize: Boolean,
        @JsonProperty("total_questions") val total_questions: Int,
        @JsonProperty("right_answers") val right_answers: Int,
        @JsonProperty("points") val points: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (answer_is_right) 1 else 0)
        dest.writeInt(if (finished_quize) 1 else 0)
        dest.writeInt(total_questions)
        dest.writeInt(right_answers)
        dest.writeInt(points)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<QuizAnswer> = object : Parcelable.Creator<QuizAnswer> {
            override fun createFromParcel(source: Parcel): QuizAnswer {
                // The reads follow argument order to match writeToParcel: the two flags come
                // first, then total_questions, right_answers and points.
                return QuizAnswer(
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readInt(),
                        source.readInt(),
                        source.readInt()
                )
            }

            override fun newArray(size: Int): Array<QuizAnswer?> {
                return arrayOfNulls(size)
            }
        }
    }
}

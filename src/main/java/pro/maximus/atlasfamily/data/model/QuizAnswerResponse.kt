/*
 * Holds whether the quiz is finished plus three counts from JSON read by Jackson, with unknown
 * keys ignored, and parcels them as four ints. It shares four fields with QuizAnswer but has no
 * answer_is_right slot. A Parcel written by one is therefore laid out differently from what the
 * other's CREATOR reads.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class QuizAnswerResponse(
        @JsonProperty("finished_quize") val finished_quize: Boolean,
        @JsonProperty("total_questions") val total_questions: Int,
        @JsonProperty("right_answers") val right_answers: Int,
        @JsonProperty("points") val points: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // finished_quize is stored as 1 or 0, and createFromParcel reads any nonzero int as true.
        // The three counts follow in this exact order.
        dest.writeInt(if (finished_quize) 1 else 0)
        dest.writeInt(total_questions)
        dest.writeInt(right_answers)
        dest.writeInt(points)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<QuizAnswerResponse> = object : Parcelable.Creator<QuizAnswerResponse> {
            override fun createFromParcel(source: Parcel): QuizAnswerResponse {
                return QuizAnswerResponse(
                        source.readInt() != 0,
                        source.readInt(),
                        source.readInt(),
                        source.readInt()
                )
            }

            override fun newArray(size: Int): Array<QuizAnswerResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}

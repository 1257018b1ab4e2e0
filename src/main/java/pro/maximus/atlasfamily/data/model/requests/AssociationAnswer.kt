/*
 * Pairs a question id with an optional answer for JSON, using the keys question_id and answer and
 * ignoring unknown keys, and for Parcel transfer. The id is written first and then the answer, and
 * both are read back in that same order.
 */
package pro.maximus.atlasfamily.data.model.requests

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AssociationAnswer(
        @JsonProperty("question_id") val questionId: Int,
        @JsonProperty("answer") val answer: String? = null
) : Parcelable{

        /**
         * Reads the int and then the string, mirroring writeToParcel. readString gives null for a
         * null that was written, which matches the nullable answer.
         */
        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(questionId)
                parcel.writeString(answer)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<AssociationAnswer> {
                override fun createFromParcel(parcel: Parcel): AssociationAnswer {
                        return AssociationAnswer(parcel)
                }

                override fun newArray(size: Int): Array<AssociationAnswer?> {
                        return arrayOfNulls(size)
                }
        }

}

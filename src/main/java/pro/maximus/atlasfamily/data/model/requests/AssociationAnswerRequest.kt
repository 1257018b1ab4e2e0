/*
 * Wraps a list of AssociationAnswer objects and parcels it as a count followed by each element's
 * own fields.
 */
package pro.maximus.atlasfamily.data.model.requests

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class AssociationAnswerRequest(
        val list: ArrayList<AssociationAnswer>
) : Parcelable {

        /**
         * The size goes first so that createFromParcel knows how many entries follow; an empty
         * list writes only 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(list.size)
                list.forEach{
                        it.writeToParcel(parcel, 0)
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<AssociationAnswerRequest> {
                override fun createFromParcel(parcel: Parcel): AssociationAnswerRequest {
                        // Reads the count, sizes the list to it, then rebuilds each entry directly
                        // with the AssociationAnswer Parcel constructor; for example, a count of 2
                        // reads two id/answer pairs.
                        var count = parcel.readInt()
                        var list: ArrayList<AssociationAnswer> = ArrayList(count)

                        for (i in 0 until count) {
                                list.add(AssociationAnswer(parcel))
                        }

                        return AssociationAnswerRequest(list)
                }

                override fun newArray(size: Int): Array<AssociationAnswerRequest?> {
                        return arrayOfNulls(size)
                }
        }
}

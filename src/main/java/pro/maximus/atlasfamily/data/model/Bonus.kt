/*
 * Jackson-mapped bonus record holding a name, a signed amount and a creation time, which can also
 * travel in a Parcel; derived getters format the amount and the date for display.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import java.text.SimpleDateFormat
import java.util.Locale

@JsonIgnoreProperties(ignoreUnknown = true)
data class Bonus

    (
    @param:JsonProperty("name") val name: String,
    @param:JsonProperty("amount") val amount: Int,
    @param:JsonProperty("created_at") val created_at: Long
) : Parcelable {

    // Positive amounts get a leading "+ ", so 5 gives "+ 5"; zero and negative amounts print as
    // they are, so -3 gives "-3".
    val points: String
        get() = if (amount > 0) "+ $amount" else "$amount"

    // created_at is in seconds
    val date: String
        get() {
            val sfd = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
            // Multiplying by 1000 turns seconds into the milliseconds SimpleDateFormat expects,
            // and the month name follows the device locale.
            return sfd.format(created_at * 1000L)
        }

    override fun describeContents(): Int {
        return 0
    }

    // The order of these writes must match the reads in createFromParcel.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(amount)
        dest.writeLong(created_at)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Bonus> = object : Parcelable.Creator<Bonus> {
            override fun createFromParcel(source: Parcel): Bonus {
                return Bonus(source.readString()!!, source.readInt(), source.readLong())
            }

            override fun newArray(size: Int): Array<Bonus?> {
                return arrayOfNulls(size)
            }
        }
    }

}

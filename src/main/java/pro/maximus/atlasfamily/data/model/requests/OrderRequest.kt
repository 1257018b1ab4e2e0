/*
 * An order payload that Jackson reads and writes as JSON, skipping unknown properties, and that
 * Android can also pass as a Parcelable. writeToParcel and Creator.createFromParcel must match
 * field for field and in order: first place_id, then a flag and value for bonus_discount, then the
 * item count and each DishOrder.
 */
package pro.maximus.atlasfamily.data.model.requests

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class OrderRequest(
    @get:JsonProperty("place_id") val place_id: Int,
    @get:JsonProperty("bonus_discount") val bonus_discount: Int?,
    @get:JsonProperty("items") val items: List<DishOrder>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(place_id)
        // A 0/1 flag goes before the value so that null survives the round trip: null writes only
        // 0, and 150 writes 1 and then 150.
        if (bonus_discount != null) {
            parcel.writeInt(1)
            parcel.writeInt(bonus_discount)
        } else {
            parcel.writeInt(0)
        }
        // The count comes first so the reader knows how many DishOrder entries to read back.
        parcel.writeInt(items.size)
        for (order in items) {
            order.writeToParcel(parcel, 0)
        }
    }

    class Creator : Parcelable.Creator<OrderRequest> {
        override fun createFromParcel(parcel: Parcel): OrderRequest {
            val place_id = parcel.readInt()
            var bonus_discount: Int? = null
            if (parcel.readInt() != 0) {
                bonus_discount = parcel.readInt() // принимаем как Int
            }
            val size = parcel.readInt()
            val items = ArrayList<DishOrder>(size)
            repeat(size) {
                items.add(DishOrder.CREATOR.createFromParcel(parcel))
            }
            return OrderRequest(place_id, bonus_discount, items)
        }

        override fun newArray(size: Int): Array<OrderRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderRequest> = Creator()
    }
}

/*
 * Pairs a product id with an amount for JSON, using the keys product_id and amount, and for Parcel
 * transfer. Both ints are written and read in the same order, so reordering only one side would
 * swap the values on read.
 */
package pro.maximus.atlasfamily.data.model.requests

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class DishOrder(
        @JsonProperty("product_id") val product_id: Int,
        @JsonProperty("amount") val amount: Int
) : Parcelable{

        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readInt()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(product_id)
                parcel.writeInt(amount)
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * Lets Android rebuild DishOrder instances, and all-null arrays of them, from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<DishOrder> {
                override fun createFromParcel(parcel: Parcel): DishOrder {
                        return DishOrder(parcel)
                }

                override fun newArray(size: Int): Array<DishOrder?> {
                        return arrayOfNulls(size)
                }
        }
}

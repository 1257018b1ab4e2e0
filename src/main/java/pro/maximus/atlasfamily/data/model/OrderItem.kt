/*
 * One line of a past order as the server returns it, made Parcelable by hand so it can be put into
 * a Bundle.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class OrderItem(
    @JsonProperty("title") val title: String,
    @JsonProperty("count") val count: Int,
    @JsonProperty("price") val price: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(count)
        dest.writeString(price)
    }

    companion object {
        /**
         * A static Java field named CREATOR is where Android looks for the factory;
         * createFromParcel reads title, count and price in the order writeToParcel wrote them.
         */
        @JvmField val CREATOR: Parcelable.Creator<OrderItem> = object : Parcelable.Creator<OrderItem> {
            override fun createFromParcel(source: Parcel): OrderItem =
                OrderItem(source.readString()!!, source.readInt(), source.readString()!!)

            override fun newArray(size: Int): Array<OrderItem?> = arrayOfNulls(size)
        }
    }
}

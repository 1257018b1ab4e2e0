/*
 * Holds one order from the order history, read by Jackson from JSON with unknown keys ignored, and
 * makes it Parcelable so it can travel through Android bundles. writeToParcel and
 * CREATOR.createFromParcel form one wire format: both handle the same fields in the same order,
 * and items is stored as a presence flag, a count and then each OrderItem. The computed properties
 * format the id, creation time and amount for display.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.text.SimpleDateFormat
import java.util.Locale
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.R

@JsonIgnoreProperties(ignoreUnknown = true)
data class OrderHistory (
        @JsonProperty("id") val id: Int,
        @JsonProperty("place_id") val place_id: Int,
        @JsonProperty("place_title") val place_title: String,
        @JsonProperty("code") val code: String,
        @JsonProperty("transactionStatus") val transactionStatus: String,
        @JsonProperty("productPrice") val productPrice: String,
        @JsonProperty("bonus_discount_uah") val bonus_discount_uah: String,
        @JsonProperty("comission") val comission: String,
        @JsonProperty("amount") val amount: String,
        @JsonProperty("creared_at") val creared_at: Long, //POSIX Timestamp
        @JsonProperty("items") val items: List<OrderItem>?
) : Parcelable {




        /**
         * No special contents such as file descriptors are written, so this returns 0.
         */
        override fun describeContents(): Int = 0

        /**
         * This order is the wire format, and createFromParcel reads exactly this sequence. Adding
         * or reordering a field means changing both methods.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(id)
                out.writeInt(place_id)
                out.writeString(place_title)
                out.writeString(code)
                out.writeString(transactionStatus)
                out.writeString(productPrice)
                out.writeString(bonus_discount_uah)
                out.writeString(comission)
                out.writeString(amount)
                out.writeLong(creared_at)
                // A null list is written as a single 0. A list, even an empty one, is written as
                // 1, then its size, then each item. For example, two items give 1, 2, item, item.
                items?.let{
                        out.writeInt(1)
                        out.writeInt(items.size)
                        for (item in items) {
                                item.writeToParcel(out, 0)
                        }
                } ?: out.writeInt(0)
        }

        /**
         * A six-character id is split three plus three, so 123456 becomes "123 456", before it is
         * put into the order_num string. An id of any other length is passed on unchanged.
         */
        val orderTitle get() = id.toString().let {
                if (it.length == 6)  {
                        App.getStringWithArg1(R.string.order_num, "${it.substring(0, 3)} ${it.substring(3)}")
                } else {
                        App.getStringWithArg1(R.string.order_num, it)
                }
        }



        val orderDate: String get() {
                // A new formatter is built on each read, so no SimpleDateFormat instance is shared
                // between threads. Month names follow the device's default locale.
                val dateFormatter = SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.getDefault())
                // creared_at is in seconds and format expects milliseconds, so 1600000000 becomes
                // 1600000000000.
                return dateFormatter.format(creared_at * 1000L)
        }

        /**
         * Appends a space and a currency sign to the amount string as received. No numeric
         * formatting is applied.
         */
        val orderTotalSumm get() = "$amount \u20b4"

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<OrderHistory> = object : Parcelable.Creator<OrderHistory> {
                        override fun createFromParcel(source: Parcel): OrderHistory? {
                                // Reads fields in the order writeToParcel wrote them. Each
                                // readString()!! throws NullPointerException if a null string
                                // comes back.
                                return OrderHistory(
                                        id = source.readInt(),
                                        place_id = source.readInt(),
                                        place_title = source.readString()!!,
                                        code = source.readString()!!,
                                        transactionStatus = source.readString()!!,
                                        productPrice = source.readString()!!,
                                        bonus_discount_uah = source.readString()!!,
                                        comission = source.readString()!!,
                                        amount = source.readString()!!,
                                        creared_at = source.readLong(),
                                        items = if (source.readInt() != 0) {
                                                // Reads the count written after the flag, then calls
                                                // OrderItem.CREATOR that many times, so the parcel
                                                // position moves past each item in turn.
                                                val size = source.readInt()
                                                ArrayList<OrderItem>(size).apply {
                                                        repeat(size) {
                                                                this.add(OrderItem.CREATOR.createFromParcel(source))
                                                        }
                                                }
                                        } else {
                                                null
                                        }
                                )
                        }

                        override fun newArray(size: Int): Array<OrderHistory?> {
                                return arrayOfNulls(size)
                        }
                }
        }
}

/*
 * Holds seven optional Day values read from the JSON keys day1 through day7, ignoring any unknown
 * keys, and carries them between Android components through a Parcel. Each day is stored as an int
 * flag, 1 if present and 0 if absent, followed by that Day's own parcel data only when present.
 * The Parcel constructor reads the days back in the same order, so it and writeToParcel must
 * change together or every later day is misread. getCurrentDay then selects one of the seven by a
 * day number.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Worktime(
        @JsonProperty("day1") val day1: Day?,
        @JsonProperty("day2") val day2: Day?,
        @JsonProperty("day3") val day3: Day?,
        @JsonProperty("day4") val day4: Day?,
        @JsonProperty("day5") val day5: Day?,
        @JsonProperty("day6") val day6: Day?,
        @JsonProperty("day7") val day7: Day?

) : Parcelable{
        /**
         * Reads seven flag-then-Day pairs in day1..day7 order. A zero flag yields null and
         * consumes no Day data, so the next readInt is the following day's flag. For example,
         * flags 1, 0, 1 give day1 and day3 built from the parcel and day2 null.
         */
        constructor(parcel: Parcel) : this(
                if (parcel.readInt() == 0) null else Day.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Day.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Day.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Day.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Day.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Day.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Day.CREATOR.createFromParcel(parcel)
        ) {
        }

        /**
         * For each day in order, writes 1 and then the Day's fields, or a lone 0 when the day is
         * null. Day always receives flags 0, whatever was passed in. The write order must match
         * the Parcel constructor's read order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                if(day1!= null){
                        parcel.writeInt(1)
                        day1!!.writeToParcel(parcel, 0)
                }else{
                        parcel.writeInt(0)
                }
                if(day2!= null){
                        parcel.writeInt(1)
                        day2!!.writeToParcel(parcel, 0)
                }else{
                        parcel.writeInt(0)
                }
                if(day3!= null){
                        parcel.writeInt(1)
                        day3!!.writeToParcel(parcel, 0)
                }else{
                        parcel.writeInt(0)
                }
                if(day4!= null){
                        parcel.writeInt(1)
                        day4!!.writeToParcel(parcel, 0)
                }else{
                        parcel.writeInt(0)
                }
                if(day5!= null){
                        parcel.writeInt(1)
                        day5!!.writeToParcel(parcel, 0)
                }else{
                        parcel.writeInt(0)
                }
                if(day6!= null){
                        parcel.writeInt(1)
                        day6!!.writeToParcel(parcel, 0)
                }else{
                        parcel.writeInt(0)
                }
                if(day7!= null){
                        parcel.writeInt(1)
                        day7!!.writeToParcel(parcel, 0)
                } else {
                        parcel.writeInt(0)
                }
        }

        override fun describeContents(): Int {
                return 0
        }

        // dayNumber 2 maps to day1, 7 to day6; any other value maps to day7
        fun getCurrentDay(dayNumber: Int) : Day?{
                // The result is null when the selected day was absent in the JSON or the parcel;
                // for example, dayNumber 4 returns day3.
                return when(dayNumber){
                        2 ->     day1
                        3 ->     day2
                        4  -> day3
                        5 ->     day4
                        6 ->     day5
                        7 ->     day6
                        else ->  day7
                }
        }

        /**
         * Android finds the creator through the companion named CREATOR. createFromParcel
         * delegates to the Parcel constructor, and newArray returns an all-null array of the
         * requested size.
         */
        companion object CREATOR : Parcelable.Creator<Worktime> {
                override fun createFromParcel(parcel: Parcel): Worktime {
                        return Worktime(parcel)
                }

                override fun newArray(size: Int): Array<Worktime?> {
                        return arrayOfNulls(size)
                }
        }
}

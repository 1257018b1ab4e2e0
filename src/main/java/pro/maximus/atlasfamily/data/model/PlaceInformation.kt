/*
 * Holds one place parsed from JSON, with its contacts, coordinates, images, events and weekly
 * opening hours, and can be passed between Android components as a Parcelable. Three members read
 * today's day of the week from Calendar and look up that day's hours through worktime. They then
 * either format those hours as text or decide whether the place is open now. writeToParcel and
 * CREATOR.createFromParcel are a pair: the reader takes values in exactly the order the writer
 * emits them, so any field that is added or moved must change both.
 */
package pro.maximus.atlasfamily.data.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Calendar
import pro.maximus.atlasfamily.App
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.util.getDateStringFromTime
import timber.log.Timber

/**
 * Unknown JSON keys are ignored, so extra server fields do not break parsing; the getter
 * annotations fix the JSON names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PlaceInformation(
    @get:JsonProperty("id") val id: Int,
    @get:JsonProperty("title") val title: String,
    @get:JsonProperty("description") val description: String,
    @get:JsonProperty("address") val address: String,
    @get:JsonProperty("phone") val phone: String,
    @get:JsonProperty("fb_link") val fb_link: String? = null,
    @get:JsonProperty("ig_link") val ig_link: String? = null,
    @get:JsonProperty("lat") val lat: Double,
    @get:JsonProperty("lng") val lng: Double,
    @get:JsonProperty("gallery_cover") val gallery_cover: String,
    @get:JsonProperty("gallery") val gallery: List<String> = mutableListOf(),
    @get:JsonProperty("logo") val logo: String,
    @get:JsonProperty("events") val events: List<Event> = mutableListOf(),
    @get:JsonProperty("worktime") val worktime: Worktime?
) : Parcelable {
    /**
     * Returns an empty string when there is no worktime or no entry for today. Otherwise the
     * time_from_to resource is filled with the opening time, and the closing time is appended
     * after a space.
     */
    fun getTodayWorktime(): String {
        var str = ""
        val cal = Calendar.getInstance()
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and getCurrentDay receives this
        // raw number.
        val weekDayNumber = cal.get(Calendar.DAY_OF_WEEK)
        Timber.d("calendar, weekDayNumber: $weekDayNumber, getDateStringFromTime: ${getDateStringFromTime(cal.timeInMillis/1000)}")
        val worktimeDay = worktime?.getCurrentDay(weekDayNumber)
        if (worktimeDay != null) {
            str = App.getStringWithArg1(R.string.time_from_to, worktimeDay.from) + " " + worktimeDay.till
        }

        Timber.d("str: $str")
        return str
    }

    /**
     * Same lookup as getTodayWorktime, but builds "from — till" with an em dash directly instead
     * of using a string resource.
     */
    val todayWorktime2: String get() {
        var str = ""
        val cal = Calendar.getInstance()
        val weekDayNumber = cal.get(Calendar.DAY_OF_WEEK)
        val worktimeDay = worktime?.getCurrentDay(weekDayNumber)
        if (worktimeDay != null) {
            str = worktimeDay.from + " \u2014 " + worktimeDay.till
        }

        Timber.d("str: $str")
        return str
    }

    fun isOpenNow(): Boolean {
        val cal = Calendar.getInstance()
        val weekDayNumber = cal.get(Calendar.DAY_OF_WEEK)
        Timber.d("calendar, weekDayNumber: $weekDayNumber")
        val worktimeDay = worktime?.getCurrentDay(weekDayNumber)
        if (worktimeDay != null) {
            try {
                // Times are expected as "HH:mm"; a missing minute part or non-numeric text throws,
                // and the catch below turns that into false.
                val fromParts = worktimeDay.from.split(":")
                val tillParts = worktimeDay.till.split(":")
                Timber.d("Day: $worktimeDay, fromParts: $fromParts, tillParts: $tillParts")

                val calFrom = Calendar.getInstance()
                calFrom.set(Calendar.HOUR_OF_DAY, fromParts[0].toInt())
                calFrom.set(Calendar.MINUTE, fromParts[1].toInt())

                val calTill = Calendar.getInstance()
                // closing hour before opening hour means closing on the next day, or, before that
                // time, opening on the previous one
                if (fromParts[0].toInt() > tillParts[0].toInt()) {
                    // Example: hours 22:00 to 02:00. At 01:30, 90 minutes is below 120, so opening
                    // moves to yesterday 22:00 and closing stays today 02:00. At 23:00, closing
                    // moves to tomorrow 02:00 instead. Only the hour parts decide whether the
                    // hours cross midnight.
                    if (cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE) < tillParts[0].toInt() * 60 + tillParts[1].toInt()) calFrom.add(Calendar.DATE, -1)
                    else calTill.add(Calendar.DATE, 1)
                }
                calTill.set(Calendar.HOUR_OF_DAY, tillParts[0].toInt())
                calTill.set(Calendar.MINUTE, tillParts[1].toInt())
                Timber.d("dateFrom: ${calFrom.time}, ${getDateStringFromTime(calFrom.timeInMillis/1000)}, dateTill: ${calTill.time}, ${getDateStringFromTime(calTill.timeInMillis/1000)}")
                // Open only when now lies strictly between the two bounds; apply just logs the
                // result before returning it.
                return (cal.time.after(calFrom.time) && cal.time.before(calTill.time)).apply {
                    if (this) Timber.d("OPEN!") else Timber.d("CLOSE")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(address)
        dest.writeString(phone)
        dest.writeString(fb_link)
        dest.writeString(ig_link)
        dest.writeDouble(lat)
        dest.writeDouble(lng)
        dest.writeString(gallery_cover)
        dest.writeStringList(gallery)
        dest.writeString(logo)
        // Events are written as a count followed by each item, so the reader knows how many to
        // read back.
        dest.writeInt(events.size)
        for (ev in events) {
            dest.writeParcelable(ev, 0)
        }
        // A 1 or 0 flag marks whether a nullable worktime follows.
        if (worktime != null) {
            dest.writeInt(1)
            worktime.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PlaceInformation> {
        override fun createFromParcel(parcel: Parcel): PlaceInformation {
            val id = parcel.readInt()
            // The !! calls rely on writeToParcel having written non-null values here; fb_link and
            // ig_link stay nullable.
            val title = parcel.readString()!!
            val description = parcel.readString()!!
            val address = parcel.readString()!!
            val phone = parcel.readString()!!
            val fb_link = parcel.readString()
            val ig_link = parcel.readString()
            val lat = parcel.readDouble()
            val lng = parcel.readDouble()
            val gallery_cover = parcel.readString()!!
            val gallery = parcel.createStringArrayList()!!
            val logo = parcel.readString()!!
            val size = parcel.readInt()
            val events = mutableListOf<Event>()
            for (i in 0 until size) {
                events.add(parcel.readParcelable(Event::class.java.classLoader)!!)
            }
            val worktime = when (parcel.readInt()) {
                0 -> null
                else -> Worktime.CREATOR.createFromParcel(parcel)
            }
            return PlaceInformation(id, title, description, address, phone, fb_link, ig_link, lat, lng, gallery_cover, gallery, logo, events, worktime
            )
        }

        override fun newArray(size: Int): Array<PlaceInformation?> {
            return arrayOfNulls(size)
        }
    }
}

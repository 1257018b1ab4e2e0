/*
 * Checks how PlaceInformation works out today's hours and whether it is open now from its
 * seven-day Worktime. Each test builds a place through place, which fills only the Worktime and
 * passes placeholders for every other constructor argument. Times are taken relative to the real
 * clock, so what the tests exercise depends on when they run. The overnight cases use hour guards
 * that skip an assertion whenever the chosen times would wrap past the day's boundaries.
 */
package pro.maximus.atlasfamily.data

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pro.maximus.atlasfamily.AppTestBase
import pro.maximus.atlasfamily.data.model.Day
import pro.maximus.atlasfamily.data.model.PlaceInformation
import pro.maximus.atlasfamily.data.model.Worktime

class PlaceHoursTest : AppTestBase() {

    /**
     * days needs at least seven entries: index 0 is day1 and index 6 is day7, and a null entry
     * means that day has no hours.
     */
    private fun place(days: List<Day?>) = PlaceInformation(
        1, "Place", "", "", "", null, null, 0.0, 0.0, "", listOf(), "", listOf(),
        Worktime(days[0], days[1], days[2], days[3], days[4], days[5], days[6])
    )

    /**
     * Gives all seven days the same hours, so the result does not depend on the weekday the test
     * runs on.
     */
    private fun everyDay(from: String, till: String) = place(List(7) { Day(from, till) })

    /** The time [shift] hours from now, "HH:mm". */
    private fun inHours(shift: Int) = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, shift) }
        .let { "%02d:%02d".format(it.get(Calendar.HOUR_OF_DAY), it.get(Calendar.MINUTE)) }

    @Test
    fun todaysHoursComeFromTodaysWeekday() {
        // day1 is Monday ... day7 is Sunday
        val days = (1..7).map { Day("0$it:00", "2$it:00") }
        // Calendar numbers the days Sunday 1 to Saturday 7, and adding 5, taking mod 7 and adding
        // 1 maps that to Monday 1 to Sunday 7. For example, Wednesday is 4 and (4 + 5) % 7 + 1 =
        // 3, while Sunday is 1 and gives 7.
        val monday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
        val place = place(days)
        assertEquals("0$monday:00 \u2014 2$monday:00", place.todayWorktime2)
        assertEquals("from 0$monday:00 to 2$monday:00", place.getTodayWorktime())
        // When every day is null, todayWorktime2 is an empty string rather than a failure.
        assertEquals("", place(List(7) { null }).todayWorktime2)
    }

    @Test
    fun openNowBetweenOpeningAndClosing() {
        // A window from one hour before now to one hour after is open. Windows wholly ahead of now
        // or wholly behind it are closed, and so is a place with no hours at all.
        assertTrue(everyDay(inHours(-1), inHours(1)).isOpenNow())
        assertFalse(everyDay(inHours(1), inHours(2)).isOpenNow())
        assertFalse(everyDay(inHours(-2), inHours(-1)).isOpenNow())
        assertFalse(place(List(7) { null }).isOpenNow())
    }

    @Test
    fun hoursPastMidnightAreOpenOnBothSidesOfMidnight() {
        // The guards keep each window overnight. hour <= 21 keeps the closing hour, hour + 1, at
        // 22 or less, before the 23:00 opening; at 09 the window is 23:00 to 10:59. hour >= 2
        // keeps the opening hour, hour - 1, after the 00:30 closing; at 14 the window is 13:00 to
        // 00:30.
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // opened yesterday evening, closes later this morning
        if (hour <= 21) assertTrue(everyDay("23:00", "%02d:59".format(hour + 1)).isOpenNow())
        // opened this evening, closes after midnight
        if (hour >= 2) assertTrue(everyDay("%02d:00".format(hour - 1), "00:30").isOpenNow())
    }

    @Test
    fun hoursPastMidnightAreOpenInTheirClosingHour() {
        // Closing at minute 59 of the current hour tests the last hour of an overnight window. The
        // minute <= 57 guard leaves room before the closing time is reached, and hour <= 22 keeps
        // the closing before the 23:00 opening.
        val now = Calendar.getInstance()
        // opened yesterday evening, closes at the end of this hour
        if (now.get(Calendar.HOUR_OF_DAY) <= 22 && now.get(Calendar.MINUTE) <= 57)
            assertTrue(everyDay("23:00", "%02d:59".format(now.get(Calendar.HOUR_OF_DAY))).isOpenNow())
    }
}

/*
 * Turns millisecond timestamps, Date objects and "yyyy-MM-dd HH:mm:ss" strings into short labels
 * for display, and formats podcast durations. The Long and String entry points wrap or parse their
 * input and pass it to the two Date-based formatters. Those formatters compare the day, month and
 * year of the current time with the given time to pick a worded label or a numeric date. The
 * string overloads named getFormatted return an empty string when parsing fails.
 */
package cz.obrirel.seznamzpravy.util

import android.content.Context
import android.text.format.DateUtils
import cz.obrirel.seznamzpravy.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object ZpravyDateFormatter {

    fun getFormattedDate(context: Context, timeStamp: Long, onlineFormat: Boolean = false): String =
        getFormattedDate(context, Date(timeStamp), onlineFormat)


    fun getFormattedDateOnly(context: Context, timeStamp: Long): String =
        getFormattedDateOnly(context,  Date(timeStamp))

    fun getFormattedDateTime(context: Context, d: String, onlineFormat: Boolean=false): String {

        // The pattern is parsed in the default locale and time zone. Input that does not match
        // makes parse throw, which is caught below.
        val formatSource = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        val time: Date? = try {
            formatSource.parse(d)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return if (time == null) ("")  else getFormattedDate(context, time, onlineFormat)

    }

    /**
     * Today and yesterday get worded labels. Other dates in the current year drop the year, and
     * dates in any other year keep it.
     */
    fun getFormattedDate(context: Context, date: Date, onlineFormat: Boolean=false): String {

        val now = Calendar.getInstance()
        val articleTime = Calendar.getInstance()
        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val dateTimeFormatYearCurrent = SimpleDateFormat("dd. MM. HH:mm", Locale.getDefault())
        val dateTimeFormatYearOther = SimpleDateFormat("dd. MM. yyyy HH:mm", Locale.getDefault())
        articleTime.time = date
        val time = articleTime.time

        // For today, a non-online label is relative (now or minutes ago) only while less than one
        // hour has passed.
        val diffTime: Long = DateUtils.HOUR_IN_MILLIS
        val nowDay = now.get(Calendar.DAY_OF_MONTH)
        val nowMonth = now.get(Calendar.MONTH)
        val nowYear = now.get(Calendar.YEAR)
        val articleDay = articleTime.get(Calendar.DAY_OF_MONTH)
        val articleMonth = articleTime.get(Calendar.MONTH)
        val articleYear = articleTime.get(Calendar.YEAR)

        // Yesterday is detected only within the same month. On the 1st, a time from the last day
        // of the previous month falls through to the dated format.
        val formattedDate: String = if (nowDay == articleDay && nowMonth == articleMonth && nowYear == articleYear) {
            // today
            val t: Long = System.currentTimeMillis() - date.time
            when {
                t < diffTime && !onlineFormat -> {
                    if (t < DateUtils.MINUTE_IN_MILLIS) {
                        context.getString(R.string.now)
                    } else {
                        // Minutes are truncated: 150 000 ms elapsed gives 2.
                        context.getString(R.string.minutes_ago).format(t / DateUtils.MINUTE_IN_MILLIS)
                    }
                }
                // The online format shows a bare HH:mm for any time today, whatever its age.
                onlineFormat -> {
                    timeFormat.format(time)
                }
                else -> {
                    context.getString(R.string.day_today) + " " + timeFormat.format(time)
                }
            }

        } else if (nowDay - articleDay == 1 && nowMonth == articleMonth && nowYear == articleYear) {
            // yesterday
            context.getString(R.string.day_yesterday) + " " + timeFormat.format(time)

        } else if (nowYear == articleYear) {
            // current year
            dateTimeFormatYearCurrent.format(time)

        } else {
            // others
            dateTimeFormatYearOther.format(time)

        }
        return formattedDate
    }
    /**
     * Follows the same branching as getFormattedDate but leaves out the time, with the same
     * same-month limit for yesterday.
     */
    fun getFormattedDateOnly(context: Context, date: Date): String {
        val now = Calendar.getInstance()
        val articleTime = Calendar.getInstance()
        val dateFormatYearCurrent = SimpleDateFormat("dd. MM.", Locale.getDefault())
        val dateFormatYearOther = SimpleDateFormat("dd. MM. yyyy", Locale.getDefault())
        articleTime.time = date
        val time = articleTime.time

        val nowDay = now.get(Calendar.DAY_OF_MONTH)
        val nowMonth = now.get(Calendar.MONTH)
        val nowYear = now.get(Calendar.YEAR)
        val articleDay = articleTime.get(Calendar.DAY_OF_MONTH)
        val articleMonth = articleTime.get(Calendar.MONTH)
        val articleYear = articleTime.get(Calendar.YEAR)

        val formattedDate: String = if (nowDay == articleDay && nowMonth == articleMonth && nowYear == articleYear) {
            context.getString(R.string.day_today)

        } else if (nowDay - articleDay == 1 && nowMonth == articleMonth && nowYear == articleYear) {
            // yesterday
            context.getString(R.string.day_yesterday)

        } else if (nowYear == articleYear) {
            // current year
            dateFormatYearCurrent.format(time)

        } else {
            // others
            dateFormatYearOther.format(time)

        }
        return formattedDate
    }
    /**
     * Uses the non-online format.
     */
    fun getFormattedDateTime(context: Context, timeStamp: Long): String {
        return getFormattedDate(context,  Date(timeStamp))
    }
    /**
     * This is the string counterpart of the date-only formatter.
     */
    fun getFormattedDateOnly(context: Context, d: String): String {

        val formatSource = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        val time: Date? = try {
            formatSource.parse(d)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return if (time == null) ("")  else getFormattedDateOnly(context, time)

    }

    /**
     * Example: 3 900 000 ms is 3 900 s, which is 65 min, so the result is 1 h 5 min, while 45 000
     * ms gives 45 s. Seconds are dropped once the value reaches a minute.
     */
    fun Long.formatDurationPodcast(): String {
        val seconds = timestampToSeconds()
        val minutes = seconds / 60
        val hours = minutes / 60
        val remainingMinutes = minutes % 60

        return when {
            hours > 0 -> "$hours h $remainingMinutes min"
            minutes > 0 -> "$minutes min"
            else -> "$seconds s"
        }
    }


    /**
     * The input must match the pattern, because parse runs outside the try and only formatting
     * errors return an empty string.
     */
    fun getTimeOnly(d: String):String{

        val formatSource = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val date = formatSource.parse(d)

        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        return try {
            format.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    }
    /**
     * The conversion truncates, so 1 999 ms gives 1.
     */
    fun Long.timestampToSeconds(): Long {
        return TimeUnit.MILLISECONDS.toSeconds(this)
    }

}

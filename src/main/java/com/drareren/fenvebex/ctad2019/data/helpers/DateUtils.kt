package com.drareren.fenvebex.ctad2019.data.helpers

import com.drareren.fenvebex.ctad2019.data.helpers.DateFormatter.DateFormat
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Joda parsing of the server's date and time strings in the device's time zone.
 */
object DateUtils {

    /** Null for a null text or one that does not fit the pattern. */
    fun parse(text: String?, format: DateFormat): DateTime? = text?.let {
        try {
            // A new formatter is built on every call, in the device's default zone.
            DateTimeFormat.forPattern(format.pattern).parseDateTime(it)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * A null or unparsable time is neither morning nor afternoon; both methods return false.
     */
    fun isMorning(time: String?, format: DateFormat) = parse(time, format)?.let { it.hourOfDay < 12 } ?: false

    /**
     * Noon (12:00) counts as afternoon.
     */
    fun isAfternoon(time: String?, format: DateFormat) = parse(time, format)?.let { it.hourOfDay >= 12 } ?: false
}

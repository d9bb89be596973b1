package com.drareren.fenvebex.ctad2019.data.helpers

/**
 * Rewrites a date or time string from one pattern to another; null when the text does not parse.
 */
object DateFormatter {

    /**
     * kk is the hour 1 to 24 and HH is 0 to 23. aa is the AM/PM marker and goes with the 12-hour
     * hh.
     */
    enum class DateFormat(val pattern: String) {
        YYYY_MM_DD("yyyy-MM-dd"),
        YYYY_MM_DD_kk_mm("yyyy-MM-dd kk:mm"),
        kk_mm("kk:mm"),
        HH_mm("HH:mm"),
        dd_MMM("dd MMM"),
        dd_MMMM_YYYY("dd MMMM yyyy"),
        dd_MMMM_YYYY_hh_mm_aa("dd MMMM yyyy hh:mm aa")
    }

    /**
     * A null or unparsable date gives null rather than an exception.
     */
    fun format(date: String?, from: DateFormat, to: DateFormat): String? =
        DateUtils.parse(date, from)?.toString(to.pattern)
}

/*
 * Maps a search filter to its name passed through removeDiacritics; a null name skips the call and
 * yields null.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.data.helpers.removeDiacritics
import com.drareren.fenvebex.ctad2019.ui.widgets.SearchView

internal object SearchTextMapper : (SearchView.Filter) -> String? {
    override fun invoke(filter: SearchView.Filter): String? {
        return filter.name?.let { removeDiacritics(it) }
    }
}

/*
 * Maps a search filter to its name with diacritics removed, giving null when the filter has no
 * name.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.ui.widgets.SearchView
import com.drareren.fenvebex.ctad2019.data.helpers.removeDiacritics

object SearchTitleMapper : (SearchView.Filter) -> String? {
    override fun invoke(filter: SearchView.Filter): String? =
        filter.name?.removeDiacritics()
}

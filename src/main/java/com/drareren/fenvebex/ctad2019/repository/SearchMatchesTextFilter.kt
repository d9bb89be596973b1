/*
 * True when the filter's type field equals the given text; a filter with no type never matches.
 */
package com.drareren.fenvebex.ctad2019.repository

import com.drareren.fenvebex.ctad2019.ui.widgets.SearchView

internal class SearchMatchesTextFilter(private val text: String) : (SearchView.Filter) -> Boolean {
    override fun invoke(filter: SearchView.Filter): Boolean {
        val type: SearchView.Filter.Type? = filter.type
        return type?.field == text
    }
}

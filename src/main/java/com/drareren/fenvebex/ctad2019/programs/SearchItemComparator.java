/*
 * Orders SearchView filters by name through compareValues, which puts null names before any
 * non-null name and compares the rest as case-sensitive strings.
 */
package com.drareren.fenvebex.ctad2019.programs;

import com.drareren.fenvebex.ctad2019.ui.widgets.SearchView;

import java.util.Comparator;

public final class SearchItemComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((SearchView.Filter) first).getName(), ((SearchView.Filter) second).getName());
    }
}

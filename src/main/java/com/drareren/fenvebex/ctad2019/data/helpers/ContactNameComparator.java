/*
 * Orders contacts by full name using Kotlin's compareValues. Null names sort first, and the rest
 * follow case-sensitive String order, so "Bob" comes before "alice".
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import com.drareren.fenvebex.ctad2019.repository.networking.Contact;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ContactNameComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t1, T t2) {
        return ComparisonsKt.compareValues(((Contact) t1).getFullName(), ((Contact) t2).getFullName());
    }
}

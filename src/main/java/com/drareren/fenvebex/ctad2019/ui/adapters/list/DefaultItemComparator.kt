package com.drareren.fenvebex.ctad2019.ui.adapters.list

/**
 * Identity and content checks for ItemListAdapter's diff; subclasses override either one.
 */
open class DefaultItemComparator<T> {
    /**
     * Both checks use equals, so an edited item counts as a different item unless identity is
     * overridden.
     */
    open fun areItemsTheSame(old: T, new: T): Boolean = old == new

    open fun areContentsTheSame(old: T, new: T): Boolean = old == new
}

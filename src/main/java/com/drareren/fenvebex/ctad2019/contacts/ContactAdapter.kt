package com.drareren.fenvebex.ctad2019.contacts

import android.view.View
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.repository.networking.Contact
import com.drareren.fenvebex.ctad2019.ui.adapters.list.DefaultItemComparator
import com.drareren.fenvebex.ctad2019.ui.adapters.list.ItemListAdapter

/**
 * Rows are diffed by full name for identity and by auth id and network state for content, so two contacts sharing a
 * name count as the same row.
 */
class ContactAdapter : ItemListAdapter<Contact, ContactViewHolder>() {

    init {
        setItemComparator(ContactDiffCallback())
    }

    override fun createViewHolder(view: View): ContactViewHolder = ContactViewHolder(view)

    override fun getLayoutRes(): Int = R.layout.item_contact

    class ContactDiffCallback : DefaultItemComparator<Contact>() {
        /**
         * A contact whose name changes is treated as a removed row plus a new one rather than an
         * update.
         */
        override fun areItemsTheSame(old: Contact, new: Contact): Boolean = old.fullName.contentEquals(new.fullName)

        override fun areContentsTheSame(old: Contact, new: Contact): Boolean = old.authId.contentEquals(new.authId) && old.isNetworkActive == new.isNetworkActive
    }
}

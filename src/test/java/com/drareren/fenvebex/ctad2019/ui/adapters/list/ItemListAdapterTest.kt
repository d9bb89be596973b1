/*
 * Checks how ContactAdapter reports list updates to RecyclerView observers. The first list arrives
 * as one full redraw; later lists go through a diff. In that diff, rows with the same fullName
 * count as the same item, and their content comparison includes authId and network state.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters.list

import androidx.recyclerview.widget.RecyclerView
import com.drareren.fenvebex.ctad2019.contacts.ContactAdapter
import com.drareren.fenvebex.ctad2019.repository.networking.Contact
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ItemListAdapterTest {
    @Test
    fun firstListRedrawsThenRowsAreDiffedThroughTheAdapterComparator() {
        val events = mutableListOf<String>()
        val adapter = ContactAdapter()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { events += "all" }
            override fun onItemRangeChanged(start: Int, count: Int) { events += "changed $start" }
            override fun onItemRangeInserted(start: Int, count: Int) { events += "inserted $start" }
            override fun onItemRangeRemoved(start: Int, count: Int) { events += "removed $start" }
        })

        // An adapter with no list yet reports this first list through onChanged, not as an
        // insertion.
        adapter.submitList(listOf(Contact(authId = "1", fullName = "Ann"), Contact(authId = "2", fullName = "Bob")))
        // Same name, other auth id: the same row with new content.
        adapter.submitList(listOf(Contact(authId = "9", fullName = "Ann"), Contact(authId = "2", fullName = "Bob"),
            Contact(authId = "3", fullName = "Cy")))

        // Trace: Ann moves from id 1 to 9, so row 0 changes, and Cy is new at index 2. DiffUtil
        // dispatches updates from the end of the list backwards, so the insertion is recorded
        // before the change.
        assertEquals(listOf("all", "inserted 2", "changed 0"), events)
    }

    @Test
    fun aContactWhoseNetworkStateChangesIsRedrawn() {
        var changed = 0
        val adapter = ContactAdapter()
        adapter.submitList(listOf(Contact(authId = "1", fullName = "Ann")))
        // Registered after the first list, so that list's initial redraw is not counted.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(start: Int, count: Int) { changed++ }
        })
        adapter.submitList(listOf(Contact(authId = "1", fullName = "Ann", isNetworkActive = true)))
        // Only isNetworkActive differs, so exactly one row change shows that the content
        // comparison looks at that field.
        assertEquals(1, changed)
    }
}

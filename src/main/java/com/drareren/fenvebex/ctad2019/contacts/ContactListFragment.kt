/*
 * Shows a searchable, pull-to-refresh list of contacts driven by a live Firestore query on "users"
 * where isNetworkEnable is true, ordered by fullName. onViewCreated tints the search bar from the
 * session theme, wires search, list and refresh, and only then starts loading. Each snapshot
 * replaces the local `contacts` copy and the shared ContactListStore.contacts, which
 * ConversationViewHolder reads to resolve names, and resubmits the full list. Search filters only
 * the local copy, and the single kept listener registration is replaced on each refresh and
 * removed in onDestroy.
 */
package com.drareren.fenvebex.ctad2019.contacts

import com.drareren.fenvebex.ctad2019.extensions.requireView
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.adapter.decoration.VerticalOffsetDecoration
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.ViewIds
import com.drareren.fenvebex.ctad2019.activities.ChatActivity
import com.drareren.fenvebex.ctad2019.activities.NetworkingActivity
import com.drareren.fenvebex.ctad2019.data.helpers.removeDiacritics
import com.drareren.fenvebex.ctad2019.repository.networking.Contact
import com.drareren.fenvebex.ctad2019.repository.networking.ContactListStore
import com.drareren.fenvebex.ctad2019.repository.networking.SnapshotMapper
import com.fenvebex.key4eventslibs.widgets.search.SearchView
import com.fenvebex.key4eventslibs.widgets.search.SearchViewListenerAdapter

class ContactListFragment : Fragment() {

    private val contactAdapter = ContactAdapter()

    /**
     * Last unfiltered result from Firestore; search always filters this list, never the adapter's
     * current contents.
     */
    private var contacts: List<Contact> = ArrayList()

    /**
     * At most one active snapshot listener; held so a refresh or destroy can detach it.
     */
    private var listenerRegistration: ListenerRegistration? = null

    /**
     * Runs on every snapshot, so a new snapshot submits the unfiltered list even while a search
     * result is shown.
     */
    private fun applySnapshot(snapshot: QuerySnapshot?) {

        contacts = SnapshotMapper.toContacts(snapshot).toMutableList()
        ContactListStore.contacts = contacts
        contactAdapter.submitList(ContactListStore.contacts)
    }

    /**
     * Query and name both go through removeDiacritics before a case-insensitive substring match,
     * e.g. "ann" matches "Joanna".
     */
    private fun List<Contact>.filterContacts(text: String): List<Contact> {
        return this.filter { it.fullName.removeDiacritics().contains(text.removeDiacritics(), ignoreCase = true) }
    }

    private fun setupList(view: View) {
        // A tap opens a chat whose only recipient is the tapped contact.
        contactAdapter.setItemClickWithInfoListener {
            ChatActivity.startWithRecipients(view.context, listOf(it.item))
        }

        requireView().findViewById<RecyclerView>(ViewIds.listWithSearchRecyclerView)
            .run {
                adapter = contactAdapter
            }

        requireView().findViewById<RecyclerView>(ViewIds.listWithSearchRecyclerView)
            .addItemDecoration(
                VerticalOffsetDecoration(
                    resources.getDimension(R.dimen.divider_size),
                    ContextCompat.getColor(view.context, R.color.divider_color)
                )
            )

        // A swipe reloads by re-registering the listener, not by a one-off fetch.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.listWithSearchSwipeResearch)
            .setOnRefreshListener { loadContacts() }
    }

    private fun loadContacts() {
        // The spinner stays on until the first snapshot callback below turns it off.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.listWithSearchSwipeResearch)
            .isRefreshing = true

        // Detaching the old registration first keeps repeated refreshes from stacking listeners
        // that would each resubmit the list.
        listenerRegistration?.remove()
        // The error argument is ignored; applySnapshot receives whatever snapshot arrives,
        // possibly null.
        listenerRegistration = FirebaseFirestore.getInstance()
            .collection("users")
            .whereEqualTo("isNetworkEnable", true)
            .orderBy("fullName")
            .addSnapshotListener { snapshot, _ ->
                applySnapshot(snapshot)
                // the view may already be gone when the snapshot arrives
                view?.findViewById<SwipeRefreshLayout>(ViewIds.listWithSearchSwipeResearch)
                    ?.isRefreshing = false

            }
    }

    private fun setupSearch() {
        requireView().findViewById<SearchView>(ViewIds.listWithSearchSearchView)
            .setOnSearchListener(object : SearchViewListenerAdapter() {

                // Filtering happens only on submit, not per keystroke.
                override fun onSearchSubmitted(text: String) {
                    contactAdapter.submitList(contacts.filterContacts(text))
                }

                // Closing the search restores the last full snapshot.
                override fun onSearchClosed() {
                    contactAdapter.submitList(contacts)
                }
            })
    }

    override fun onDestroy() {
        // Stops Firestore updates for the fragment's whole lifetime.
        listenerRegistration?.remove()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list_with_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as NetworkingActivity).themeManager.withSession {
            val color = it.readTopBackgroundColor()

            if (color != null) {
                val coloredBackground = ColorDrawable(Color.parseColor(color))
                requireView().findViewById<SearchView>(ViewIds.listWithSearchSearchView)
                    .background = coloredBackground
            }
        }

        // loadContacts runs last, after the adapter is attached and the refresh listener is set.
        setupSearch()
        setupList(view)
        loadContacts()
    }

}

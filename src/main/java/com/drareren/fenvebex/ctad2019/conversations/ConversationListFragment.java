/*
 * Shows a searchable, pull-to-refresh list of conversations driven by two chained listeners from
 * FirebaseDataSource. onViewCreated wires search and the RecyclerView, then loadConversations
 * shows the spinner and registers a contacts listener. Each contacts delivery stores the contacts
 * and registers a conversations listener; each conversations delivery stores the list, submits it
 * to the adapter and stops the spinner. Search submit filters the stored conversations by contact
 * name, and search close restores the full list. Both registrations are removed in onDestroy, and
 * views found through findCachedView stay cached until onDestroyView.
 */
package com.drareren.fenvebex.ctad2019.conversations;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.firestore.ListenerRegistration;
import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.ViewIds;
import com.drareren.fenvebex.ctad2019.activities.ChatActivity;
import com.drareren.fenvebex.ctad2019.data.helpers.FirebaseDataSource;
import com.drareren.fenvebex.ctad2019.repository.networking.Contact;
import com.drareren.fenvebex.ctad2019.repository.networking.Conversation;
import app.adapter.holder.ClickedItem;
import com.fenvebex.key4eventslibs.widgets.search.SearchView;
import com.fenvebex.key4eventslibs.widgets.search.SearchViewListenerAdapter;

import app.adapter.decoration.VerticalOffsetDecoration;
import app.view.ViewExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ConversationListFragment extends Fragment {
    /**
     * Lazily created map from view id to the View found under getView(); cleared in onDestroyView
     * so a new view hierarchy never gets views of the old one.
     */
    private HashMap viewCache;
    /**
     * Created with the fragment, not the view, so it outlives onDestroyView; setupRecyclerView
     * attaches it to each new RecyclerView.
     */
    private ConversationListAdapter adapter = new ConversationListAdapter();
    /**
     * Registration of the conversations listener, replaced on every contacts delivery and removed
     * in onDestroy.
     */
    private ListenerRegistration listenerRegistration;
    /**
     * Latest full conversations list, scanned by filterConversations and resubmitted when search
     * closes.
     */
    private List<Conversation> conversations = new ArrayList<>();
    /**
     * Latest contacts list, used to match search text against full names.
     */
    private List<Contact> contacts = new ArrayList<>();
    private ListenerRegistration contactsRegistration;

    // Keeps the conversations that have a member whose full name matches the query.
    private final List<Conversation> filterConversations(String query) {
        List<Conversation> result = new ArrayList<>();
        // Case-insensitive substring match: query "ann" matches a full name containing "Ann" or
        // "ANN", and the conversation is kept if its member ids include that contact's auth id.
        // The break stops at the first matching contact, so each conversation is added at most
        // once, and the result keeps the original order. An empty query matches every name, yet
        // still drops conversations with no member among the loaded contacts.
        for (Conversation conversation : conversations) {
            boolean matches = false;
            for (Contact contact : contacts) {
                if (StringsKt.contains(contact.getFullName(), query, true)
                        && conversation.getMemberIds().contains(contact.getAuthId())) {
                    matches = true;
                    break;
                }
            }
            if (matches) {
                result.add(conversation);
            }
        }

        return result;
    }

    private final void setupRecyclerView(final View view) {
        adapter.setItemClickWithInfoListener(new ItemClickHandler(view));
        // These lookups need getView() to return the inflated root, which holds once onCreateView
        // has returned, as it has by onViewCreated.
        RecyclerView listWithSearchRecyclerView = (RecyclerView) findCachedView(ViewIds.listWithSearchRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(listWithSearchRecyclerView, "listWithSearchRecyclerView");
        listWithSearchRecyclerView.setAdapter(adapter);
        ((RecyclerView) findCachedView(ViewIds.listWithSearchRecyclerView)).addItemDecoration(new VerticalOffsetDecoration(getResources().getDimension(R.dimen.divider_size), ContextCompat.getColor(view.getContext(), R.color.divider_color)));
        ((SwipeRefreshLayout) findCachedView(ViewIds.listWithSearchSwipeResearch)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Each refresh registers a new contacts listener and overwrites the stored
                // registration, once the old listener is removed.
                loadConversations();
            }
        });
    }

    private final void loadConversations() {
        SwipeRefreshLayout listWithSearchSwipeResearch = (SwipeRefreshLayout) findCachedView(ViewIds.listWithSearchSwipeResearch);
        Intrinsics.checkExpressionValueIsNotNull(listWithSearchSwipeResearch, "listWithSearchSwipeResearch");
        // The spinner is turned off only when a conversations delivery arrives, not when contacts
        // arrive.
        listWithSearchSwipeResearch.setRefreshing(true);
        if (contactsRegistration != null) contactsRegistration.remove();
        contactsRegistration = FirebaseDataSource.INSTANCE.listenContacts(new ContactsCallback());
    }

    private final void setupSearch() {
        SearchView listWithSearchSearchView = (SearchView) findCachedView(ViewIds.listWithSearchSearchView);
        Intrinsics.checkExpressionValueIsNotNull(listWithSearchSearchView, "listWithSearchSearchView");
        // The search view is set gone here, but its listener is still attached below.
        ViewExtensionsKt.setGone(listWithSearchSearchView);
        ((SearchView) findCachedView(ViewIds.listWithSearchSearchView)).setOnSearchListener(new SearchViewListenerAdapter() {
            @Override
            public void onSearchSubmitted(String text) {
                Intrinsics.checkParameterIsNotNull(text, "text");
                // Filters the lists stored by the latest deliveries; no new load is started.
                adapter.submitList(filterConversations(text));
            }

            @Override
            public void onSearchClosed() {
                // Resubmits the full stored list, undoing any filter.
                adapter.submitList(conversations);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both listeners live until the fragment itself is destroyed, past onDestroyView, so
        // callbacks can still arrive while there is no view.
        ListenerRegistration registration = contactsRegistration;
        if (registration != null) {
            registration.remove();
        }
        registration = listenerRegistration;
        if (registration != null) {
            registration.remove();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_list_with_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        setupSearch();
        setupRecyclerView(view);
        loadConversations();
    }

    /**
     * Returns null when there is no view; a null from findViewById is stored, but since a null
     * entry reads as a miss it is looked up again next time.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }


    /**
     * Kotlin Function1 of arity 1 used as the adapter's click listener; invoke always returns
     * Unit.
     */
    static final class ItemClickHandler extends Lambda implements Function1 {
        final View view;

        ItemClickHandler(View view) {
            super(1);
            this.view = view;
        }

        @Override
        public Object invoke(Object item) {
            // Unchecked cast: an argument that is not a ClickedItem throws ClassCastException.
            this.openChat((ClickedItem) item);
            return Unit.INSTANCE;
        }

        public final void openChat(ClickedItem<Conversation> clickedItem) {
            Intrinsics.checkParameterIsNotNull(clickedItem, "itemClicked");
            ChatActivity.Companion companion = ChatActivity.Companion;
            Context context = this.view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
            // Passes the clicked Conversation to ChatActivity.Companion.start with the row view's
            // context.
            companion.start(context, clickedItem.getItem());
        }
    }

    /**
     * Inner rather than static so its callbacks can write the fragment's contacts, conversations
     * and listenerRegistration.
     */
    final class ContactsCallback extends Lambda implements Function1 {

        ContactsCallback() {
            super(1);
        }

        @Override
        public Object invoke(Object result) {
            this.onContactsLoaded((List) result);
            return Unit.INSTANCE;
        }

        public final void onContactsLoaded(final List<Contact> contacts) {
            Intrinsics.checkParameterIsNotNull(contacts, "contacts");
            // Contacts are stored before the conversations listener is registered, so the first
            // conversations delivery and any later search see this list.
            ConversationListFragment.this.contacts = contacts;

            final class ConversationsCallback extends Lambda implements Function1 {
                ConversationsCallback() {
                    super(1);
                }

                @Override
                public Object invoke(Object result) {
                    this.onConversationsLoaded((List) result);
                    return Unit.INSTANCE;
                }

                public final void onConversationsLoaded(List<Conversation> it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    // Stored before submitList so search filtering and search close work on what
                    // was last shown.
                    conversations = it;

                    adapter.updateContacts(contacts);

                    adapter.submitList(it);
                    // A delivery after the view is gone finds getView() null, so findCachedView
                    // returns null and the spinner step is skipped.
                    SwipeRefreshLayout layout = (SwipeRefreshLayout) findCachedView(ViewIds.listWithSearchSwipeResearch);
                    if (layout != null) {
                        layout.setRefreshing(false);
                    }

                }
            }

            // Every contacts update registers another conversations listener and only the last
            // registration is kept; the one before is removed first.
            if (listenerRegistration != null) listenerRegistration.remove();
            ListenerRegistration registration = FirebaseDataSource.INSTANCE.listenConversations(new ConversationsCallback());
            listenerRegistration = registration;
        }

    }
}

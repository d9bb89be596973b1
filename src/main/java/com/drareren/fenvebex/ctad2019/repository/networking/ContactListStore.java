/*
 * Holds one process-wide mutable contact list. Code reaches it through the public static field,
 * the static getter, or the setter on INSTANCE, and all three share the same reference.
 */
package com.drareren.fenvebex.ctad2019.repository.networking;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ContactListStore {

    public static final ContactListStore INSTANCE;

    public static List<Contact> contacts;

    static {
        ContactListStore store = new ContactListStore();
        INSTANCE = store;
        contacts = new ArrayList<>();
    }

    public static List<Contact> getContacts() {
        return contacts;
    }

    /**
     * Replaces the shared list reference seen by every reader of contacts. A null argument throws
     * before the field is touched.
     */
    public final void setContacts(List<Contact> contacts) {
        Intrinsics.checkParameterIsNotNull(contacts, "<set-?>");
        ContactListStore.contacts = contacts;
    }

    private ContactListStore() {
    }
}

/*
 * Holds one process-wide selected contact, which starts as null. It is read statically and changed
 * through the INSTANCE setter, which also accepts null to clear it.
 */
package com.drareren.fenvebex.ctad2019.repository.networking;

public final class SelectedContactHolder {

    public static final SelectedContactHolder INSTANCE;

    public static Contact selectedContact;

    public static Contact getSelectedContact() {
        return selectedContact;
    }

    public final void setSelectedContact(Contact contact) {
        selectedContact = contact;
    }

    private SelectedContactHolder() {
    }

    static {
        SelectedContactHolder holder = new SelectedContactHolder();
        INSTANCE = holder;
    }
}

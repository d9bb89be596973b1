package com.drareren.fenvebex.ctad2019.model;

/**
 * An item the user can keep in "my visits" (synced) and write a note on.
 */
public interface Syncable {

    /**
     * True when the item carries a non-empty note, which shows a note icon.
     */
    boolean hasNote();

    /**
     * True when the item is kept in my visits, which shows a star.
     */
    boolean isSynced();
}

/*
 * Selectable entry with a fixed id and label and a mutable selected flag. The checkbox row writes
 * the flag, and ListItemAdapter reads it to collect or clear selections.
 */
package com.fenvebex.key4eventslibs.widgets.listitemselector;

public final class ListItem {

    private final String id;
    private final String label;
    private boolean isSelected;

    /**
     * Yields a null id and label, unselected; equals, hashCode and toString all accept the nulls.
     */
    public ListItem() {
        this(null, null, false);
    }

    public ListItem(String id, String label, boolean isSelected) {
        this.id = id;
        this.label = label;
        this.isSelected = isSelected;
    }

    public final String getId() {
        return id;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public final String getLabel() {
        return label;
    }

    public final boolean isSelected() {
        return isSelected;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ListItem) {
                ListItem other = (ListItem) o;
                // The selected flag is part of both equality and the hash, so toggling it changes
                // both. Don't toggle an item while it is a key in a hashed collection.
                if ((id == null ? other.id == null : id.equals(other.id))
                        && (label == null ? other.label == null : label.equals(other.label))
                        && isSelected == other.isSelected) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: a null id and label with isSelected true gives (0*31 + 0)*31 + 1 = 1.
        int result = (id != null ? id.hashCode() : 0) * 31;
        result = (result + (label != null ? label.hashCode() : 0)) * 31;
        return result + (isSelected ? 1 : 0);
    }

    @Override
    public String toString() {
        return "ListItem(id=" + id + ", label=" + label + ", isSelected=" + isSelected + ")";
    }
}

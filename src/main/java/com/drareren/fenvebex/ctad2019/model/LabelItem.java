/*
 * Realm-stored, Gson-mapped label with a nullable Integer id (JSON key Id) and label text (key
 * Label); fields are written through realmSet$ and read through realmGet$.
 */
package com.drareren.fenvebex.ctad2019.model;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class LabelItem extends RealmObject {

    @SerializedName("Id")
    private Integer labelId;

    @SerializedName("Label")
    private String label;

    public void realmSet$labelId(Integer labelId) {
        this.labelId = labelId;
    }

    public Integer realmGet$labelId() {
        return (Integer)this.labelId;
    }

    public void realmSet$label(String label) {
        this.label = label;
    }

    public String realmGet$label() {
        return (String)this.label;
    }
    /**
     * Both arguments may be null; nothing is validated.
     */
    public LabelItem(Integer labelId, String label) {
        super();
        this.realmSet$labelId(labelId);
        this.realmSet$label(label);
    }

    // Each bit set in mask replaces the matching argument with null.
    public LabelItem(Integer labelId, String label, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : labelId, (mask & 2) != 0 ? null : label);
    }

    public LabelItem() {
        // Mask 3 sets bits 0 and 1, so both fields start null.
        this(null, null, 3, null);
    }
}

/*
 * Stores a tag as a Realm object whose Integer id, mapped from the JSON key Id, is the primary
 * key, with a label from Label. The constructors write both through the overloaded b, and readId
 * and readLabel return them through a and e.
 */
package com.drareren.fenvebex.ctad2019.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.g2;
import io.realm.internal.RealmObjectProxy;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class Tag extends RealmObject implements g2 {

    @SerializedName("Label")
    private String label;

    @SerializedName("Id")
    @PrimaryKey
    private Integer id;



    /**
     * Mask 3 sets both bits, so a tag made without arguments has a null id and a null label.
     */
    public Tag() {
        this(null, null, 3, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }
    
    public Tag(Integer id, String label) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
        // The Integer and String overloads of b are split by static type, so an untyped null
        // literal passed to b would not compile as ambiguous.
        b(id);
        b(label);
    }
    
    // Each bit set in mask replaces the matching argument with its default value.
    public Tag(Integer id, String label, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : id, (mask & 2) != 0 ? null : label);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }
    
    public final Integer readId() {
        return a();
    }
    
    public final String readLabel() {
        return e();
    }

    @Override
    public Integer a() {
        return id;
    }
    
    @Override
    public void b(Integer value) {
        this.id = value;
    }
    
    @Override
    public void b(String value) {
        this.label = value;
    }
    
    @Override
    public String e() {
        return label;
    }
}

/*
 * Stores a category as a Realm object with an Integer primary key and a label, mapped from the
 * JSON keys Id and Label. The constructors write through the overloaded b, which picks id or label
 * by argument type, and readId and readLabel return the values through a and e.
 */
package com.drareren.fenvebex.ctad2019.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.a2;
import io.realm.internal.RealmObjectProxy;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class Category extends RealmObject implements a2 {
    @SerializedName("Label")
    private String label;

    @SerializedName("Id")
    @PrimaryKey
    private Integer id;



    /**
     * Mask 3 covers both bits, so id and label both start as null.
     */
    public Category() {
        this(null, null, 3, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }
    
    public Category(Integer id, String label) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
        // b(id) and b(label) resolve to different overloads by static type, Integer for id and
        // String for label.
        b(id);
        b(label);
    }
    
    // Each bit set in mask replaces the matching argument with its default value.
    public Category(Integer id, String label, int mask, DefaultConstructorMarker marker) {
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

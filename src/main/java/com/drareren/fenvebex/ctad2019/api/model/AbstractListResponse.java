/*
 * Gson model for the abstracts-list reply. It carries several lookup lists (co-authors, types,
 * themes, subthemes, categories) and the presentation list itself, each bound to its JSON key by
 * SerializedName. Any field stays null when its key is missing. equals and hashCode compare all
 * six lists by value, and the no-argument constructor gives Gson an all-null instance to fill.
 */
package com.drareren.fenvebex.ctad2019.api.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;
import com.drareren.fenvebex.ctad2019.model.Presentation;
import com.drareren.fenvebex.ctad2019.model.Choice;
import com.drareren.fenvebex.ctad2019.model.Category;
import com.drareren.fenvebex.ctad2019.model.Attendee;
import com.drareren.fenvebex.ctad2019.model.SubTheme;
import com.drareren.fenvebex.ctad2019.model.Tag;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AbstractListResponse {
    @SerializedName("coauthors")
    private final List<Attendee> coAuthors;

    @SerializedName("types")
    private final List<Choice> types;

    @SerializedName("themes")
    private final List<Tag> themes;

    @SerializedName("subthemes")
    private final List<SubTheme> subthemes;

    @SerializedName("categories")
    private final List<Category> categories;

    @SerializedName("list")
    private final List<Presentation> list;

    public final List<Attendee> getCoAuthors() {
        return this.coAuthors;
    }

    public final List<Choice> getTypes() {
        return this.types;
    }

    public final List<Tag> getThemes() {
        return this.themes;
    }

    public final List<SubTheme> getSubthemes() {
        return this.subthemes;
    }

    public final List<Category> getCategories() {
        return this.categories;
    }

    public final List<Presentation> getList() {
        return this.list;
    }

    /**
     * The wildcard lists are cast unchecked and stored as given, not copied, so later changes to a
     * caller's list show through this object.
     */
    public AbstractListResponse(List<? extends Attendee> coAuthors, List<? extends Choice> types, List<? extends Tag> themes, List<? extends SubTheme> subthemes, List<? extends Category> categories, List<? extends Presentation> list) {
        this.coAuthors = (List<Attendee>) coAuthors;
        this.types = (List<Choice>) types;
        this.themes = (List<Tag>) themes;
        this.subthemes = (List<SubTheme>) subthemes;
        this.categories = (List<Category>) categories;
        this.list = (List<Presentation>) list;
    }

    /**
     * Mask bits map to parameters in order: coAuthors 1, types 2, themes 4, subthemes 8,
     * categories 16, list 32. A set bit replaces that argument with null before the main
     * constructor runs.
     */
    public AbstractListResponse(List coAuthors, List types, List themes, List subthemes, List categories, List list, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : coAuthors,
                (mask & 2) != 0 ? null : types,
                (mask & 4) != 0 ? null : themes,
                (mask & 8) != 0 ? null : subthemes,
                (mask & 16) != 0 ? null : categories,
                (mask & 32) != 0 ? null : list);
    }

    public AbstractListResponse() {
        // 63 is all six bits set (1+2+4+8+16+32), so every list starts as null.
        this(null, null, null, null, null, null, 63, null);
    }

    public String toString() {
        return "AbstractListResponse(coAuthors=" + this.coAuthors + ", types=" + this.types + ", themes=" + this.themes + ", subthemes=" + this.subthemes + ", categories=" + this.categories + ", list=" + this.list + ")";
    }

    public int hashCode() {
        // Folds the six hashes left to right, multiplying by 31 at each step, with a null list
        // counting as 0. The result matches equals, since equal lists hash equally.
        int result = (this.coAuthors != null ? this.coAuthors.hashCode() : 0) * 31;
        result = ((this.types != null ? this.types.hashCode() : 0) + result) * 31;
        result = ((this.themes != null ? this.themes.hashCode() : 0) + result) * 31;
        result = ((this.subthemes != null ? this.subthemes.hashCode() : 0) + result) * 31;
        result = ((this.categories != null ? this.categories.hashCode() : 0) + result) * 31;
        return result + (this.list != null ? this.list.hashCode() : 0);
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof AbstractListResponse) {
                AbstractListResponse other = (AbstractListResponse)o;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so two
                // instances whose keys were all missing compare equal.
                if (Intrinsics.areEqual(this.coAuthors, other.coAuthors) && Intrinsics.areEqual(this.types, other.types) && Intrinsics.areEqual(this.themes, other.themes) && Intrinsics.areEqual(this.subthemes, other.subthemes) && Intrinsics.areEqual(this.categories, other.categories) && Intrinsics.areEqual(this.list, other.list)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}

package com.drareren.fenvebex.ctad2019.api.model;

import com.drareren.fenvebex.ctad2019.data.local.model.AbstractItem;
import com.drareren.fenvebex.ctad2019.data.local.model.AbstractType;
import com.drareren.fenvebex.ctad2019.model.Category;
import com.drareren.fenvebex.ctad2019.data.local.model.CoAuthor;
import com.drareren.fenvebex.ctad2019.data.local.model.SubTheme;
import com.drareren.fenvebex.ctad2019.data.local.model.Theme;

import e.u.d.i_2;

import java.util.List;

/**
 * Every list may be null when its key is missing from the JSON, so callers must check each one.
 */
public final class AbstractListResponse {
    @c.e.e.x.c_2("coauthors")
    private final List<CoAuthor> coAuthors;

    @c.e.e.x.c_2("types")
    private final List<AbstractType> types;

    @c.e.e.x.c_2("themes")
    private final List<Theme> themes;

    @c.e.e.x.c_2("subthemes")
    private final List<SubTheme> subthemes;

    @c.e.e.x.c_2("categories")
    private final List<Category> categories;

    @c.e.e.x.c_2("list")
    private final List<AbstractItem> list;

    public final List<CoAuthor> getCoAuthors() {
        return this.coAuthors;
    }

    public final List<AbstractType> getTypes() {
        return this.types;
    }

    public final List<Theme> getThemes() {
        return this.themes;
    }

    public final List<SubTheme> getSubthemes() {
        return this.subthemes;
    }

    public final List<Category> getCategories() {
        return this.categories;
    }

    public final List<AbstractItem> getList() {
        return this.list;
    }

    /**
     * Casts let wildcard lists be stored as concrete lists without copying them; later changes to
     * the caller's list are therefore visible here.
     */
    public AbstractListResponse(List<? extends CoAuthor> coAuthors, List<? extends AbstractType> types, List<? extends Theme> themes, List<? extends SubTheme> subthemes, List<? extends Category> categories, List<? extends AbstractItem> list) {
        this.coAuthors = (List<CoAuthor>) coAuthors;
        this.types = (List<AbstractType>) types;
        this.themes = (List<Theme>) themes;
        this.subthemes = (List<SubTheme>) subthemes;
        this.categories = (List<Category>) categories;
        this.list = (List<AbstractItem>) list;
    }

    /**
     * Bit n of mask nulls the nth argument; mask 63 (bits 1 to 32) nulls all six.
     */
    public AbstractListResponse(List coAuthors, List types, List themes, List subthemes, List categories, List list, int mask, e.u.d.g_2 marker) {
        this((mask & 1) != 0 ? null : coAuthors,
                (mask & 2) != 0 ? null : types,
                (mask & 4) != 0 ? null : themes,
                (mask & 8) != 0 ? null : subthemes,
                (mask & 16) != 0 ? null : categories,
                (mask & 32) != 0 ? null : list);
    }

    public AbstractListResponse() {
        this((List)null, (List)null, (List)null, (List)null, (List)null, (List)null, 63, (e.u.d.g_2)null);
    }

    public String toString() {
        return "AbstractListResponse(coAuthors=" + this.coAuthors + ", types=" + this.types + ", themes=" + this.themes + ", subthemes=" + this.subthemes + ", categories=" + this.categories + ", list=" + this.list + ")";
    }

    public int hashCode() {
        // Standard 31-multiplier fold with null counted as 0; it must stay consistent with equals
        // over the same six fields.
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
                if (i_2.a(this.coAuthors, other.coAuthors) && i_2.a(this.types, other.types) && i_2.a(this.themes, other.themes) && i_2.a(this.subthemes, other.subthemes) && i_2.a(this.categories, other.categories) && i_2.a(this.list, other.list)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}

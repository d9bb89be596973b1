/*
 * Shows one Presentation as a list row: a numbered title, plus the upper-cased name of the
 * attendee whose id equals the presentation's co-author/presenter field. The type, theme and
 * attendee lists come from the adapter and are only searched, never changed. Each search stops at
 * the first id match. Once both texts are set, the two views are passed to
 * ViewUtils.hideEmptyTextViews.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import android.view.View;
import android.widget.TextView;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils;
import com.drareren.fenvebex.ctad2019.model.Attendee;
import com.drareren.fenvebex.ctad2019.model.Choice;
import com.drareren.fenvebex.ctad2019.model.Presentation;
import com.drareren.fenvebex.ctad2019.model.Tag;
import com.drareren.fenvebex.ctad2019.ui.adapters.list.StarredViewHolder;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AbstractViewHolder extends StarredViewHolder<Presentation> {

    /**
     * These lookup lists are shared with the adapter and every other holder it creates. bind walks
     * them linearly, so binding cost grows with their length.
     */
    private final List<Choice> types;
    private final List<Tag> themes;
    private final List<Attendee> coAuthors;
    /**
     * Despite its name, this view receives the presenter name that bind builds.
     */
    private final TextView typeTheme;
    private final TextView title;

    public AbstractViewHolder(View view, List<? extends Choice> types, List<? extends Tag> themes, List<? extends Attendee> coAuthorPresenter, TextView textViewAbstractTypeTheme,TextView textViewAbstractTitle) {
        super(view, null, null, 6, null);
        // Every argument is null-checked. The masked constructor must therefore find both ids in
        // the layout, or construction throws.
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(types, "types");
        Intrinsics.checkParameterIsNotNull(themes, "themes");
        Intrinsics.checkParameterIsNotNull(coAuthorPresenter, "coAuthorPresenter");
        Intrinsics.checkParameterIsNotNull(textViewAbstractTypeTheme, "textViewAbstractTypeTheme");
        Intrinsics.checkParameterIsNotNull(textViewAbstractTitle, "textViewAbstractTitle");
        this.types = (List<Choice>) types;
        this.themes = (List<Tag>) themes;
        this.coAuthors = (List<Attendee>) coAuthorPresenter;
        this.typeTheme = textViewAbstractTypeTheme;
        this.title = textViewAbstractTitle;

    }

    // Default-argument constructor: bits 16 and 32 of the mask look the text views up in the layout.
    public AbstractViewHolder(View view, List types, List themes, List coAuthorPresenter, TextView textViewAbstractTypeTheme, TextView textViewAbstractTitle, int mask, DefaultConstructorMarker marker) {
        this(view, types, themes, coAuthorPresenter,(mask & 16) != 0 ? (TextView) view.findViewById(R.id.textViewAbstractTypeTheme) : textViewAbstractTypeTheme, (mask & 32) != 0 ? (TextView) view.findViewById(R.id.textViewAbstractTitle) : textViewAbstractTitle);

    }

    @Override
    public void bind(Presentation item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        super.bind(item);
        // With number 12 and title "Intro", the title reads "12 - Intro". With no number, the
        // empty prefix still leaves a leading space, giving " Intro".
        String prefix = "";
        if (item.getNumber() != null) {
            prefix = item.getNumber() + " -";
        }
        TextView titleView = this.title;
        String format = String.format("%s %s", prefix, item.getTitle());
        Intrinsics.checkExpressionValueIsNotNull((Object) format, "java.lang.String.format(this, *args)");
        titleView.setText((CharSequence)format);

        Choice type = null;
        // Finds the first choice whose id equals the item's type, using the null-safe areEqual. If
        // none matches, type stays null.
        for (Iterator<Choice> typeIterator = types.iterator(); typeIterator.hasNext(); ) {
            Choice candidate = typeIterator.next();
            if (Intrinsics.areEqual(candidate.readId(), item.getType())) {
                type = candidate;
                break;
            }
        }
        if (type != null) {
            type.readLabel();
        }

        Tag theme = null;
        // Finds the first tag whose id equals the item's theme, by the same rule.
        for (Iterator<Tag> themeIterator = themes.iterator(); themeIterator.hasNext(); ) {
            Tag candidate = themeIterator.next();
            if (Intrinsics.areEqual(candidate.readId(), item.getTheme())) {
                theme = candidate;
                break;
            }
        }
        if (theme != null) {
            theme.readLabel();
        }

        Attendee presenter = null;
        // Finds the first attendee whose id equals getCoAuthorPresenter(). Because areEqual treats
        // two nulls as equal, a null field matches an attendee with a null id.
        for (Iterator<Attendee> presenterIterator = coAuthors.iterator(); presenterIterator.hasNext(); ) {
            Attendee candidate = presenterIterator.next();
            if (Intrinsics.areEqual(candidate.getId(), item.getCoAuthorPresenter())) {
                presenter = candidate;
                break;
            }
        }
        String firstName;
        if (presenter != null) {
            firstName = presenter.getFirstName();
        } else {
            firstName = null;
        }

        Attendee coAuthor = null;
        // Repeats the same search with the same id as the loop above, so lastName comes from the
        // same attendee as firstName.
        for (Iterator<Attendee> coAuthorIterator = coAuthors.iterator(); coAuthorIterator.hasNext(); ) {
            Attendee candidate = coAuthorIterator.next();
            if (Intrinsics.areEqual(candidate.getId(), item.getCoAuthorPresenter())) {
                coAuthor = candidate;
                break;
            }
        }
        String lastName;
        if (coAuthor != null) {
            lastName = coAuthor.getLastName();
        } else {
            lastName = null;
        }

        TextView typeThemeView = this.typeTheme;
        String typeThemeText = null;
        // "Ana" and "Lopez" give "ANA LOPEZ". A single name gives just that name upper-cased, and
        // no name leaves the text null. toUpperCase uses the default locale.
        if (firstName != null && lastName != null) {
            String upperFirstName = firstName.toUpperCase();
            Intrinsics.checkExpressionValueIsNotNull((Object) upperFirstName, "(this as java.lang.String).toUpperCase()");
            String upperLastName = lastName.toUpperCase();
            Intrinsics.checkExpressionValueIsNotNull((Object) upperLastName, "(this as java.lang.String).toUpperCase()");
            typeThemeText = upperFirstName + " " + upperLastName;
        } else if (firstName != null) {
            typeThemeText = firstName.toUpperCase();
            Intrinsics.checkExpressionValueIsNotNull((Object) typeThemeText, "(this as java.lang.String).toUpperCase()");
        } else if (lastName != null) {
            typeThemeText = lastName.toUpperCase();
            Intrinsics.checkExpressionValueIsNotNull((Object) typeThemeText, "(this as java.lang.String).toUpperCase()");
        }

        // Setting a null text clears the view, so a row reused from an earlier presentation never
        // keeps its old name.
        typeThemeView.setText((CharSequence)typeThemeText);
        // Runs last, after both texts are set, so it sees this item's values.
        ViewUtils.INSTANCE.hideEmptyTextViews(new TextView[]{this.title, this.typeTheme});
    }
}

/*
 * Binds one Speaker2 into three text views: a full name, a city-and-country line, and the
 * speaker's quality in the session whose id the holder was built with. Null and empty parts are
 * dropped before formatting, and a text with nothing to show is set to null. The three views then
 * go to ViewUtils.hideEmptyTextViews.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import android.view.View;
import android.widget.TextView;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils;
import com.drareren.fenvebex.ctad2019.model.SessionChairman;
import com.drareren.fenvebex.ctad2019.model.Speaker2;
import app.adapter.holder.BindableHolder;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FacultyViewHolder extends BindableHolder<Speaker2> {

    private final TextView fullName;
    private final TextView countryAndLocation;
    private final TextView quality;
    /**
     * Selects which SessionChairman entry supplies the quality text. It is fixed for the holder's
     * lifetime.
     */
    private final String sessionId;

    @Override
    public void bind(Speaker2 item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        TextView fullNameView = this.fullName;
        String fullNameText;
        // An empty string counts the same as null here. "Ana" and "" give "Ana", "Ana" and "Lopez"
        // give "Ana Lopez", and two empty names give null.
        if ((item.fetchFirstname() == null || item.fetchFirstname().length() == 0)
                && (item.fetchLastname() == null || item.fetchLastname().length() == 0)) {
            fullNameText = null;
        } else if (item.fetchFirstname() == null || item.fetchFirstname().length() == 0) {
            fullNameText = item.fetchLastname();
        } else if (item.fetchLastname() == null || item.fetchLastname().length() == 0) {
            fullNameText = item.fetchFirstname();
        } else {
            Object[] nameArgs = new Object[]{item.fetchFirstname(), item.fetchLastname()};
            fullNameText = String.format("%s %s", Arrays.copyOf(nameArgs, nameArgs.length));
            Intrinsics.checkExpressionValueIsNotNull((Object) fullNameText, "java.lang.String.format(this, *args)");
        }
        fullNameView.setText((CharSequence) fullNameText);

        TextView countryAndLocationView = this.countryAndLocation;
        String locationText;
        // Location follows the same rule, with the country in parentheses: "Lyon" and "France"
        // give "Lyon ( France )".
        if ((item.fetchCity() == null || item.fetchCity().length() == 0)
                && (item.fetchCountry() == null || item.fetchCountry().length() == 0)) {
            locationText = null;
        } else if (item.fetchCity() == null || item.fetchCity().length() == 0) {
            locationText = item.fetchCountry();
        } else if (item.fetchCountry() == null || item.fetchCountry().length() == 0) {
            locationText = item.fetchCity();
        } else {
            Object[] locationArgs = new Object[]{item.fetchCity(), item.fetchCountry()};
            locationText = String.format("%s ( %s )", Arrays.copyOf(locationArgs, locationArgs.length));
            Intrinsics.checkExpressionValueIsNotNull((Object) locationText, "java.lang.String.format(this, *args)");
        }
        countryAndLocationView.setText((CharSequence) locationText);

        TextView qualityView = this.quality;
        String qualityText = null;
        Iterable sessions = item.fetchSessions();
        // A speaker with no session list gets a null quality instead of an exception.
        if (sessions != null) {
            // The speaker's entry for this adapter's session; a missing one throws.
            Iterator iterator = sessions.iterator();
            SessionChairman chairman;
            do {
                if (!iterator.hasNext()) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                chairman = (SessionChairman) iterator.next();
            } while (!Intrinsics.areEqual((Object) chairman.getSessionId(), (Object) this.sessionId));
            if (chairman != null) {
                // The quality text may itself be null, which leaves the view empty.
                qualityText = chairman.getQuality();
            }
        }

        // Set on every bind, even to null, so a recycled row never keeps the previous speaker's
        // quality.
        qualityView.setText((CharSequence) qualityText);
        ViewUtils.INSTANCE.hideEmptyTextViews(new TextView[]{this.fullName, this.countryAndLocation, this.quality});
    }


    public FacultyViewHolder(View view, String sessionId, TextView textViewFullName,TextView textViewCountryAndLocation, TextView textViewQuality) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(sessionId, "sessionId");
        Intrinsics.checkParameterIsNotNull(textViewFullName, "textViewFullName");
        Intrinsics.checkParameterIsNotNull(textViewCountryAndLocation, "textViewCountryAndLocation");
        Intrinsics.checkParameterIsNotNull(textViewQuality, "textViewQuality");
        this.sessionId = sessionId;
        this.fullName = textViewFullName;
        this.countryAndLocation = textViewCountryAndLocation;
        this.quality = textViewQuality;
    }

    // Default-argument constructor: bits 4, 8 and 16 of the mask look the text views up in the layout.
    public FacultyViewHolder(View view, String sessionId, TextView textViewFullName, TextView textViewCountryAndLocation, TextView textViewQuality, int mask, DefaultConstructorMarker marker) {
        // The second and third views are looked up under R.id.textViewCity and
        // R.id.textViewPosition, ids that differ from the parameter names.
        this(view, sessionId,
                (mask & 4) != 0 ? (TextView) view.findViewById(R.id.textViewFullName) : textViewFullName,
                (mask & 8) != 0 ? (TextView) view.findViewById(R.id.textViewCity) : textViewCountryAndLocation,
                (mask & 16) != 0 ? (TextView) view.findViewById(R.id.textViewPosition) : textViewQuality);
    }
}

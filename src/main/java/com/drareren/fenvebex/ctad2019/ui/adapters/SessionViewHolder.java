/*
 * Binds a Session to one programme row on top of StarredViewHolder, which handles the star and
 * note icons. bind calls the base first. It then fills the title, a theme/type/category line
 * joined by HtmlUtils, the date changed from yyyy-MM-dd to "dd MMMM yyyy", the start and finish
 * times, and the room, and finally hides the empty text views. The text views come either from the
 * caller or, through the mask constructor, from the layout ids.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import android.view.View;
import android.widget.TextView;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.data.helpers.DateFormatter;
import com.drareren.fenvebex.ctad2019.data.helpers.HtmlUtils;
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils;
import com.drareren.fenvebex.ctad2019.model.Session;
import com.drareren.fenvebex.ctad2019.ui.adapters.list.StarredViewHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Programme row: title, theme/type/category line, day, "09:00 - 10:00" and room, plus the star
 * and note icons of the base class.
 */
public final class SessionViewHolder extends StarredViewHolder<Session> {
    private final TextView title;
    private final TextView description;
    private final TextView date;
    private final TextView time;
    private final TextView room;

    public SessionViewHolder(View view, TextView textViewTitle, TextView textViewSessionDescription, TextView textViewDate, TextView textViewTime, TextView textViewRoom) {
        // The base gets null icons and mask 6 (bits 2 and 4), so it looks imageViewStar and
        // imageViewNote up in the view itself.
        super(view, null, null, 6, null);
        this.title = textViewTitle;
        this.description = textViewSessionDescription;
        this.date = textViewDate;
        this.time = textViewTime;
        this.room = textViewRoom;
    }

    // Default-argument constructor: bits 2 to 32 of the mask look the text views up in the layout.
    public SessionViewHolder(View view, TextView textViewTitle, TextView textViewSessionDescription, TextView textViewDate, TextView textViewTime, TextView textViewRoom, int mask, DefaultConstructorMarker marker) {
        // Mask 62 (2+4+8+16+32) looks up all five views and mask 0 keeps the ones passed in; bit 1
        // would stand for view, which has no default.
        this(view,
                (mask & 2) != 0 ? (TextView) view.findViewById(R.id.textViewTitle) : textViewTitle,
                (mask & 4) != 0 ? (TextView) view.findViewById(R.id.textViewSessionDescription) : textViewSessionDescription,
                (mask & 8) != 0 ? (TextView) view.findViewById(R.id.textViewDate) : textViewDate,
                (mask & 16) != 0 ? (TextView) view.findViewById(R.id.textViewTime) : textViewTime,
                (mask & 32) != 0 ? (TextView) view.findViewById(R.id.textViewRoom) : textViewRoom);
    }

    @Override
    public void bind(Session item) {
        // Calling the base first sets the star and note icons before the text fields.
        super.bind(item);
        this.title.setText(item.getTitle());
        this.description.setText(HtmlUtils.INSTANCE.joinNonEmpty(item.getLabelTheme(), item.getLabelType(), item.getLabelCategory()));
        // "2019-12-04" becomes "04 December 2019"; a missing or differently shaped date gives
        // null.
        this.date.setText(DateFormatter.INSTANCE.format(item.getDate(), DateFormatter.DateFormat.YYYY_MM_DD, DateFormatter.DateFormat.dd_MMMM_YYYY));
        // Always filled, e.g. "09:00 - 10:00".
        this.time.setText(String.format("%s - %s", item.getStart(), item.getFinish()));
        this.room.setText(item.getRoom());
        // time is not in this list, so the time line is never hidden here.
        ViewUtils.INSTANCE.hideEmptyTextViews(this.title, this.description, this.date, this.room);
    }
}

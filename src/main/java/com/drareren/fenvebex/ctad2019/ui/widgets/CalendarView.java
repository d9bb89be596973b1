/*
 * A custom view that draws one day as a grid: a header row across the top, an hour column down the
 * left, and events as coloured boxes in the column of their room. setEvents, setHeaders and
 * setVisibleHours supply the data, and each one redraws. The header list sets the column order,
 * and events are matched to it by room name. page picks the block of three headers on show.
 * eventRect maps an event to screen coordinates for both drawing and hit testing, so a tap lands
 * on what was drawn. In onTouchEvent a long horizontal drag turns the page and a short one counts
 * as a tap.
 */
package com.drareren.fenvebex.ctad2019.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drareren.fenvebex.ctad2019.model.MapPoint;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One day of events: a column per header (room), a row per visible hour, events placed by start
 * and end time. Shows three columns a page; a horizontal swipe turns the page, a tap on an event
 * reports it.
 */
public class CalendarView extends View {

    /**
     * The id is not kept, and the drawn text is time followed straight by description.
     */
    public static final class CalendarEvent {
        private final DateTime start;
        private final DateTime end;
        private final String text;
        private final MapPoint room;
        private final int backgroundColor;
        private final int textColor;
        /**
         * Kept as is so the click listener can read it back through getSession.
         */
        private final Object session;

        public CalendarEvent(String id, DateTime start, DateTime end, String time, String description, MapPoint room, int backgroundColor, int textColor, Object session) {
            this.start = start;
            this.end = end;
            // There is no separator: "09:00" and "Opening" give "09:00Opening".
            this.text = time + description;
            this.room = room;
            this.backgroundColor = backgroundColor;
            this.textColor = textColor;
            this.session = session;
        }

        public MapPoint getRoom() {
            return room;
        }

        public Object getSession() {
            return session;
        }
    }

    /**
     * Rooms shown per page.
     */
    private static final int COLUMNS = 3;

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private List<CalendarEvent> events = new ArrayList<>();
    private List<String> headers = new ArrayList<>();
    /**
     * With the defaults 8 and 18 the grid has 11 hour rows.
     */
    private int firstHour = 8;
    private int lastHour = 18;
    private int page;
    private int headerColBackgroundColor = Color.DKGRAY;
    private int headerRowBackgroundColor = Color.DKGRAY;
    private int todayBackgroundColor = Color.GRAY;
    private final int eventTextColor = Color.WHITE;
    private Function1<? super CalendarEvent, Unit> eventClickListener;
    private float downX;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * density);
    }

    /**
     * The list is stored as given and read on each draw and touch.
     */
    public void setEvents(List<CalendarEvent> events) {
        this.events = events;
        invalidate();
    }

    public void setHeaders(List<String> headers) {
        this.headers = headers;
        invalidate();
    }

    /** Rows run from the start of firstHour to the end of lastHour. */
    public void setVisibleHours(int firstHour, int lastHour) {
        this.firstHour = firstHour;
        this.lastHour = lastHour;
        invalidate();
    }

    /** Pages beyond either end are clamped; the page turns without animation. */
    public void goToPage(int page, boolean animate) {
        // This is ceil(headers / 3), with at least one page: 7 headers give 3 pages, and the index
        // is clamped to 0..2.
        int pages = Math.max(1, (headers.size() + COLUMNS - 1) / COLUMNS);
        this.page = Math.max(0, Math.min(page, pages - 1));
        invalidate();
    }

    public void setEventClickListener(Function1<? super CalendarEvent, Unit> listener) {
        this.eventClickListener = listener;
    }

    public void setHeaderColBackgroundColor(int color) {
        this.headerColBackgroundColor = color;
        invalidate();
    }

    public void setHeaderRowBackgroundColor(int color) {
        this.headerRowBackgroundColor = color;
        invalidate();
    }

    /** Header row colour when the events fall on today. */
    public void setTodayBackgroundColor(int color) {
        this.todayBackgroundColor = color;
        invalidate();
    }

    public int getTodayBackgroundColor() {
        return todayBackgroundColor;
    }

    public int getEventTextColor() {
        return eventTextColor;
    }

    private float headerWidth() {
        return 48 * density;
    }

    private float headerHeight() {
        return 32 * density;
    }

    private float columnWidth() {
        // Fewer than three rooms widen the columns, and with no headers the width is divided by 1.
        return (getWidth() - headerWidth()) / Math.max(1, Math.min(COLUMNS, headers.size()));
    }

    private float hourHeight() {
        // Hours 8 to 18 make 11 rows; on a 1000 px view at density 2 that is (1000 - 64) / 11,
        // about 85 px per hour.
        return (getHeight() - headerHeight()) / Math.max(1, lastHour - firstHour + 1);
    }

    private float hourY(DateTime time) {
        // 09:30 is minute 570, or 9.5 hours; minus firstHour 8 it sits 1.5 rows below the header.
        // Times before firstHour land above the grid.
        return headerHeight() + (time.getMinuteOfDay() / 60f - firstHour) * hourHeight();
    }

    /** Null when the event's room is on another page or has no header. */
    private RectF eventRect(CalendarEvent event) {
        // An unknown room gives indexOf -1 and so a negative column; on page 1 a room at index 4
        // gives column 1.
        int column = headers.indexOf(event.room.getName()) - page * COLUMNS;
        if (column < 0 || column >= COLUMNS) {
            return null;
        }
        float left = headerWidth() + column * columnWidth();
        return new RectF(left, hourY(event.start), left + columnWidth(), hourY(event.end));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the first event's date decides "today", and an empty list uses the normal header
        // colour.
        boolean today = !events.isEmpty() && events.get(0).start.toLocalDate().equals(LocalDate.now());
        paint.setColor(today ? todayBackgroundColor : headerRowBackgroundColor);
        canvas.drawRect(0, 0, getWidth(), headerHeight(), paint);
        paint.setColor(headerColBackgroundColor);
        canvas.drawRect(0, headerHeight(), headerWidth(), getHeight(), paint);
        // The loop includes lastHour, which matches the +1 in hourHeight.
        for (int hour = firstHour; hour <= lastHour; hour++) {
            float y = headerHeight() + (hour - firstHour) * hourHeight();
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(headerWidth(), y, getWidth(), y, paint);
            paint.setColor(Color.WHITE);
            // The hour label sits at the top of its row, with its baseline one text size below the
            // line.
            canvas.drawText(String.format("%02d:00", hour), 4 * density, y + paint.getTextSize(), paint);
        }
        // Stops at the end of the headers, so the last page may show fewer titles.
        for (int column = 0; column < COLUMNS && page * COLUMNS + column < headers.size(); column++) {
            canvas.drawText(headers.get(page * COLUMNS + column), headerWidth() + column * columnWidth() + 4 * density, headerHeight() - 10 * density, paint);
        }
        for (CalendarEvent event : events) {
            RectF rect = eventRect(event);
            if (rect == null) {
                continue;
            }
            paint.setColor(event.backgroundColor);
            // A one-dp inset on each side leaves a gap between neighbouring events.
            canvas.drawRect(rect.left + density, rect.top + density, rect.right - density, rect.bottom - density, paint);
            paint.setColor(event.textColor);
            int width = (int) (rect.width() - 8 * density);
            // The text wraps to the box width less 4 dp on each side; Math.max(1, …) keeps the
            // width positive for very narrow boxes.
            StaticLayout layout = new StaticLayout(event.text, paint, Math.max(1, width), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            canvas.save();
            // The clip keeps text that is taller than its box from spilling over other events.
            canvas.clipRect(rect);
            canvas.translate(rect.left + 4 * density, rect.top + 4 * density);
            layout.draw(canvas);
            // restore undoes the clip and translate before the next event.
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            // More than 48 dp sideways is a swipe: a leftward drag (dx < 0) goes to the next page
            // and a rightward one to the previous.
            if (Math.abs(dx) > 48 * density) {
                goToPage(page + (dx < 0 ? 1 : -1), true);
                return true;
            }
            // The tap is tested at the up position; when boxes overlap, the first event in the
            // list wins.
            for (CalendarEvent calendarEvent : events) {
                RectF rect = eventRect(calendarEvent);
                if (rect != null && rect.contains(event.getX(), event.getY()) && eventClickListener != null) {
                    eventClickListener.invoke(calendarEvent);
                    break;
                }
            }
        }
        // Returning true for ACTION_DOWN too is what makes the view receive the matching
        // ACTION_UP.
        return true;
    }
}

/*
 * Models a programme session as a Realm object keyed by its title. It holds a speaker name,
 * description, start time, duration and location, plus Boolean flags for bookmark, reminder,
 * all-day and cancelled. No field has a @SerializedName. Overloaded accessors such as b, c and d
 * store different fields depending on argument type, and the public read and write methods wrap
 * them so callers choose a field by name. The write methods cover seven fields, all but title,
 * speaker name and description, which are set through H0, v0 and g0.
 */
package com.drareren.fenvebex.ctad2019.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.c2;
import io.realm.internal.RealmObjectProxy;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class Session2 extends RealmObject implements c2 {
    /**
     * title is the Realm primary key, so two sessions with the same title cannot be stored as
     * separate objects.
     */
    @PrimaryKey
    private String title;

    private String speakerName;

    private String description;

    /**
     * The flags are boxed, so each can be true, false or null, and callers must handle null before
     * unboxing.
     */
    private Boolean bookmarked;

    private Boolean reminderSet;

    private String startTime;

    private Boolean allDay;

    private Integer durationMinutes;

    private String location;

    private Boolean cancelled;




    /**
     * Mask 1023 is 0x3FF, the ten low bits, so all ten arguments start as null.
     */
    public Session2() {
        this((String)null, (String)null, (String)null, (Boolean)null, (Boolean)null, (String)null, (Boolean)null, (Integer)null, (String)null, (Boolean)null, 1023, (DefaultConstructorMarker)null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }
    
    /**
     * Setters are overloads picked by static type. c stores startTime for a String,
     * durationMinutes for an Integer and cancelled for a Boolean; d stores location for a String
     * and reminderSet for a Boolean.
     */
    public Session2(String title, String speakerName, String description, Boolean bookmarked, Boolean reminderSet, String startTime, Boolean allDay, Integer durationMinutes, String location, Boolean cancelled) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
        H0(title);
        v0(speakerName);
        g0(description);
        e(bookmarked);
        d(reminderSet);
        c(startTime);
        b(allDay);
        c(durationMinutes);
        d(location);
        c(cancelled);
    }
    
    // Each bit set in mask replaces the matching argument with its default value.
    public Session2(String title, String speakerName, String description, Boolean bookmarked, Boolean reminderSet, String startTime, Boolean allDay, Integer durationMinutes, String location, Boolean cancelled, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : title,
                (mask & 2) != 0 ? null : speakerName,
                (mask & 4) != 0 ? null : description,
                (mask & 8) != 0 ? null : bookmarked,
                (mask & 0x10) != 0 ? null : reminderSet,
                (mask & 0x20) != 0 ? null : startTime,
                (mask & 0x40) != 0 ? null : allDay,
                (mask & 0x80) != 0 ? null : durationMinutes,
                (mask & 0x100) != 0 ? null : location,
                (mask & 0x200) != 0 ? null : cancelled);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }
    
    @Override
    public Boolean C1() {
        return reminderSet;
    }
    
    @Override
    public Boolean E1() {
        return cancelled;
    }
    
    public void H0(String value) {
        this.title = value;
    }
    
    public final String readLocation() {
        return c();
    }
    
    public final String readSpeakerName() {
        return n0();
    }
    
    public final String readDescription() {
        return a0();
    }
    
    public final Boolean readCancelled() {
        return E1();
    }
    
    public final Boolean readBookmarked() {
        return d();
    }
    
    public final Boolean readReminderSet() {
        return C1();
    }
    
    public final String readStartTime() {
        return b();
    }
    
    public final void writeLocation(String value) {
        d(value);
    }
    
    public final Boolean readAllDay() {
        return V0();
    }
    
    public final void writeStartTime(String value) {
        c(value);
    }
    
    public final Integer readDurationMinutes() {
        return g();
    }
    
    @Override
    public Boolean V0() {
        return allDay;
    }
    
    @Override
    public String a() {
        return title;
    }
    
    @Override
    public String a0() {
        return description;
    }
    
    @Override
    public String b() {
        return startTime;
    }
    
    @Override
    public void b(Boolean value) {
        this.allDay = value;
    }
    
    @Override
    public String c() {
        return location;
    }
    
    @Override
    public void c(Boolean value) {
        this.cancelled = value;
    }
    
    @Override
    public void c(Integer value) {
        this.durationMinutes = value;
    }
    
    @Override
    public void c(String value) {
        this.startTime = value;
    }
    
    /**
     * The no-argument d reads bookmarked, although d with a Boolean writes reminderSet; bookmarked
     * itself is written through e.
     */
    @Override
    public Boolean d() {
        return bookmarked;
    }

    @Override
    public void e(Boolean value) {
        this.bookmarked = value;
    }

    @Override
    public void d(Boolean value) {
        this.reminderSet = value;
    }

    /**
     * The Boolean parameter fixes which c overload runs: the one that sets cancelled.
     */
    public final void writeCancelled(Boolean value) {
        c(value);
    }
    
    @Override
    public Integer g() {
        return durationMinutes;
    }
    
    public final void writeBookmarked(Boolean value) {
        e(value);
    }
    
    @Override
    public void d(String value) {
        this.location = value;
    }
    
    @Override
    public void g0(String value) {
        this.description = value;
    }
    
    /**
     * Routes to d(Boolean), which writes reminderSet, not bookmarked.
     */
    public final void writeReminderSet(Boolean value) {
        d(value);
    }
    
    public final void writeAllDay(Boolean value) {
        b(value);
    }
    
    @Override
    public String n0() {
        return speakerName;
    }
    
    /**
     * The Integer parameter routes to the c overload that stores durationMinutes.
     */
    public final void writeDurationMinutes(Integer value) {
        c(value);
    }
    
    @Override
    public void v0(String value) {
        this.speakerName = value;
    }
}

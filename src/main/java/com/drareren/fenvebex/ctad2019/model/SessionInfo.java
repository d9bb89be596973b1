/*
 * Holds the details of one session entry, filled from JSON through Gson serialized names and
 * stored as a Realm object keyed by id. Its fields are all nullable strings: session id, title,
 * start and finish, abstract, interactive URL, objectives, conflicts of interest, summary and
 * order. It is not Parcelable. The eleven-argument constructor assigns every field through
 * short-named setters, and the no-argument constructor passes null for all of them. Only id,
 * sessionId, title, start, finish and abstractText have public final getters; the others are read
 * through accessors such as G, Z0, o1, P and h.
 */
package com.drareren.fenvebex.ctad2019.model;

import android.annotation.SuppressLint;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.i1;

public class SessionInfo extends RealmObject implements i1 {

    @SerializedName("Id")
    @Nullable
    @PrimaryKey
    private String id;

    @SerializedName("SessionId")
    @Nullable
    private String sessionId;

    @SerializedName("Title")
    @Nullable
    private String title;

    /**
     * Start and finish stay raw strings; nothing in this class parses them into dates, so any
     * ordering or comparison is left to the caller.
     */
    @SerializedName("Start")
    @Nullable
    private String start;

    @SerializedName("Finish")
    @Nullable
    private String finish;

    @SerializedName("Abstract")
    @Nullable
    private String abstractText;

    @SerializedName("InteractiveUrl")
    @Nullable
    private String interactiveUrl;

    @SerializedName("Objectives")
    @Nullable
    private String objectives;

    @SerializedName("ConflictsInterest")
    @Nullable
    private String conflictsInterest;

    @SerializedName("Summary")
    @Nullable
    private String summary;

    /**
     * Bound to the JSON key "Ordre" and held as a String, unlike the Integer order fields in the
     * other models, so any numeric use needs parsing first.
     */
    @SerializedName("Ordre")
    @Nullable
    private String order;


    public SessionInfo() {
        this(null,null,null,null,null,null,null,null,null,null,null);
    }

    public SessionInfo(@Nullable String id, @Nullable String sessionId, @Nullable String title, @Nullable String start, @Nullable String finish, @Nullable String abstractText, @Nullable String interactiveUrl, @Nullable String objectives, @Nullable String conflictsInterest, @Nullable String summary, @Nullable String order) {
        super();
        this.setId(id);
        this.H(sessionId);
        // Setter names are short and reuse names seen elsewhere: a(String) here sets title while
        // a() returns id, and the parameter list alone tells them apart.
        this.a(title);
        this.E(start);
        this.o(finish);
        this.B0(abstractText);
        this.y(interactiveUrl);
        this.U(objectives);
        this.O(conflictsInterest);
        this.w(summary);
        this.S(order);
    }

    @Nullable
    public final String getAbstractText() {
        return this.C0();
    }

    @Nullable
    public final String getFinish() {
        return this.B();
    }

    @Nullable
    public final String getId() {
        return this.a();
    }

    @Nullable
    public final String getSessionId() {
        return this.J();
    }

    @Nullable
    public final String getStart() {
        return this.L();
    }

    @Nullable
    public final String getTitle() {
        return this.f();
    }

    /**
     * The public getters go through these accessors rather than the fields, so each field has a
     * single read path.
     */
    @Nullable
    @SuppressLint("RealmField")
    public String a() {
        return this.id;
    }
    public void setId(@Nullable String id) {
        this.id = id;
    }

    @Nullable
    @SuppressLint("RealmField")
    public String J() {
        return this.sessionId;
    }

    public void H(@Nullable String sessionId) {
        this.sessionId = sessionId;
    }

    @Nullable
    @SuppressLint("RealmField")
    public String f() {
        return this.title;
    }

    public void a(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    @SuppressLint("RealmField")
    public String L() {
        return this.start;
    }

    public void E(@Nullable String start) {
        this.start = start;
    }

    @Nullable
    @SuppressLint("RealmField")
    public String B() {
        return this.finish;
    }

    public void o(@Nullable String finish) {
        this.finish = finish;
    }

    @Nullable
    @SuppressLint("RealmField")
    public String C0() {
        return this.abstractText;
    }

    public void B0(@Nullable String abstractText) {
        this.abstractText = abstractText;
    }

    @Nullable
    @SuppressLint("RealmField")
    public String G() {
        return this.interactiveUrl;
    }

    public void y(@Nullable String interactiveUrl) {
        this.interactiveUrl = interactiveUrl;
    }

    @Nullable
    @SuppressLint("RealmField")
    public String Z0() {
        return this.objectives;
    }

    public void U(@Nullable String objectives) {
        this.objectives = objectives;
    }

    @Nullable
    @SuppressLint("RealmField")
    public String o1() {
        return this.conflictsInterest;
    }

    public void O(@Nullable String conflictsInterest) {
        this.conflictsInterest = conflictsInterest;
    }

    @Nullable
    @SuppressLint("RealmField")
    public String P() {
        return this.summary;
    }

    public void w(@Nullable String summary) {
        this.summary = summary;
    }

    @Nullable
    @SuppressLint("RealmField")
    public String h() {
        return this.order;
    }

    public void S(@Nullable String order) {
        this.order = order;
    }

}

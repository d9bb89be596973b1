/*
 * Holds a speaker's profile as a Realm object. Gson maps identity, name, location, title, logo, CV
 * and a rateSyncStatus flag from the listed JSON keys, while attachments, description, rank,
 * active and notes carry no @SerializedName. Short-named overloaded accessors store and read the
 * fields, and a getter and a setter sharing a name often touch different fields, so each must be
 * matched by its body. The two overriding queries are derived from these accessors: hasNote tests
 * description and isSynced returns active. No field is marked as primary key.
 */
package com.drareren.fenvebex.ctad2019.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.y1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class Speaker3 extends RealmObject implements Syncable, y1 {
    @SerializedName("CV")
    private String cv;

    @SerializedName("Num")
    private String num;

    @SerializedName("Firstname")
    private String firstname;

    /**
     * Unlike the capitalised keys around it, this key starts in lower case. The flag is read
     * through l and written through the Boolean a overload.
     */
    @SerializedName("rateSyncStatus")
    private Boolean rateSyncStatus;

    @SerializedName("Lastname")
    private String lastname;

    @SerializedName("Id")
    private Integer id;

    @SerializedName("Country")
    private String country;

    @SerializedName("LogoUrl")
    private String logoUrl;

    @SerializedName("City")
    private String city;

    @SerializedName("InterventionId")
    private String interventionId;

    @SerializedName("Quality")
    private String quality;

    @SerializedName("Title")
    private String title;

    private RealmList<SessionInfo> attachments;

    private String description;

    private int rank;

    private boolean active;

    private String notes;




    /**
     * Mask 131071 is 0x1FFFF, with seventeen bits set, so every argument takes its default: null
     * for objects, 0 for rank and false for active.
     */
    public Speaker3() {
        this((Integer)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (Boolean)null, (String)null, (String)null, (String)null, (RealmList)null, (String)null, 0, false, (String)null, 131071, (DefaultConstructorMarker)null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }
    
    /**
     * Arguments are stored through overloads chosen by static type: a with an int stores rank, a
     * Boolean stores rateSyncStatus, a String stores title, and a primitive boolean stores active.
     * Changing a parameter between Boolean and boolean therefore changes which field it lands in.
     */
    public Speaker3(Integer id, String interventionId, String quality, String lastname, String firstname, String num, String city, String country, Boolean rateSyncStatus, String title, String logoUrl, String cv, RealmList<SessionInfo> attachments, String description, int rank, boolean active, String notes) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
        b(id);
        A0(interventionId);
        h(quality);
        k(lastname);
        i(firstname);
        f(num);
        g(city);
        j(country);
        a(rateSyncStatus);
        a(title);
        e(logoUrl);
        m(cv);
        b(attachments);
        c(description);
        a(rank);
        a(active);
        d(notes);
    }
    
    // Each bit set in mask replaces the matching argument with its default value.
    public Speaker3(Integer id, String interventionId, String quality, String lastname, String firstname, String num, String city, String country, Boolean rateSyncStatus, String title, String logoUrl, String cv, RealmList attachments, String description, int rank, boolean active, String notes, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : id,
                (mask & 2) != 0 ? null : interventionId,
                (mask & 4) != 0 ? null : quality,
                (mask & 8) != 0 ? null : lastname,
                (mask & 0x10) != 0 ? null : firstname,
                (mask & 0x20) != 0 ? null : num,
                (mask & 0x40) != 0 ? null : city,
                (mask & 0x80) != 0 ? null : country,
                (mask & 0x100) != 0 ? null : rateSyncStatus,
                (mask & 0x200) != 0 ? null : title,
                (mask & 0x400) != 0 ? null : logoUrl,
                (mask & 0x800) != 0 ? null : cv,
                (mask & 0x1000) != 0 ? null : attachments,
                (mask & 0x2000) != 0 ? null : description,
                (mask & 0x4000) != 0 ? 0 : rank,
                (mask & 0x8000) != 0 ? false : active,
                (mask & 0x10000) != 0 ? null : notes);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }
    
    /**
     * Reads b(), which returns description rather than notes. The result is true only when
     * description is non-null and has at least one character, so an empty string counts as no
     * note.
     */
    @Override
    public boolean hasNote() {
        CharSequence sequence = b();
        return !(sequence == null || sequence.length() == 0);
    }
    
    @Override
    public void a(int value) {
        this.rank = value;
    }
    
    @Override
    public void a(Boolean value) {
        this.rateSyncStatus = value;
    }
    
    @Override
    public void a(String value) {
        this.title = value;
    }
    
    @Override
    public void a(boolean value) {
        this.active = value;
    }
    
    @Override
    public String b() {
        return this.description;
    }
    
    public void b(RealmList value) {
        this.attachments = value;
    }
    
    public void b(Integer value) {
        this.id = value;
    }
    
    @Override
    public void c(String value) {
        this.description = value;
    }
    
    @Override
    public boolean d() {
        return active;
    }
    
    @Override
    public void d(String value) {
        this.notes = value;
    }
    
    @Override
    public void e(String value) {
        this.logoUrl = value;
    }
    
    @Override
    public String f() {
        return title;
    }
    
    @Override
    public void f(String value) {
        this.num = value;
    }
    
    @Override
    public String f1() {
        return interventionId;
    }
    
    @Override
    public int g() {
        return rank;
    }
    
    @Override
    public void g(String value) {
        this.city = value;
    }
    
    @Override
    public String m() {
        return quality;
    }
    
    @Override
    public void h(String value) {
        this.quality = value;
    }
    
    @Override
    public String i() {
        return logoUrl;
    }
    
    @Override
    public void i(String value) {
        this.firstname = value;
    }
    
    @Override
    public String j() {
        return country;
    }
    
    @Override
    public void j(String value) {
        this.country = value;
    }
    
    /**
     * Reports the active flag through d(), not rateSyncStatus, so it is false for objects built
     * with the no-argument constructor.
     */
    @Override
    public boolean isSynced() {
        return d();
    }

    @Override
    public Integer a() {
        return id;
    }

    /**
     * k with no argument returns num, while k with a String stores lastname; num is written
     * through f and lastname is read through o.
     */
    @Override
    public String k() {
        return num;
    }
    
    @Override
    public void k(String value) {
        this.lastname = value;
    }
    
    @Override
    public Boolean l() {
        return rateSyncStatus;
    }
    
    @Override
    public void A0(String value) {
        this.interventionId = value;
    }
    
    @Override
    public RealmList D() {
        return attachments;
    }
    
    @Override
    public String n() {
        return city;
    }
    
    /**
     * c() returns notes, whereas c(String) writes description; notes is written through d.
     */
    @Override
    public String c() {
        return notes;
    }
    
    @Override
    public void m(String value) {
        this.cv = value;
    }
    
    @Override
    public String o() {
        return lastname;
    }
    
    @Override
    public String p() {
        return firstname;
    }
    
    @Override
    public String q() {
        return cv;
    }
}

/*
 * Holds the application settings as a Realm object whose fields Gson maps from the JSON keys named
 * in each @SerializedName. The settings cover a sign-in flag, a column count, home, programme and
 * exhibitor image URLs with their links, two top colours and a menu list. Constructors never touch
 * fields directly; they store each value through a short-named accessor, and the public read
 * methods return values through the matching getters. The two colour readers turn an empty string
 * into null, and every other reader returns the stored value unchanged.
 */
package com.drareren.fenvebex.ctad2019.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.w1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class AppSettings extends RealmObject implements w1 {


    @SerializedName("SignInOption")
    private boolean signInOption;

    /**
     * The mask constructor defaults columns to 2, not to the primitive default 0.
     */
    @SerializedName("Columns")
    private int columns;

    @SerializedName("HomeBackgroundUrl")
    private String homeBackgroundUrl;

    @SerializedName("HomeBottomImageUrl")
    private String homeBottomImageUrl;

    @SerializedName("HomeBottomImageLink")
    private String homeBottomImageLink;

    @SerializedName("HomeTopImageUrl")
    private String homeTopImageUrl;

    @SerializedName("HomeTopImageLink")
    private String homeTopImageLink;

    @SerializedName("ProgrammeBottomImageUrl")
    private String programmeBottomImageUrl;

    @SerializedName("ProgrammeBottomImageLink")
    private String programmeBottomImageLink;

    @SerializedName("ExhibitorsBottomImageUrl")
    private String exhibitorsBottomImageUrl;

    @SerializedName("ExhibitorsBottomImageLink")
    private String exhibitorsBottomImageLink;

    @SerializedName("TopBackgroundColor")
    private String topBackgroundColor;

    @SerializedName("TopForegroundColor")
    private String topForegroundColor;

    @SerializedName("Menu")
    private RealmList<MenuItem2> menu;

    @PrimaryKey
    private int position;




    /**
     * Passes mask 32767, which is 0x7FFF with all fifteen low bits set, so every argument is
     * replaced: position becomes 1, signInOption false, columns 2, and each string and the menu
     * become null.
     */
    public AppSettings() {
        this(0, false, 0, null, null, null, null, null, null, null, null, null, null, null, null, 32767, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }
    
    /**
     * Injects the Realm object context first when this instance is a proxy, then stores each
     * argument through its accessor rather than the field. Because the accessors are virtual
     * calls, an overriding subclass accessor receives the values.
     */
    public AppSettings(int position, boolean signInOption, int columns, String homeBackgroundUrl, String homeBottomImageUrl, String homeBottomImageLink, String homeTopImageUrl, String homeTopImageLink, String programmeBottomImageUrl, String programmeBottomImageLink, String exhibitorsBottomImageUrl, String exhibitorsBottomImageLink, String topBackgroundColor, String topForegroundColor, RealmList<MenuItem2> menu) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
        this.e(position);
        this.c(signInOption);
        this.c(columns);
        this.s0(homeBackgroundUrl);
        this.c0(homeBottomImageUrl);
        this.D0(homeBottomImageLink);
        this.W(homeTopImageUrl);
        this.O0(homeTopImageLink);
        // R(String) stores programmeBottomImageUrl; it is declared by the w1 proxy interface as a setter
        // method.
        this.R(programmeBottomImageUrl);
        this.i0(programmeBottomImageLink);
        this.j0(exhibitorsBottomImageUrl);
        this.F0(exhibitorsBottomImageLink);
        this.q0(topBackgroundColor);
        this.L(topForegroundColor);
        this.b(menu);
    }
    
    // Each bit set in mask replaces the matching argument with its default value.
    public AppSettings(int position, boolean signInOption, int columns, String homeBackgroundUrl, String homeBottomImageUrl, String homeBottomImageLink, String homeTopImageUrl, String homeTopImageLink, String programmeBottomImageUrl, String programmeBottomImageLink, String exhibitorsBottomImageUrl, String exhibitorsBottomImageLink, String topBackgroundColor, String topForegroundColor, RealmList menu, int mask, DefaultConstructorMarker marker) {
        // For example, mask 5 has the 1 and 4 bits set, so position becomes 1 and columns becomes
        // 2, while the other thirteen arguments pass through unchanged.
        this((mask & 1) != 0 ? 1 : position,
                (mask & 2) != 0 ? false : signInOption,
                (mask & 4) != 0 ? 2 : columns,
                (mask & 8) != 0 ? null : homeBackgroundUrl,
                (mask & 0x10) != 0 ? null : homeBottomImageUrl,
                (mask & 0x20) != 0 ? null : homeBottomImageLink,
                (mask & 0x40) != 0 ? null : homeTopImageUrl,
                (mask & 0x80) != 0 ? null : homeTopImageLink,
                (mask & 0x100) != 0 ? null : programmeBottomImageUrl,
                (mask & 0x200) != 0 ? null : programmeBottomImageLink,
                (mask & 0x400) != 0 ? null : exhibitorsBottomImageUrl,
                (mask & 0x800) != 0 ? null : exhibitorsBottomImageLink,
                (mask & 0x1000) != 0 ? null : topBackgroundColor,
                (mask & 0x2000) != 0 ? null : topForegroundColor,
                (mask & 0x4000) != 0 ? null : menu);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }
    
    /**
     * Calls A0 up to three times: once for the null test, once for the empty test and once for the
     * result. A null colour comes back as null after a single call.
     */
    public final String readTopBackgroundColor() {
        // A0 returns topBackgroundColor; an empty colour is read as none.
        return A0() == null || A0().isEmpty() ? null : A0();
    }
    
    @Override
    public void D0(String value) {
        this.homeBottomImageLink = value;
    }
    
    /**
     * Follows the same rule as readTopBackgroundColor, applied to topForegroundColor through D1,
     * which may also be called up to three times.
     */
    public final String readTopForegroundColor() {
        // D1 returns topForegroundColor; an empty colour is read as none.
        return D1() == null || D1().isEmpty() ? null : D1();
    }
    
    @Override
    public void F0(String value) {
        this.exhibitorsBottomImageLink = value;
    }
    
    public final String readHomeTopImageLink() {
        return H0();
    }
    
    public final String readHomeTopImageUrl() {
        return J0();
    }
    
    public final int readColumns() {
        return c1();
    }
    
    @Override
    public void L(String value) {
        this.topForegroundColor = value;
    }
    
    public final String readExhibitorsBottomImageUrl() {
        return L0();
    }
    
    public final String readExhibitorsBottomImageLink() {
        return S0();
    }
    
    /**
     * homeBackgroundUrl is read through s1, while its setter is the one-argument s0.
     */
    public final String readHomeBackgroundUrl() {
        return s1();
    }
    
    @Override
    public void O0(String value) {
        this.homeTopImageLink = value;
    }
    
    public final String readHomeBottomImageLink() {
        return X();
    }
    
    /**
     * Goes through the no-argument s0, which yields homeBottomImageUrl and not homeBackgroundUrl.
     */
    public final String readHomeBottomImageUrl() {
        return s0();
    }
    
    @Override
    public void R(String value) {
        this.programmeBottomImageUrl = value;
    }
    
    public final String readProgrammeBottomImageUrl() {
        return m1();
    }
    
    @Override
    public String S0() {
        return exhibitorsBottomImageLink;
    }
    
    public final String readProgrammeBottomImageLink() {
        return p0();
    }
    
    @Override
    public void W(String value) {
        this.homeTopImageUrl = value;
    }
    
    public final boolean readSignInOption() {
        return X0();
    }
    
    @Override
    public RealmList p1() {
        return menu;
    }
    
    @Override
    public void q0(String value) {
        this.topBackgroundColor = value;
    }
    
    @Override
    public String X() {
        return homeBottomImageLink;
    }
    
    public final RealmList<MenuItem2> readMenu() {
        return p1();
    }
    
    /**
     * The two c overloads write different fields, chosen by the argument's static type: this int
     * version stores columns, and the boolean version below stores signInOption.
     */
    @Override
    public void c(int value) {
        this.columns = value;
    }
    
    @Override
    public void c(boolean value) {
        this.signInOption = value;
    }
    
    @Override
    public void c0(String value) {
        this.homeBottomImageUrl = value;
    }
    
    @Override
    public boolean X0() {
        return signInOption;
    }
    
    /**
     * a returns the primary key position; no public read method in this class wraps it.
     */
    @Override
    public int a() {
        return position;
    }
    
    public void b(RealmList value) {
        this.menu = value;
    }
    
    @Override
    public int c1() {
        return columns;
    }
    
    public void e(int value) {
        this.position = value;
    }
    
    @Override
    public void i0(String value) {
        this.programmeBottomImageLink = value;
    }
    
    @Override
    public void j0(String value) {
        this.exhibitorsBottomImageUrl = value;
    }
    
    @Override
    public String m1() {
        return programmeBottomImageUrl;
    }
    
    @Override
    public String p0() {
        return programmeBottomImageLink;
    }
    
    @Override
    public String L0() {
        return exhibitorsBottomImageUrl;
    }
    
    @Override
    public String A0() {
        return topBackgroundColor;
    }
    
    @Override
    public String D1() {
        return topForegroundColor;
    }
    
    @Override
    public String s0() {
        return homeBottomImageUrl;
    }
    
    /**
     * This overload writes homeBackgroundUrl, even though the no-argument s0 above reads
     * homeBottomImageUrl. homeBottomImageUrl is written by c0, so the two s0 methods do not form a
     * get and set pair.
     */
    @Override
    public void s0(String value) {
        this.homeBackgroundUrl = value;
    }
    
    @Override
    public String s1() {
        return homeBackgroundUrl;
    }
    
    @Override
    public String H0() {
        return homeTopImageLink;
    }
    
    @Override
    public String J0() {
        return homeTopImageUrl;
    }
}

/*
 * Realm-stored, Gson-mapped record of area statistics. version is the Realm primary key; the
 * Integer counts and sizes, ten area-name strings and a last-update string map to the JSON keys in
 * their annotations. Constructors write every field through the realmSet$ accessors and the public
 * getters read through realmGet$; these are the accessor names Realm's generated proxies override.
 * The no-argument constructor delegates to the mask constructor with every bit set, giving version
 * 1 and all other fields null.
 */
package com.drareren.fenvebex.ctad2019.model;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class AreaStatistics extends RealmObject {
    /**
     * Gson fills each annotated field from the JSON key named in its annotation; a key missing
     * from the JSON leaves the field as the no-argument constructor set it, which is null for all
     * of these.
     */
    @SerializedName("Pages")
    private Integer pages;

    /**
     * Realm primary key, so values must be unique among stored records; a default-constructed
     * record has version 1.
     */
    @PrimaryKey
    private int version;
    @SerializedName("SizeFiles")
    private Integer sizeFiles;
    @SerializedName("SizeContent")
    private Integer sizeContent;
    @SerializedName("Count")
    private Integer count;
    @SerializedName("AreaName1")
    private String areaName1;
    @SerializedName("AreaName2")
    private String areaName2;
    @SerializedName("AreaName3")
    private String areaName3;
    @SerializedName("AreaName4")
    private String areaName4;
    @SerializedName("AreaName5")
    private String areaName5;
    @SerializedName("AreaName6")
    private String areaName6;
    @SerializedName("AreaName7")
    private String areaName7;
    @SerializedName("AreaName8")
    private String areaName8;
    @SerializedName("AreaName9")
    private String areaName9;
    @SerializedName("AreaName10")
    private String areaName10;
    /**
     * The key is spelled "Lastupdate" with a lowercase u, and Gson matches keys case-sensitively.
     */
    @SerializedName("Lastupdate")
    private String lastUpdate;

    public AreaStatistics() {
        // 65535 is 0xFFFF, bits 0 through 15, one per parameter, so every argument is replaced:
        // version becomes 1 despite the 0 passed, and the other fifteen fields become null.
        this(0, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 65535, null);
    }

    /**
     * Parameters run pages, count, sizeContent, sizeFiles, which differs from the field
     * declaration order, so positional callers must follow this list.
     */
    public AreaStatistics(int version, Integer pages, Integer count, Integer sizeContent, Integer sizeFiles,
            String areaName1, String areaName2, String areaName3, String areaName4, String areaName5,
            String areaName6, String areaName7, String areaName8, String areaName9, String areaName10,
            String lastUpdate) {
        realmSet$version(version);
        realmSet$pages(pages);
        realmSet$count(count);
        realmSet$sizeContent(sizeContent);
        realmSet$sizeFiles(sizeFiles);
        realmSet$areaName1(areaName1);
        realmSet$areaName2(areaName2);
        realmSet$areaName3(areaName3);
        realmSet$areaName4(areaName4);
        realmSet$areaName5(areaName5);
        realmSet$areaName6(areaName6);
        realmSet$areaName7(areaName7);
        realmSet$areaName8(areaName8);
        realmSet$areaName9(areaName9);
        realmSet$areaName10(areaName10);
        realmSet$lastUpdate(lastUpdate);
    }

    // Each bit set in mask replaces the matching argument with its default (version 1, otherwise null).
    public AreaStatistics(int version, Integer pages, Integer count, Integer sizeContent, Integer sizeFiles,
            String areaName1, String areaName2, String areaName3, String areaName4, String areaName5,
            String areaName6, String areaName7, String areaName8, String areaName9, String areaName10,
            String lastUpdate, int mask, DefaultConstructorMarker marker) {
        // Example: mask 0x21 (bits 0 and 5) sets version to 1 and areaName1 to null, keeping every
        // other argument as passed.
        this((mask & 1) != 0 ? 1 : version, (mask & 2) != 0 ? null : pages, (mask & 4) != 0 ? null : count,
                (mask & 8) != 0 ? null : sizeContent, (mask & 0x10) != 0 ? null : sizeFiles,
                (mask & 0x20) != 0 ? null : areaName1, (mask & 0x40) != 0 ? null : areaName2,
                (mask & 0x80) != 0 ? null : areaName3, (mask & 0x100) != 0 ? null : areaName4,
                (mask & 0x200) != 0 ? null : areaName5, (mask & 0x400) != 0 ? null : areaName6,
                (mask & 0x800) != 0 ? null : areaName7, (mask & 0x1000) != 0 ? null : areaName8,
                (mask & 0x2000) != 0 ? null : areaName9, (mask & 0x4000) != 0 ? null : areaName10,
                (mask & 0x8000) != 0 ? null : lastUpdate);
    }


    /**
     * Each *Value getter returns the field through realmGet$, null when unset; only the area
     * names, lastUpdate and count have one.
     */
    public String getAreaName1Value() {
        return (String)this.realmGet$areaName1();
    }

    public String getAreaName2Value() {
        return (String)this.realmGet$areaName2();
    }

    public String getAreaName3Value() {
        return (String)this.realmGet$areaName3();
    }

    public String getAreaName4Value() {
        return (String)this.realmGet$areaName4();
    }

    public String getAreaName5Value() {
        return (String)this.realmGet$areaName5();
    }

    public String getAreaName6Value() {
        return (String)this.realmGet$areaName6();
    }

    public String getAreaName7Value() {
        return (String)this.realmGet$areaName7();
    }

    public String getAreaName8Value() {
        return (String)this.realmGet$areaName8();
    }

    public String getAreaName9Value() {
        return (String)this.realmGet$areaName9();
    }

    public String getAreaName10Value() {
        return (String)this.realmGet$areaName10();
    }

    public String getLastUpdateValue() {
        return (String)this.realmGet$lastUpdate();
    }

    public Integer getCountValue() {
        return (Integer)this.realmGet$count();
    }



    /**
     * Each realmGet$/realmSet$ pair reads or writes its backing field directly, with no checks.
     */
    public void realmSet$pages(Integer pages) {
        this.pages = pages;
    }

    public Integer realmGet$pages() {
        return pages;
    }

    /**
     * version is a primitive int, so unlike every other field it can never be null.
     */
    public void realmSet$version(int version) {
        this.version = version;
    }

    public int realmGet$version() {
        return version;
    }

    public void realmSet$sizeFiles(Integer sizeFiles) {
        this.sizeFiles = sizeFiles;
    }

    public Integer realmGet$sizeFiles() {
        return sizeFiles;
    }

    public void realmSet$sizeContent(Integer sizeContent) {
        this.sizeContent = sizeContent;
    }

    public Integer realmGet$sizeContent() {
        return sizeContent;
    }

    public void realmSet$count(Integer count) {
        this.count = count;
    }

    public Integer realmGet$count() {
        return count;
    }

    public void realmSet$areaName1(String areaName1) {
        this.areaName1 = areaName1;
    }

    public String realmGet$areaName1() {
        return areaName1;
    }

    public void realmSet$areaName2(String areaName2) {
        this.areaName2 = areaName2;
    }

    public String realmGet$areaName2() {
        return areaName2;
    }

    public void realmSet$areaName3(String areaName3) {
        this.areaName3 = areaName3;
    }

    public String realmGet$areaName3() {
        return areaName3;
    }

    public void realmSet$areaName4(String areaName4) {
        this.areaName4 = areaName4;
    }

    public String realmGet$areaName4() {
        return areaName4;
    }

    public void realmSet$areaName5(String areaName5) {
        this.areaName5 = areaName5;
    }

    public String realmGet$areaName5() {
        return areaName5;
    }

    public void realmSet$areaName6(String areaName6) {
        this.areaName6 = areaName6;
    }

    public String realmGet$areaName6() {
        return areaName6;
    }

    public void realmSet$areaName7(String areaName7) {
        this.areaName7 = areaName7;
    }

    public String realmGet$areaName7() {
        return areaName7;
    }

    public void realmSet$areaName8(String areaName8) {
        this.areaName8 = areaName8;
    }

    public String realmGet$areaName8() {
        return areaName8;
    }

    public void realmSet$areaName9(String areaName9) {
        this.areaName9 = areaName9;
    }

    public String realmGet$areaName9() {
        return areaName9;
    }

    public void realmSet$areaName10(String areaName10) {
        this.areaName10 = areaName10;
    }

    public String realmGet$areaName10() {
        return areaName10;
    }

    public void realmSet$lastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String realmGet$lastUpdate() {
        return lastUpdate;
    }
}

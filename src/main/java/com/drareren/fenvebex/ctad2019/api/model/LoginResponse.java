/*
 * Gson model for the login and attendee-verification replies. It holds the attendee's number,
 * names, email, culture, sign hash, picture URL and two message fields, each bound to its
 * capitalized JSON key. Every field may be null when the key is missing. The no-argument
 * constructor yields an all-null object for Gson to fill, and equals and hashCode compare all nine
 * fields by value.
 */
package com.drareren.fenvebex.ctad2019.api.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class LoginResponse {
    @SerializedName("Number")
    private Integer number;

    @SerializedName("Firstname")
    private String firstName;

    @SerializedName("Lastname")
    private String lastName;

    @SerializedName("Email")
    private String email;

    @SerializedName("Culture")
    private String culture;

    /**
     * The value later sent as signhash when loading the attendee's files.
     */
    @SerializedName("SignHash")
    private String signHash;

    @SerializedName("PictureUrl")
    private String pictureUrl;

    @SerializedName("MSG")
    private String msg;

    @SerializedName("ERRORMSG")
    private String errorMsg;

    public final Integer getNumber() {
        return this.number;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getCulture() {
        return this.culture;
    }

    public final String getSignHash() {
        return this.signHash;
    }

    public final String getPictureUrl() {
        return this.pictureUrl;
    }

    public final String getErrorMsg() {
        return this.errorMsg;
    }

    /**
     * Assigns the nine values as given, with no null checks, since every field is nullable.
     */
    public LoginResponse(Integer number, String firstName, String lastName, String email, String culture, String signHash, String pictureUrl, String msg, String errorMsg) {
        this.number = number;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.culture = culture;
        this.signHash = signHash;
        this.pictureUrl = pictureUrl;
        this.msg = msg;
        this.errorMsg = errorMsg;
    }

    /**
     * Mask bits follow parameter order, from number at 1 up to errorMsg at 256. Each set bit turns
     * that argument into null.
     */
    public LoginResponse(Integer number, String firstName, String lastName, String email, String culture, String signHash, String pictureUrl, String msg, String errorMsg, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : number,
                (mask & 2) != 0 ? null : firstName,
                (mask & 4) != 0 ? null : lastName,
                (mask & 8) != 0 ? null : email,
                (mask & 16) != 0 ? null : culture,
                (mask & 32) != 0 ? null : signHash,
                (mask & 64) != 0 ? null : pictureUrl,
                (mask & 128) != 0 ? null : msg,
                (mask & 256) != 0 ? null : errorMsg);
    }

    public LoginResponse() {
        // 511 is 2^9 - 1, meaning all nine bits are set, so every field starts as null.
        this(null, null, null, null, null, null, null, null, null, 511, null);
    }

    public String toString() {
        return "LoginResponse(number=" + this.number + ", firstName=" + this.firstName + ", lastName=" + this.lastName + ", email=" + this.email + ", culture=" + this.culture + ", signHash=" + this.signHash + ", pictureUrl=" + this.pictureUrl + ", msg=" + this.msg + ", errorMsg=" + this.errorMsg + ")";
    }

    public int hashCode() {
        // The same 31-multiplier fold as the other models, over all nine fields in declaration
        // order, with null counting as 0.
        int result = (this.number != null ? this.number.hashCode() : 0) * 31;
        result = ((this.firstName != null ? this.firstName.hashCode() : 0) + result) * 31;
        result = ((this.lastName != null ? this.lastName.hashCode() : 0) + result) * 31;
        result = ((this.email != null ? this.email.hashCode() : 0) + result) * 31;
        result = ((this.culture != null ? this.culture.hashCode() : 0) + result) * 31;
        result = ((this.signHash != null ? this.signHash.hashCode() : 0) + result) * 31;
        result = ((this.pictureUrl != null ? this.pictureUrl.hashCode() : 0) + result) * 31;
        result = ((this.msg != null ? this.msg.hashCode() : 0) + result) * 31;
        return result + (this.errorMsg != null ? this.errorMsg.hashCode() : 0);
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof LoginResponse) {
                LoginResponse other = (LoginResponse)o;
                // All nine fields must match, including msg, even though msg has no getter.
                if (Intrinsics.areEqual(this.number, other.number) && Intrinsics.areEqual(this.firstName, other.firstName) && Intrinsics.areEqual(this.lastName, other.lastName) && Intrinsics.areEqual(this.email, other.email) && Intrinsics.areEqual(this.culture, other.culture) && Intrinsics.areEqual(this.signHash, other.signHash) && Intrinsics.areEqual(this.pictureUrl, other.pictureUrl) && Intrinsics.areEqual(this.msg, other.msg) && Intrinsics.areEqual(this.errorMsg, other.errorMsg)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}

/*
 * Describes one menu entry and stores it as a Realm object, with every field filled from JSON
 * through Gson serialized names. The fields are its order, type, icon, label, web URL, document
 * id, background and foreground styling, column span, whether it needs authentication, and a
 * last-update string. Unlike the other models here it is not Parcelable and has no primary key.
 * The twelve-argument constructor assigns every field through short-named setters, and the public
 * final getters read through short-named accessors. Not every field has a public getter:
 * documentId and lastUpdate are read only through i0 and r.
 */
package com.drareren.fenvebex.ctad2019.model;

import android.annotation.SuppressLint;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import io.realm.RealmObject;
import io.realm.k1;

public class MenuItem2 extends RealmObject implements k1 {
    @SerializedName("Order")
    private Integer order;

    @SerializedName("MenuType")
    @Nullable
    private String menuType;

    @SerializedName("IconUrl")
    @Nullable
    private String iconUrl;

    @SerializedName("Label")
    @Nullable
    private String label;

    @SerializedName("WebUrl")
    @Nullable
    private String webUrl;

    @SerializedName("DocumentID")
    @Nullable
    private String documentId;

    @SerializedName("BackgroundUrl")
    @Nullable
    private String backgroundUrl;

    @SerializedName("BackgroundColor")
    @Nullable
    private String backgroundColor;

    @SerializedName("ForegroundColor")
    @Nullable
    private String foregroundColor;

    /**
     * Primitive int, so it is never null.
     */
    @SerializedName("ColumnsColspan")
    private int columnsColspan;

    @SerializedName("AuthRequired")
    private boolean authRequired;

    @SerializedName("Lastupdate")
    @Nullable
    private String lastUpdate;



    /**
     * Nine nulls cover order through foregroundColor, then come a column span of 1 (not 0),
     * authRequired false and a null lastUpdate.
     */
    public MenuItem2(){
        this(null,null,null,null,null,null,null,null,null,1 ,false ,null);
    }

    public MenuItem2(Integer order, @Nullable String menuType,@Nullable String iconUrl,@Nullable String label, @Nullable String webUrl, @Nullable String documentId, @Nullable String backgroundUrl, @Nullable String backgroundColor,@Nullable String foregroundColor, int columnsColspan, boolean authRequired, @Nullable String lastUpdate) {
        this.setOrder(order);
        X(menuType);
        P0(iconUrl);
        // b is overloaded: this call with a String sets label, while b(authRequired) below takes
        // the boolean overload, so the argument type alone selects which field is written.
        b(label);
        Z(webUrl);
        N(documentId);
        h0(backgroundUrl);
        // F and u are also overloaded; their no-argument forms read and their one-argument forms
        // write the same field.
        F(backgroundColor);
        u(foregroundColor);
        d(columnsColspan);
        b(authRequired);
        l(lastUpdate);
    }




    @SuppressLint("RealmField")
    public void setOrder(Integer order) {
        this.order = order;
    }

    @Nullable
    public Integer h() {return this.order;}


    @Nullable
    public String t0() {return this.menuType;}
    public void X(@Nullable String menuType) {this.menuType = menuType;}


    @Nullable
    public String E0() {return this.iconUrl;}
    public void P0(@Nullable String iconUrl) {this.iconUrl = iconUrl;}


    @Nullable
    public String e() {return this.label;}
    public void b(@Nullable String label) {this.label = label;}


    @Nullable
    public String U0() {return this.webUrl;}
    public void Z(@Nullable String webUrl) {this.webUrl = webUrl;}


    @Nullable
    public String i0() {return this.documentId;}
    public void N(@Nullable String documentId) {this.documentId = documentId;}


    @Nullable
    public String G0() {return this.backgroundUrl;}
    public void h0(@Nullable String backgroundUrl) {this.backgroundUrl = backgroundUrl;}


    @Nullable
    public String F() {return this.backgroundColor;}
    public void F(@Nullable String backgroundColor) {this.backgroundColor = backgroundColor;}


    @Nullable
    public String u() {return this.foregroundColor;}
    public void u(@Nullable String foregroundColor) {this.foregroundColor = foregroundColor;}


    public int F0() {return this.columnsColspan;}
    public void d(int columnsColspan) {this.columnsColspan = columnsColspan;}


    public boolean x1() {return this.authRequired;}
    public void b(boolean authRequired) {this.authRequired = authRequired;}


    @Nullable
    public String r() {return this.lastUpdate;}


    public void l(@Nullable String lastUpdate) {this.lastUpdate = lastUpdate;}


    public final int getColumnsColspan() {return this.F0();}

    public final boolean isAuthRequired() {
        return this.x1();
    }

    @Nullable
    public final String getBackgroundColor() {return this.F();}

    @Nullable
    public final String getLabel() {return this.e();}
    @Nullable
    public final String getWebUrl() {return this.U0();}
    @Nullable
    public final Integer getOrder() {return this.h();}
    @Nullable
    public final String getMenuType() {return this.t0();}
    @Nullable
    public final String getForegroundColor() {return this.u();}
    @Nullable
    public final String getIconUrl() {return this.E0();}
    @Nullable
    public final String getBackgroundUrl() {return this.G0();}

}

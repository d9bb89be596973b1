/*
 * Static string helpers: one renders HTML to plain text, and the other joins the non-empty strings
 * it is given with commas.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HtmlUtils {
    public static final HtmlUtils INSTANCE;

    /**
     * Null and empty input are returned unchanged. The flags overload of Html.fromHtml exists only
     * from API 24, so older devices use the single-argument form.
     */
    public static String toPlainText(String html) {
        String str;
        if (html == null || html.length() == 0) {
            return html;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            str = Html.fromHtml(html, 63).toString();
        } else {
            str = Html.fromHtml(html).toString();
        }
        return str;
    }

    private HtmlUtils() {
    }

    /**
     * Skips null and empty arguments and joins the rest with ", ". For example, ("Rock", null, "",
     * "Pop") gives "Rock, Pop". When nothing remains, including when no arguments are passed, it
     * returns null rather than an empty string.
     */
    public static String joinNonEmpty(String... item) {
        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        List values = new ArrayList();
        for (String text : item) {
            if (text != null && text.length() != 0) {
                values.add(text);
            }
        }
        int index = 0;
        for (Object element : values) {
            int nextIndex = index + 1;
            // Guards the running index against int overflow.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String s = (String) element;
            if (index > 0) {
                textBuilder.append(", ");
            }
            textBuilder.append(s);
            index = nextIndex;
        }
        String str = null;
        if (!(textBuilder.length() == 0)) {
            str = textBuilder.toString();
        }
        return str;
    }

    static {
        HtmlUtils instance = new HtmlUtils();
        INSTANCE = instance;
    }
}

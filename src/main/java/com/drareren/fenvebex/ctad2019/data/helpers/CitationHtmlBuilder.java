/*
 * Assembles an HTML page describing a citation. Setters store escaped or span-wrapped fragments in
 * fields, and build concatenates the non-empty ones in a fixed order inside a page with inline
 * CSS: the heading from number and title, then coauthors, affiliations, type, theme and content
 * areas. setAuthors derives two linked strings from one author list. formatAuthors tags each name
 * with a superscript index into the distinct affiliation list that formatAffiliations prints. Both
 * use formatAuthor, so their numbers agree. Setters can be called in any order before build. A
 * repeated call replaces the field, except setAuthors(null), which keeps the earlier authors.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.drareren.fenvebex.ctad2019.model.Attendee;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CitationHtmlBuilder {
    /**
     * The title already wrapped in a title span; setTitle(null) stores "".
     */
    private String title;
    /**
     * The escaped number already wrapped in a number span; setNumber(null) stores "".
     */
    private String number;
    /**
     * Escaped author names with superscript affiliation numbers, built by formatAuthors.
     */
    private String coauthors;
    /**
     * Comma-joined distinct affiliations, each with a superscript number when there is more than
     * one; built by formatAffiliations.
     */
    private String affiliation;
    /**
     * Raw type text; build escapes it.
     */
    private String type;
    /**
     * Concatenated content-area divs produced by setAreas.
     */
    private String contents;
    /**
     * Raw theme text; build escapes it.
     */
    private String theme;

    /**
     * Escapes the value and wraps it in a number span. Null stores "", which build's emptiness
     * check treats as absent.
     */
    public final CitationHtmlBuilder setNumber(String value) {
        if(value != null) {
            Object[] args = new Object[]{TextUtils.htmlEncode(value)};
            String formatted = String.format("<span class='number'>%s</span>", Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(this, *args)");
            value = formatted;
        } else {
            value = "";
        }

        this.number = value;
        return this;
    }

    //---------------------------------------------------------------------------
    public final CitationHtmlBuilder setAuthors(List<? extends Attendee> authors) {
        // A null list leaves any earlier coauthors and affiliation untouched.
        if(null != authors) {
            this.coauthors = formatAuthors(authors);
            this.affiliation = formatAffiliations(authors);
        }
        return this;
    }

    /**
     * Takes alternating name and content entries. For example, {"Methods", "<b>x</b>", "", "y"}
     * yields one div: the name is HTML-escaped but the content is inserted as raw HTML. The second
     * pair is skipped because its name is empty.
     */
    public final CitationHtmlBuilder setAreas(String[] areas) {
        Intrinsics.checkParameterIsNotNull(areas, "areas");
        // An odd count would make areas[index + 1] run past the end, so it is rejected before
        // anything is built.
        if(areas.length % 2 != 0) {
            throw new IllegalArgumentException("Make sure all content is paired with areaName and area");
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();

            int index = 0;
            for(int length = areas.length; index < length; index += 2) {
                if(!TextUtils.isEmpty(areas[index]) || !TextUtils.isEmpty(areas[index + 1])) {
                    CharSequence areaName = areas[index];
                    CharSequence area = areas[index + 1];
                    // only pairs with both a name and a content are written
                    if(areaName == null || areaName.length() == 0 || area == null || area.length() == 0) {
                        continue;
                    }

                    Object[] args = new Object[]{TextUtils.htmlEncode(areaName.toString()), area};
                    String formatted = String.format("<div class='content'><p class='name'>%s</p><p class='content'>%s</p></div>", Arrays.copyOf(args, args.length));
                    Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(this, *args)");
                    builder.append(formatted);
                }
            }

            // Replaces any earlier contents; an empty array stores "".
            this.contents = builder.toString();
            return this;
        }
    }

    /**
     * Adds each section only when its field is non-null and non-empty, so unset parts leave no
     * empty tags behind.
     */
    public final String build() {
        CharSequence part = this.number;
        CharSequence titlePart = this.title;
        String html = "";
        // The heading is written when either number or title is non-empty, with the number span
        // placed directly before the title span.
        if(part != null && part.length() != 0 || titlePart != null && titlePart.length() != 0) {
            Object[] args = new Object[]{Intrinsics.stringPlus(this.number, this.title)};
            String formatted = String.format("<h1>%s<hr></h1>", Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(this, *args)");
            html = html + formatted;
        }

        part = this.coauthors;
        if(part != null && part.length() != 0) {
            Object[] args = new Object[]{this.coauthors};
            // Coauthors and affiliation go in unescaped because formatAuthors and
            // formatAffiliations already escaped their text.
            html = html + String.format("<div class='coauthors'>%s</div>", Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(html, "java.lang.String.format(this, *args)");
        }

        part = this.affiliation;
        if(part != null && part.length() != 0) {
            Object[] args = new Object[]{this.affiliation};
            html = html + String.format("<em><div class='affiliate'>%s</div></em>", Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(html, "java.lang.String.format(this, *args)");
        }

        part = this.type;
        if(part != null && part.length() != 0) {
            // setType and setTheme store raw text, so the escaping happens here.
            Object[] args = new Object[]{TextUtils.htmlEncode(this.type)};
            html = html + String.format("<p class='type'>%s</p>", Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(html, "java.lang.String.format(this, *args)");
        }

        part = this.theme;
        if(part != null && part.length() != 0) {
            Object[] args = new Object[]{TextUtils.htmlEncode(this.theme)};
            html = html + String.format("<p class='theme'>%s</p>", Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(html, "java.lang.String.format(this, *args)");
        }

        part = this.contents;
        if(part != null && part.length() != 0) {
            // Contents is markup built by setAreas and is appended as is.
            html = html + this.contents;
        }

        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        Object[] args = new Object[]{html};
        // The fragments are passed as the format argument, so a % inside them is not read as a
        // format code. The stylesheet classes (number, title, coauthors, affiliate, theme, name,
        // content) match the tags written above.
        html = String.format("<html><head><style>body{padding: 20px}.number{font-family: 'Times New Roman';font-size: 12pt ;color:#22356F ;display:block;}.title{font-family: 'Times New Roman'; font-size: 14pt;display: block;}" +
                ".coauthors{font-family: 'Times New Roman'; font-size: 11px;}.affiliate{font-family: 'Times New Roman'; font-size: 11px;font-style: italic;}.theme{font-family: 'Times New Roman'; font-size:12pt}" +
                ".name{font-family: 'Times New Roman'; font-size: 16px; text-decoration: underline;}.content{font-family: 'Times New Roman'; font-size: 10pt; text-align: justify;}</style></head><body>%s</body></html>", Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(html, "java.lang.String.format(format, *args)");
        return html;
    }

    //theme
    public final CitationHtmlBuilder setTheme(String value) {
        // Stored unescaped; build escapes it and skips it when it is null or empty.
        this.theme = value;
        return this;
    }

    //title
    public final CitationHtmlBuilder setTitle(String value) {
        // Wraps the title as given in a title span; null stores "" so build treats it as absent.
        if(value != null) {
            Object[] args = new Object[]{value};
            String formatted = String.format("<span class='title'>%s</span>", Arrays.copyOf(args, args.length));
            Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(this, *args)");
            value = formatted;
        } else {
            value = "";
        }

        this.title = value;
        return this;
    }

    //type
    public final CitationHtmlBuilder setType(String value) {
        // Stored unescaped; build escapes it and skips it when it is null or empty.
        this.type = value;
        return this;
    }

    /**
     * Maps each author through formatAuthor, drops duplicates while keeping first-seen order, and
     * joins the rest with ", ". When more than one remains, each gets a 1-based superscript, e.g.
     * "<sup>1</sup>Uni A, Paris(France), <sup>2</sup>Uni B". An author with no affiliation, city
     * or country contributes an empty entry that still takes a number.
     */
    private final String formatAffiliations(List<? extends Attendee> list) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        List affiliations;
        if(null != list) {
            // Presizes the list from the input size, defaulting to 10.
            Collection mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));

            for(Iterator iterator = list.iterator(); iterator.hasNext(); mapped.add(formatAuthor((Attendee) iterator.next()))) {
                ;
            }

            affiliations = CollectionsKt.distinct(mapped);
        } else {
            affiliations = null;
        }

        if(affiliations != null) {
            Iterator iterator = affiliations.iterator();

            for(int index = 0; iterator.hasNext(); ++index) {
                Object item = iterator.next();
                // index can only be negative after int overflow; that path throws instead of
                // numbering.
                if(index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }

                String entry = (String) item;
                if(index != 0) {
                    stringBuilder.append(", ");
                }

                // With a single affiliation every author shares it, so no number is shown.
                if(affiliations.size() > 1) {
                    stringBuilder.append("<sup>" + (index + 1) + "</sup>");
                }

                stringBuilder.append(entry);
            }
        }

        String result = stringBuilder.toString();
        Intrinsics.checkExpressionValueIsNotNull(result, "SpannableStringBuilder()\u2026\n            }.toString()");
        return result;
    }

    /**
     * Builds "affiliation, city(country)" from whichever parts are non-empty, escaping each. For
     * example, affiliation "Uni B" with only country "Spain" gives "Uni B, Spain", and country
     * alone gives "Spain". The result also serves as the key formatAuthors uses to find an
     * author's superscript number, so both lists must come from this method.
     */
    private final String formatAuthor(Attendee author) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        CharSequence value = author.getAffiliation();
        boolean blank;
        if(value != null && value.length() != 0) {
            blank = false;
        } else {
            blank = true;
        }

        // The separator is chosen right after the affiliation, so an affiliation with no city or
        // country gets no trailing comma.
        if(!blank) {
            stringBuilder.append(TextUtils.htmlEncode(String.valueOf(author.getAffiliation())));
            value = author.getCity();
            if(value != null && value.length() != 0) {
                blank = false;
            } else {
                blank = true;
            }

            if(blank) {
                // no city: separate only when a country follows
                value = author.getCountry();
                if(value != null && value.length() != 0) {
                    blank = false;
                } else {
                    blank = true;
                }

                if(!blank) {
                    stringBuilder.append(", ");
                }
            } else {
                stringBuilder.append(", ");
            }
        }

        value = author.getCity();
        if(value != null && value.length() != 0) {
            blank = false;
        } else {
            blank = true;
        }

        if(!blank) {
            stringBuilder.append(TextUtils.htmlEncode(String.valueOf(author.getCity())));
        }

        value = author.getCountry();
        if(value != null && value.length() != 0) {
            blank = false;
        } else {
            blank = true;
        }

        if(!blank) {
            CharSequence city = author.getCity();
            String countryText;
            if(city != null && city.length() != 0) {
                blank = false;
            } else {
                blank = true;
            }

            // With a city present, the country follows it in parentheses with no space, e.g.
            // "Rome(Italy)".
            if(!blank) {
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                Object[] args = new Object[]{TextUtils.htmlEncode(String.valueOf(author.getCountry()))};
                countryText = String.format("(%s)", Arrays.copyOf(args, args.length));
                Intrinsics.checkExpressionValueIsNotNull(countryText, "java.lang.String.format(format, *args)");
            } else {
                countryText = TextUtils.htmlEncode(String.valueOf(author.getCountry()));
            }

            stringBuilder.append(countryText);
        }

        String result = stringBuilder.toString();
        Intrinsics.checkExpressionValueIsNotNull(result, "SpannableStringBuilder()\u2026\n            }.toString()");
        return result;
    }

    /**
     * Writes each author as an escaped "F. Lastname", separated by ", ". When the distinct
     * affiliation list has more than one entry, it appends " <sup>n</sup>", where n is the 1-based
     * position of that author's formatAuthor string in the list that formatAffiliations numbers.
     * For example, authors at Uni A, Uni B and Uni A get 1, 2 and 1.
     */
    private final String formatAuthors(List<? extends Attendee> authors) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        List authorAffiliations = null;
        if(authors != null) {
            Collection mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(authors, 10));

            for(Iterator iterator = authors.iterator(); iterator.hasNext(); mapped.add(formatAuthor((Attendee) iterator.next()))) {
                ;
            }

            // Rebuilds the same distinct list as formatAffiliations so the indexes line up.
            authorAffiliations = CollectionsKt.distinct(mapped);
        }

        if(authors != null) {
            int index = 0;

            for(Iterator iterator = authors.iterator(); iterator.hasNext(); ++index) {
                Object item = iterator.next();
                if(index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }

                Attendee author = (Attendee) item;
                if(index != 0) {
                    stringBuilder.append(", ");
                }

                String namePart = author.getFirstName();
                if(namePart != null && !namePart.isEmpty()) {
                    // Keeps only the upper-cased first letter of the first name; a null or empty
                    // first name drops both the initial and its ". ".
                    stringBuilder.append(TextUtils.htmlEncode(String.valueOf(Character.toUpperCase(StringsKt.first(namePart)))));
                    stringBuilder.append(". ");
                }

                namePart = author.getLastName();
                // A null last name is skipped, so an author with no names adds only the separator.
                if(namePart != null) {
                    stringBuilder.append(TextUtils.htmlEncode(namePart));
                }

                if(authorAffiliations != null && !authorAffiliations.isEmpty() && authorAffiliations.size() > 1) {
                    // Recomputes this author's formatAuthor string and looks up its position in
                    // the list built above to get the superscript number.
                    stringBuilder.append(" <sup>" + (authorAffiliations.indexOf(formatAuthor(author)) + 1) + "</sup>");
                }
            }
        }

        String result = stringBuilder.toString();
        Intrinsics.checkExpressionValueIsNotNull(result, "stringBuilder.toString()");
        return result;
    }
}

/*
 * Binds a Presentation to a programme row. It shows a start and end time on two lines, the session
 * title, and a comma-separated list of speaker names in which each name is a clickable span.
 * Tapping a name opens that speaker's details through Navigator, using the context of the holder
 * that built the span. The two buttons are only exposed through getters; PresentationAdapter sets
 * their visibility and click handling. Title and speaker views are passed to
 * ViewUtils.hideEmptyTextViews once filled, while the time view is not passed.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.data.helpers.DateFormatter;
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator;
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils;
import com.drareren.fenvebex.ctad2019.model.Speaker2;
import app.adapter.holder.BindableHolder;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PresentationViewHolder extends BindableHolder<Presentation> {
    private final Button askQuestionButton;
    private final Button abstractButton;
    private final TextView startTimeView;
    private final TextView titleView;
    private final TextView fullNameView;

    @Override
    public void bind(Presentation item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Both times go through DateFormatter with the kk_mm and HH_mm patterns. A null start
        // becomes an empty first line and a null end adds no second line. For example, "09:00" and
        // "10:30" give "09:00\n10:30", while a null start with "10:30" gives "\n10:30".
        String startTime = DateFormatter.INSTANCE.format(item.getIntervention().getStart(), DateFormatter.DateFormat.kk_mm, DateFormatter.DateFormat.HH_mm);
        String timeString = startTime==null?"":startTime;
        String endTime = DateFormatter.INSTANCE.format(item.getIntervention().getFinish(), DateFormatter.DateFormat.kk_mm, DateFormatter.DateFormat.HH_mm);
        if(endTime != null){
            timeString = timeString+"\n"+endTime;
        }

        this.startTimeView.setText(timeString);
        this.titleView.setText(item.getIntervention().getTitle());
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        List<Speaker2> speakers = item.getSpeakers();
        if (speakers != null) {
            // index serves only the overflow guard below, which throws once the count wraps past
            // Integer.MAX_VALUE.
            int index = 0;

            for(Iterator<Speaker2> iterator = speakers.iterator(); iterator.hasNext(); ++index) {
                Speaker2 faculty = iterator.next();
                String speaker = null;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                // A separator goes before every named entry after the first named one, so a nameless
                // speaker leaves no stray ", ".
                if (ssb.length() != 0 && !(TextUtils.isEmpty(faculty.fetchFirstname()) && TextUtils.isEmpty(faculty.fetchLastname()))) {
                    ssb.append((CharSequence)", ");
                }

                CharSequence firstname = faculty.fetchFirstname();
                // A speaker with neither name gets no text.
                nameLookup: {
                    if (firstname == null || firstname.length() == 0) {
                        CharSequence lastname = faculty.fetchLastname();
                        if (lastname == null || lastname.length() == 0) {
                            break nameLookup;
                        }
                    }

                    // Same naming rule as FacultyViewHolder2: "last, first" when both are
                    // non-empty, otherwise the non-empty one.
                    CharSequence first = faculty.fetchFirstname();
                    if (first == null || first.length() == 0) {
                        speaker = faculty.fetchLastname();
                    } else {
                        CharSequence last = faculty.fetchLastname();
                        if (last == null || last.length() == 0) {
                            speaker = faculty.fetchFirstname();
                        } else {
                            Object[] args = new Object[]{faculty.fetchLastname(), faculty.fetchFirstname()};
                            speaker = String.format("%s, %s", Arrays.copyOf(args, args.length));
                            Intrinsics.checkExpressionValueIsNotNull(speaker, "java.lang.String.format(this, *args)");
                        }
                    }
                }

                if (speaker != null) {
                    ssb.append((CharSequence)speaker);
                    // The span covers just the name, not the separator. For example, after "L1,
                    // F1" (6 chars) and ", " (8), appending "L2" spans 8 to 10.
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps later appended text out of the span.
                    ssb.setSpan(new PresentationViewHolder.SpeakerClickSpan(faculty, this,ssb), ssb.length() - speaker.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        this.fullNameView.setTextColor(Color.parseColor("#683BA2"));
        this.fullNameView.setText((CharSequence)ssb);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so
        // tapping a name would do nothing.
        this.fullNameView.setMovementMethod(LinkMovementMethod.getInstance());
        ViewUtils.INSTANCE.hideEmptyTextViews(new TextView[]{this.titleView, this.fullNameView});
    }
/**
 * Each span keeps the speaker it was built for and the holder, so a click opens the right speaker
 * and finds a context through the holder's itemView.
 */
public static final class SpeakerClickSpan extends ClickableSpan{
    final Speaker2 speaker;
    final PresentationViewHolder holder;

    SpeakerClickSpan(Speaker2 speaker,PresentationViewHolder holder,SpannableStringBuilder ssb){
        super();
        this.speaker = speaker;
        this.holder=holder;

    }
    @Override
    public void onClick(View widget) {
       Navigator navigator = Navigator.INSTANCE;
       Context context = this.holder.itemView.getContext();
       Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
       // Navigator.openFacultyDetails gets the holder's current context and the speaker captured
       // at bind time.
       navigator.openFacultyDetails(context, this.speaker);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the link colour and underline; turning the underline off afterwards leaves
        // the names coloured but not underlined.
        super.updateDrawState(ds);
        if (ds != null) {
            ds.setUnderlineText(false);
        }

    }
}

    /**
     * Exposed for PresentationAdapter, which sets this button's visibility and click listener on
     * every bind.
     */
    public final Button getAskQuestionButton() {
        return this.askQuestionButton;
    }

    public final Button getAbstractButton() {
        return this.abstractButton;
    }

    public PresentationViewHolder(View view,
                                  Button buttonAskQuestion,
                                  Button buttonAbstract,
                                  TextView textViewStartTime,
                                  TextView textViewTitle,
                                  TextView textViewFullNamePresentation) {
        super(view);
        // Every view is checked non-null, so each findViewById lookup in the mask constructor must
        // find its id in the row layout.
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(buttonAskQuestion, "buttonAskQuestion");
        Intrinsics.checkParameterIsNotNull(buttonAbstract, "buttonAbstract");
        Intrinsics.checkParameterIsNotNull(textViewStartTime, "textViewStartTime");
        Intrinsics.checkParameterIsNotNull(textViewTitle, "textViewTitle");
        Intrinsics.checkParameterIsNotNull(textViewFullNamePresentation, "textViewFullNamePresentation");
        this.askQuestionButton = buttonAskQuestion;
        this.abstractButton = buttonAbstract;
        this.startTimeView = textViewStartTime;
        this.titleView = textViewTitle;
        this.fullNameView = textViewFullNamePresentation;
    }

    // Each view whose bit is set in mask is looked up in the item layout instead.
    public PresentationViewHolder(View view,
                                  Button buttonAskQuestion,
                                  Button buttonAbstract,
                                  TextView textViewStartTime,
                                  TextView textViewTitle,
                                  TextView textViewFullNamePresentation,
                                  int mask,
                                  DefaultConstructorMarker marker) {
        // Bits 2, 4, 8, 16 and 32 select the ask, abstract, start time, title and names views.
        // PresentationAdapter passes 62 to look up all five.
        this(view,
                (mask & 2) != 0 ? (Button) view.findViewById(R.id.buttonAskQuestion) : buttonAskQuestion,
                (mask & 4) != 0 ? (Button) view.findViewById(R.id.buttonAbstract) : buttonAbstract,
                (mask & 8) != 0 ? (TextView) view.findViewById(R.id.textViewStartTime) : textViewStartTime,
                (mask & 16) != 0 ? (TextView) view.findViewById(R.id.textViewTitle) : textViewTitle,
                (mask & 32) != 0 ? (TextView) view.findViewById(R.id.textViewFullNamePresentation) : textViewFullNamePresentation);
    }
}

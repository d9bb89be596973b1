/*
 * Shows one faculty member in a row. The constructor keeps a circular image view and a name view.
 * bind first passes the item to StarredViewHolder.bind, then loads the picture through Glide and
 * writes a display name. The name is "last, first" when both parts are present, otherwise
 * whichever part is non-empty, and null text when both are empty or null. After the text is set,
 * the name view goes to ViewUtils.hideEmptyTextViews, so a nameless speaker's row is judged on its
 * own empty text.
 */
package com.drareren.fenvebex.ctad2019.ui.adapters;

import android.view.View;
import android.widget.TextView;

import com.drareren.fenvebex.ctad2019.GlideApp;
import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils;
import com.drareren.fenvebex.ctad2019.model.Speaker2;
import com.drareren.fenvebex.ctad2019.ui.adapters.list.StarredViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FacultyViewHolder2 extends StarredViewHolder<Speaker2> {
    private CircleImageView facultyImage;
    private TextView fullNameView;

    public FacultyViewHolder2(View view, CircleImageView imageViewFacultyImage, TextView textViewFacultyFullName) {
        super(view, null, null, 6, null);
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(imageViewFacultyImage, "imageViewFacultyImage");
        Intrinsics.checkParameterIsNotNull(textViewFacultyFullName, "textViewFacultyFullName");
        this.facultyImage = imageViewFacultyImage;
        this.fullNameView = textViewFacultyFullName;
    }

    // Each view whose bit is set in mask is looked up in the item layout instead.
    public FacultyViewHolder2(View view, CircleImageView imageViewFacultyImage, TextView textViewFacultyFullName, int mask, DefaultConstructorMarker marker) {
        // Bit 2 selects the image view and bit 4 the name view. Mask 6 looks up both, which is how
        // FacultyAdapter2 builds its holders.
        this(view,
                (mask & 2) != 0 ? (CircleImageView) view.findViewById(R.id.imageViewFacultyImage) : imageViewFacultyImage,
                (mask & 4) != 0 ? (TextView) view.findViewById(R.id.textViewFacultyFullName) : textViewFacultyFullName);
    }

    @Override
    public void bind(Speaker2 item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        super.bind(item);
        // The picture comes from fetchLogoUrl, with the faculty drawable as placeholder while it
        // loads.
        GlideApp.with(this.itemView.getContext()).load(item.fetchLogoUrl()).placeholder(R.drawable.ic_faculty_details).into(this.facultyImage);
        TextView nameView = this.fullNameView;
        boolean isEmpty;
        CharSequence value;
        String fullName;
        CharSequence firstname = item.fetchFirstname();
        // Both-names branch: for example, firstname "F" and lastname "L" give "L, F". It sets the
        // text, runs the empty-view check and returns early, so the single-name code below is
        // skipped.
        if (!(firstname == null || firstname.length() == 0)) {
            CharSequence lastname = item.fetchLastname();
            if (!(lastname == null || lastname.length() == 0)) {
                Object[] args = new Object[]{item.fetchLastname(), item.fetchFirstname()};
                fullName = String.format("%s, %s", Arrays.copyOf(args, args.length));
                Intrinsics.checkExpressionValueIsNotNull(fullName, "java.lang.String.format(this, *args)");
                nameView.setText(fullName);
                ViewUtils viewUtils = ViewUtils.INSTANCE;
                TextView[] views = new TextView[]{this.fullNameView};
                viewUtils.hideEmptyTextViews(views);
                return;
            }
        }

        // Reached when at least one name is null or empty. A non-empty firstname wins, else a
        // non-empty lastname, else null; for example, firstname "" and lastname "L" give "L".
        value = item.fetchFirstname();
        if (value == null || value.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }

        if (!isEmpty) {
            fullName = item.fetchFirstname();
        } else {
            value = item.fetchLastname();
            if (value == null || value.length() == 0) {
                isEmpty = true;
            } else {
                isEmpty = false;
            }

            if (!isEmpty) {
                fullName = item.fetchLastname();
            } else {
                fullName = null;
            }
        }

        // Null text leaves the TextView showing nothing, which is what the following hide check
        // then acts on.
        nameView.setText(fullName);
        ViewUtils viewUtils = ViewUtils.INSTANCE;
        TextView[] views = new TextView[]{this.fullNameView};
        viewUtils.hideEmptyTextViews(views);
    }
}

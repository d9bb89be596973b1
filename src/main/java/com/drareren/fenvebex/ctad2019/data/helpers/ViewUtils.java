/*
 * Static helpers that show, hide and animate Android views, convert dp to pixels and wire an
 * indicator to an expandable section. Animated showing and hiding hand the visibility change to
 * listeners: ShowOnStartListener reveals a view as its animation starts, and
 * VisibilityAnimationListener hides it once its animation ends. The isShown() checks used by
 * several helpers are also false when an ancestor is hidden or the view is detached.
 */
package com.drareren.fenvebex.ctad2019.data.helpers;

import android.content.Context;
import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import net.cachapa.expandablelayout.ExpandableLayout;
import kotlin.jvm.internal.Intrinsics;

public final class ViewUtils {
    public static final ViewUtils INSTANCE = new ViewUtils();

    private ViewUtils() {
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 16 dp at a density of 2.0 gives 32.0 px.
     */
    public static float dpToPx(Context context, float dp) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
        return TypedValue.applyDimension(1, dp, resources.getDisplayMetrics());
    }

    /**
     * 8 is View.GONE and 0 is View.VISIBLE; null or empty text hides the view, and any other text
     * shows it.
     */
    public static void hideEmptyTextViews(TextView... textViewArr) {
        Intrinsics.checkParameterIsNotNull(textViewArr, "textViews");
        for (TextView textView : textViewArr) {
            CharSequence text = textView.getText();
            textView.setVisibility((text == null || text.length() == 0) ? 8 : 0);
        }
    }

    /**
     * A view that isShown() reports as hidden, even if only through its parent, keeps its own
     * visibility value.
     */
    public static void hideViews(View... viewArr) {
        Intrinsics.checkParameterIsNotNull(viewArr, "views");
        for (View view : viewArr) {
            if (view.isShown()) {
                view.setVisibility(8);
            }
        }
    }

    /**
     * The string is assigned even when the view is hidden, so the view never keeps older text.
     */
    public static void setTextOrHide(TextView textView, String str) {
        Intrinsics.checkParameterIsNotNull(textView, "textView");
        boolean isEmpty = true;
        if (!(str == null || str.length() == 0)) {
            isEmpty = false;
        }
        textView.setVisibility(isEmpty ? 8 : 0);
        textView.setText(str);
    }

    /**
     * A view that is hidden only through its parent, or is detached, is still set to VISIBLE here.
     */
    public static void showHiddenViews(View... viewArr) {
        Intrinsics.checkParameterIsNotNull(viewArr, "views");
        for (View view : viewArr) {
            if (!view.isShown()) {
                view.setVisibility(0);
            }
        }
    }

    /**
     * Each unshown view gets its own animation instance, with the duration in milliseconds.
     */
    public static void showWithAnimation(int animationRes, int duration, View... viewArr) {
        Intrinsics.checkParameterIsNotNull(viewArr, "views");
        for (View view : viewArr) {
            if (!view.isShown()) {
                Animation loadAnimation = AnimationUtils.loadAnimation(view.getContext(), animationRes);
                Intrinsics.checkExpressionValueIsNotNull(loadAnimation, "animation");
                loadAnimation.setDuration(duration);
                loadAnimation.setAnimationListener(new ShowOnStartListener(view));
                view.startAnimation(loadAnimation);
            }
        }
    }

    /**
     * Compares with equals() against every current decoration, so a decoration already present is
     * never added a second time.
     */
    public static void addItemDecorationIfAbsent(RecyclerView recyclerView, RecyclerView.ItemDecoration decoration) {
        Intrinsics.checkParameterIsNotNull(recyclerView, "recyclerView");
        Intrinsics.checkParameterIsNotNull(decoration, "decoration");
        boolean shouldAdd = true;
        if (recyclerView.getItemDecorationCount() > 0) {
            int itemDecorationCount = recyclerView.getItemDecorationCount();
            int found = 0;
            int i = 0;
            while (true) {
                if (i >= itemDecorationCount) {
                    break;
                }
                RecyclerView.ItemDecoration itemDecoration = recyclerView.getItemDecorationAt(i);
                Intrinsics.checkExpressionValueIsNotNull(itemDecoration, "recyclerView.getItemDecorationAt(i)");
                if (Intrinsics.areEqual(itemDecoration, decoration)) {
                    found = 1;
                    break;
                }
                i++;
            }
            if (!(found == 0)) {
                shouldAdd = false;
            }
        }
        if (shouldAdd) {
            recyclerView.addItemDecoration(decoration);
        }
    }

    /**
     * Shown views keep their visibility while the animation plays; the listener applies GONE or
     * INVISIBLE at the end and forwards the callbacks to animationListener, which may be null.
     */
    public static void animateHide(int animationRes, int duration, Visibility visibility, Animation.AnimationListener animationListener, View... viewArr) {
        Intrinsics.checkParameterIsNotNull(visibility, "visibility");
        Intrinsics.checkParameterIsNotNull(viewArr, "views");
        for (View view : viewArr) {
            if (view.isShown()) {
                Animation loadAnimation = AnimationUtils.loadAnimation(view.getContext(), animationRes);
                Intrinsics.checkExpressionValueIsNotNull(loadAnimation, "animation");
                loadAnimation.setDuration(duration);
                loadAnimation.setAnimationListener(new VisibilityAnimationListener(view, visibility, animationListener));
                view.startAnimation(loadAnimation);
            }
        }
    }

    /**
     * GONE releases the view's layout space, while INVISIBLE keeps it.
     */
    public enum Visibility {
        INVISIBLE,
        GONE
    }

    /**
     * Clicking the indicator toggles the layout, and each expansion update then sets the
     * indicator's rotation to follow.
     */
    public static void bindExpandIndicator(View view, ExpandableLayout expandableLayout) {
        Intrinsics.checkParameterIsNotNull(view, "indicator");
        Intrinsics.checkParameterIsNotNull(expandableLayout, "expandableLayout");
        expandableLayout.setOnExpansionUpdateListener(new IndicatorRotationListener(view));
        view.setOnClickListener(new ToggleClickListener(expandableLayout));
    }

    /**
     * A null view is ignored; false means GONE, not INVISIBLE.
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? 0 : 8);
        }
    }
}

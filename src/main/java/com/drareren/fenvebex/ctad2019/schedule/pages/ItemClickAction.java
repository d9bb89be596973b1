/*
 * Handles a tap on a schedule row: the list adapter calls invoke with the session, the tapped row
 * view and its position, and onItemClick opens that session's program details through Navigator
 * using the row's context. The class keeps no state, so the single INSTANCE serves as the listener
 * for every row.
 */
package com.drareren.fenvebex.ctad2019.schedule.pages;

import android.content.Context;
import android.view.View;

import com.drareren.fenvebex.ctad2019.model.Session;
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ItemClickAction extends Lambda implements Function3 {

    public static final ItemClickAction INSTANCE = new ItemClickAction();

    ItemClickAction() {
        super(3);
    }

    @Override
    public Object invoke(Object o, Object o2, Object o3) {

        // The untyped arguments are cast to Session, View and Number, so a wrong type throws
        // ClassCastException and a null third argument fails on intValue.
        onItemClick(
                (Session) o,
                (View) o2,
                ((Number) o3).intValue()
        );
        return Unit.INSTANCE;
    }

    public final void onItemClick(
            Session item,
            View itemView,
            int position
    ) {

        Intrinsics.checkParameterIsNotNull(item, "item");
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");

        // position is accepted but never read; only the session and the view's context matter
        // here.
        Navigator navigator = Navigator.INSTANCE;
        Context context = itemView.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");

        navigator.openProgramDetails(context, item);

    }
}

/*
 * Serves as the adapter's item click callback, one shared instance that takes the presentation,
 * its view and its position and opens that presentation's details with the view's context.
 */
package com.drareren.fenvebex.ctad2019.activities;

import android.content.Context;
import android.view.View;

import com.drareren.fenvebex.ctad2019.data.helpers.Navigator;
import com.drareren.fenvebex.ctad2019.model.Presentation;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class ItemClickAction extends Lambda implements Function3 {
	public static final ItemClickAction INSTANCE = new ItemClickAction();

	ItemClickAction() {
		super(3);
	}

	@Override
	public Object invoke(Object p1, Object p2, Object p3) {
		// The casts rely on the caller passing a Presentation, a View and a Number, in that order.
		onItemClicked((Presentation) p1, (View) p2, ((Number) p3).intValue());
		return Unit.INSTANCE;
	}

	public final void onItemClicked(Presentation item, View itemView, int position) {
		Navigator navigator = Navigator.INSTANCE;
		Context context = itemView.getContext();
		navigator.openAbstractDetails(context, item);
	}
}

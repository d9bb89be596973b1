package com.drareren.fenvebex.ctad2019.programs.base;

import android.os.Bundle;
import android.support.v4.app.h_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the layout given by getLayoutResId, then hands the new view to setupViews.
 */
public abstract class BaseFragment extends h_2 {
	@Override
	public void N() {
		super.N();
		// Drops cached views when N runs, so later lookups go to the new hierarchy.
		this.clearViewCache();
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false for attachToRoot leaves adding the view to the container.
		return inflater.inflate(this.getLayoutResId(), container, false);
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		this.setupViews(view);
	}

	public abstract void setupViews(View view);

	public abstract void clearViewCache();

	public abstract int getLayoutResId();
}

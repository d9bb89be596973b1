/*
 * Sets a fixed lifecycle for subclasses: onCreateView inflates the layout id the subclass returns,
 * and onViewCreated then passes the new view to setupViews. onDestroyView clears cached views
 * through the clearViewCache hook, which does nothing unless a subclass overrides it.
 */
package com.drareren.fenvebex.ctad2019.programs.base;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops cached views when onDestroyView runs, so later lookups go to the new hierarchy.
		this.clearViewCache();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(this.getLayoutResId(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.setupViews(view);
	}

	public abstract void setupViews(View view);

	public void clearViewCache() {
	}

	public abstract int getLayoutResId();
}

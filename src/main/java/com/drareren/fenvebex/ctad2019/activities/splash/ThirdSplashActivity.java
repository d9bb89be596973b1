/*
 * Shows a splash image, optionally on a background color passed in the launching intent, then
 * hands control to Navigator.checkLoginAndOpen with a callback that finishes this activity.
 * findViewCached memoizes findViewById results in a lazily created map keyed by view id, so the
 * image view is looked up once even though onCreate uses it twice.
 */
package com.drareren.fenvebex.ctad2019.activities.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.ViewIds;
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator;
import com.drareren.fenvebex.ctad2019.data.helpers.BitmapFiles;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class ThirdSplashActivity extends AppCompatActivity {
	
	/**
	 * Raw map from boxed view id to View; it stays null until the first lookup.
	 */
	private HashMap viewCache;
	
	public View findViewCached(int id) {
		
		if(this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		
		// A cached null looks the same as a missing entry, so an id that found no view is searched
		// again on every call.
		View view = (View)this.viewCache.get(id);
		if(view == null) {
			view = this.findViewById(id);
			this.viewCache.put(id, view);
		}
		
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_splash);
		
		// get params
		Intent intent = this.getIntent();
		Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
		Bundle extras = intent.getExtras();
		// The background color is optional; when the key is absent, the image view keeps its
		// layout background.
		String bgColor = extras.getString("key-bitmap-background");
		// Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
		// text it cannot parse.
		if(bgColor != null) {
			((ImageView) this.findViewCached(ViewIds.imageViewSplash)).setBackgroundColor(Color.parseColor(bgColor));
		}
		
		
		// show splash image
		((ImageView) findViewCached(ViewIds.imageViewSplash))
				.setImageBitmap(
						BitmapFiles.instance.loadBitmap(new WeakReference<Context>(this), "file-second-splash"));

		// Navigator decides when FinishAction runs; when it does, the splash activity closes.
		Navigator.INSTANCE.checkLoginAndOpen(this, new FinishAction());
	}
	
	final class FinishAction extends Lambda implements Function0 {
		FinishAction() {
			super(0);
		}

		@Override
		public Object invoke() {
			this.finishActivity();
			return Unit.INSTANCE;
		}

		private final void finishActivity() {
			ThirdSplashActivity.this.finish();
		}
	}
	
}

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
import com.drareren.fenvebex.ctad2019.core.helpers.AppNavigator;
import com.drareren.fenvebex.ctad2019.data.helpers.BitmapFiles;

import e.p;
import e.u.c.a_2;
import e.u.d.i_2;
import e.u.d.j_2;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class ThirdSplashActivity extends AppCompatActivity {
	
	private HashMap viewCache;
	
	public View findViewCached(int id) {
		
		if(this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		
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
		i_2.a(intent, "intent");
		Bundle extras = intent.getExtras();
		String bgColor = extras.getString("key-bitmap-background");
		if(bgColor != null) {
			((ImageView) this.findViewCached(ViewIds.imageViewSplash)).setBackgroundColor(Color.parseColor(bgColor));
		}
		
		
		// show splash image
		((ImageView) findViewCached(ViewIds.imageViewSplash))
				.setImageBitmap(
						BitmapFiles.Companion.loadBitmap(new WeakReference<Context>(this), "file-second-splash"));

		AppNavigator.INSTANCE.openWithCallback(this, new FinishAction());
	}
	
	final class FinishAction extends j_2 implements a_2 {
		FinishAction() {
			super(0);
		}

		@Override
		public Object b() {
			this.invoke();
			return p.a;
		}

		public final void invoke() {
			this.finishActivity();
		}

		private final void finishActivity() {
			ThirdSplashActivity.this.finish();
		}
	}
	
}

package com.drareren.fenvebex.ctad2019.activities.splash;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.drareren.fenvebex.ctad2019.data.helpers.DeviceUtils;

import e.p;
import e.u.c.a_2;
import e.u.d.j_2;

public final class FirstSplashActivity extends AppCompatActivity {
	
	private void openMainAfterDelay() {
		DeviceUtils.Companion.postDelayed(3000, new OpenMainAction());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		openMainAfterDelay();
	}

	final class OpenMainAction extends j_2 implements a_2 {
		OpenMainAction() {
			super(0);
		}

		@Override
		public Object b() {
			this.invoke();
			return p.a;
		}

		public final void invoke() {
			this.startSplashActivity();
		}

		private final void startSplashActivity() {
			FirstSplashActivity.this.startActivity(new Intent(FirstSplashActivity.this, SplashActivity.class));
			FirstSplashActivity.this.finish();
		}
	}
	
}

/*
 * Shows a first splash step that hands over to SplashActivity after a delay. onCreate passes
 * OpenMainAction with a delay of 3000 to DeviceUtils.postDelayed. When the action runs, it starts
 * SplashActivity and then finishes this activity, so back navigation does not return to this
 * splash.
 */
package com.drareren.fenvebex.ctad2019.activities.splash;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.drareren.fenvebex.ctad2019.data.helpers.DeviceUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FirstSplashActivity extends AppCompatActivity {
	
	private void openMainAfterDelay() {
		DeviceUtils.INSTANCE.postDelayed(3000, new OpenMainAction());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		openMainAfterDelay();
	}

	final class OpenMainAction extends Lambda implements Function0 {
		OpenMainAction() {
			super(0);
		}

		@Override
		public Object invoke() {
			this.startSplashActivity();
			return Unit.INSTANCE;
		}

		private final void startSplashActivity() {
			FirstSplashActivity.this.startActivity(new Intent(FirstSplashActivity.this, SplashActivity.class));
			FirstSplashActivity.this.finish();
		}
	}
	
}

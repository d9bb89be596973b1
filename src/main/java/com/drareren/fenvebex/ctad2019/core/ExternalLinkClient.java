/*
 * Routes link taps inside a WebView. mailto links start a send intent, tel links open the dialer,
 * PDF links reload through the Google Docs viewer, and any other link loads in the same WebView.
 * The activity is held weakly, so intents are started only while it still exists. A missing
 * handler app is caught and ignored.
 */
package com.drareren.fenvebex.ctad2019.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.lang.ref.WeakReference;

public class ExternalLinkClient extends WebViewClient {
	
	/**
	 * Weak so this client does not keep a finished activity alive; get can return null, and then
	 * the mail and phone branches do nothing.
	 */
	private final WeakReference<Activity> activityRef;
	
	public ExternalLinkClient(WeakReference<Activity> weakActivity) {
		super();
		Intrinsics.checkParameterIsNotNull(weakActivity, "weakActivity");
		this.activityRef = weakActivity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		if(null != request) {
			Uri uri = request.getUrl();
			
			Activity activityContext = activityRef.get();
			// The prefix and suffix checks are case-sensitive, so "MAILTO:" or ".PDF" fall through
			// to the later branches.
			if(StringsKt.startsWith(uri.toString(), "mailto:", false)) {
				if(null != activityContext) {
					try {
						activityContext.startActivity(new Intent("android.intent.action.SENDTO", uri));
					} catch (ActivityNotFoundException e) {
						// No app on the device handles this link.
					}
				}
			} else if(StringsKt.startsWith(uri.toString(), "tel:", false)) {
				if(null != activityContext) {
					try {
						activityContext.startActivity(new Intent("android.intent.action.DIAL", uri));
					} catch (ActivityNotFoundException e) {
						// No app on the device handles this link.
					}
				}
			} else if(StringsKt.endsWith(uri.toString(), ".pdf", false)) {
				String url = "https://docs.google.com/viewer?url=" + uri;
				if(null != view) {
					view.loadUrl(url);
				}
			} else {
				if(null != view) {
					view.loadUrl(uri.toString());
				}
			}
			// Returning true tells WebView the tap was handled here, so it does not load the
			// original URL itself.
			return true;
		}
		
		// With no request there is nothing to inspect, so the default WebViewClient decision
		// applies.
		return super.shouldOverrideUrlLoading(view, request);
	}
	
}

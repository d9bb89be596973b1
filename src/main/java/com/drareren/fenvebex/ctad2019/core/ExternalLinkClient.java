package com.drareren.fenvebex.ctad2019.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import e.u.d.i_2;
import e.y.e_2;

import java.lang.ref.WeakReference;

public class ExternalLinkClient extends WebViewClient {
	
	private final WeakReference<Activity> activityRef;
	
	public ExternalLinkClient(WeakReference<Activity> weakActivity) {
		super();
		i_2.b(weakActivity, "weakActivity");
		this.activityRef = weakActivity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		if(null != request) {
			Uri uri = request.getUrl();
			
			Activity activityContext = activityRef.get();
			if(e_2.c(uri.toString(), "mailto:", false, 2, (Object) null)) {
				if(null != activityContext) {
					activityContext.startActivity(new Intent("android.intent.action.SENDTO", uri));
				}
			} else if(e_2.c(uri.toString(), "tel:", false, 2, (Object) null)) {
				if(null != activityContext) {
					activityContext.startActivity(new Intent("android.intent.action.DIAL", uri));
				}
			} else if(e_2.a(uri.toString(), ".pdf", false, 2, (Object) null)) {
				String url = "https://docs.google.com/viewer?url=" + uri;
				if(null != view) {
					view.loadUrl(url);
				}
			} else {
				if(null != view) {
					view.loadUrl(uri.toString());
				}
			}
		}
		
		return super.shouldOverrideUrlLoading(view, request);
	}
	
}

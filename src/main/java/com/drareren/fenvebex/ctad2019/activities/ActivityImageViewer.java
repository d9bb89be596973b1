/*
 * Shows one bitmap full screen as the target of a shared element transition. The companion's
 * launcher saves the bitmap through BitmapFiles under the key "file". It then starts this activity
 * with the source image view paired to the transition name "key-image-view". onCreate gives its
 * own image view that same name, loads the bitmap back under the same key and hands it to Glide.
 * The save must happen before startActivity, because the viewer reads the bitmap back from
 * BitmapFiles rather than from the intent.
 */
package com.drareren.fenvebex.ctad2019.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.drareren.fenvebex.ctad2019.GlideApp;
import com.drareren.fenvebex.ctad2019.GlideRequest;
import com.drareren.fenvebex.ctad2019.GlideRequests;
import com.drareren.fenvebex.ctad2019.R;
import com.drareren.fenvebex.ctad2019.ViewIds;
import com.drareren.fenvebex.ctad2019.data.helpers.BitmapFiles;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ActivityImageViewer extends AppCompatActivity {
  /**
   * Static entry point for launching, built through the marker constructor because the no-argument
   * one is private.
   */
  public static final Companion companion = new Companion(null);
  /**
   * Created lazily by findCachedView; keys are view ids boxed as Integer.
   */
  private HashMap viewCache;

  // Returns true when a shared element enter transition exists and the listener was attached.
  private final boolean setupSharedElementListener() {
    Window window = this.getWindow();
    Transition transition = window.getSharedElementEnterTransition();
    if (transition != null) {
      transition.addListener(new TransitionCleanupListener());
      return true;
    } else {
      return false;
    }
  }

  // Looks up a view by id once and caches it for later calls.
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View cached = (View)this.viewCache.get(id);
    View view;
    // A null lookup result is stored but reads back as a miss, so an absent id is searched again
    // on every call.
    if (cached == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    } else {
      view = cached;
    }

    return view;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_image_viewer);
    // Must equal the name paired with the source image in launchWithSharedElement, or the
    // framework has no matching element to animate.
    ViewCompat.setTransitionName((ImageView)this.findCachedView(ViewIds.imageViewerImageView), "key-image-view");
    // The bitmap is loaded only when an enter transition exists; without one the image view stays
    // empty.
    if (this.setupSharedElementListener()) {
      GlideRequests requests = GlideApp.with(this);
      Bitmap bitmap = BitmapFiles.instance.loadBitmap(new WeakReference<Context>(this), "file");
      GlideRequest request = requests.load(bitmap);
      request.into((ImageView)this.findCachedView(ViewIds.imageViewerImageView));
    }

  }

  public static final class Companion {
    public final void launchWithSharedElement(WeakReference<Activity> activityRef, Bitmap bitmap, ImageView imageView) {
      // If the calling activity has already been collected, nothing is saved or started.
      Activity activity = activityRef.get();
      if (activity != null) {
        BitmapFiles.instance.saveBitmap(new WeakReference<Context>(activity), bitmap, "file");
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, new Pair<View, String>(imageView, "key-image-view"));
        Intent intent = new Intent(activity, ActivityImageViewer.class);
        activity.startActivity(intent, options.toBundle());
      }

    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}

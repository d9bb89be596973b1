package com.drareren.fenvebex.ctad2019;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry point that returns {@link GlideRequests} for a context or a host component.
 */
public final class GlideApp {

  /**
   * Casting is safe only while Glide's request manager factory produces GlideRequests.
   */
  public static GlideRequests with(Context context) {
    return (GlideRequests) Glide.with(context);
  }

  /**
   * Same as above, but the returned manager follows the lifecycle of the given owner.
   */
  public static GlideRequests with(FragmentActivity owner) {
    return (GlideRequests) Glide.with(owner);
  }
}

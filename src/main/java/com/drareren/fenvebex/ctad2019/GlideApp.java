package com.drareren.fenvebex.ctad2019;

import android.content.Context;
import android.support.v4.app.i_2;

/**
 * Entry point that returns {@link GlideRequests} for a context or a host component.
 */
public final class GlideApp {

  /**
   * Casting is safe only while Glide's request manager factory produces GlideRequests.
   */
  public static GlideRequests with(Context context) {
    return (GlideRequests) c.b.a.e_2.e(context);
  }

  /**
   * Same as above, but the returned manager follows the lifecycle of the given owner.
   */
  public static GlideRequests with(i_2 owner) {
    return (GlideRequests) c.b.a.e_2.a(owner);
  }
}

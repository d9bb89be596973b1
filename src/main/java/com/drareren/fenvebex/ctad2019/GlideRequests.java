package com.drareren.fenvebex.ctad2019;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.b.a.m;
import c.b.a.q.h_2;

/**
 * Request manager that hands out {@link GlideRequest} builders and wraps
 * plain request options into {@link GlideOptions}.
 */
public class GlideRequests extends m {

  public GlideRequests(
      c.b.a.e_2 glide,
      h_2 lifecycle,
      c.b.a.q.m treeNode,
      Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public <ResourceType> GlideRequest<ResourceType> a(
      Class<ResourceType> resourceClass) {
    // Every resource class gets a GlideRequest, which is what lets the other overrides' casts
    // hold.
    return new GlideRequest<>(b, this, resourceClass, c_4);
  }

  @Override
  public GlideRequest<Bitmap> e() {
    return (GlideRequest<Bitmap>) super.e();
  }

  @Override
  protected void a(c.b.a.t.f_2 requestOptions) {
    // Options that are not GlideOptions are copied into a new GlideOptions, so later calls keep
    // returning GlideOptions.
    if (!(requestOptions instanceof GlideOptions)) {
      super.a(new GlideOptions().a(requestOptions));
    } else {
      super.a(requestOptions);
    }
  }

  /**
   * The result is typed as Drawable, so loads through here decode to drawables.
   */
  @Override
  public GlideRequest<Drawable> f() {
    return (GlideRequest<Drawable>) super.f();
  }

  @Override
  public GlideRequest<Drawable> a(Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.a(bitmap);
  }

  @Override
  public GlideRequest<Drawable> a(Object model) {
    return (GlideRequest<Drawable>) super.a(model);
  }

  @Override
  public GlideRequest<Drawable> a(String string) {
    return (GlideRequest<Drawable>) super.a(string);
  }
}

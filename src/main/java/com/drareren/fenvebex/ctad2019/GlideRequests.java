/*
 * Hands out GlideRequest builders in place of plain RequestBuilders and keeps the default options
 * as GlideOptions. The as override is where builders are created, and asBitmap, asDrawable and the
 * load calls reach it through the base class, which is why their casts succeed.
 */
package com.drareren.fenvebex.ctad2019;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that hands out {@link GlideRequest} builders and wraps
 * plain request options into {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager {

  public GlideRequests(
      Glide glide,
      Lifecycle lifecycle,
      RequestManagerTreeNode treeNode,
      Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public <ResourceType> GlideRequest<ResourceType> as(
      Class<ResourceType> resourceClass) {
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @Override
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @Override
  protected void setRequestOptions(RequestOptions requestOptions) {
    // A plain RequestOptions is copied onto a fresh GlideOptions with apply, so the stored
    // defaults are always of that class. For example, options with only centerCrop set become a
    // GlideOptions with centerCrop set.
    if (!(requestOptions instanceof GlideOptions)) {
      super.setRequestOptions(new GlideOptions().apply(requestOptions));
    } else {
      super.setRequestOptions(requestOptions);
    }
  }

  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @Override
  public GlideRequest<Drawable> load(Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  @Override
  public GlideRequest<Drawable> load(Object model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  @Override
  public GlideRequest<Drawable> load(String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }
}

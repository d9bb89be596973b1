package com.drareren.fenvebex.ctad2019;

import android.content.Context;
import android.graphics.Bitmap;

import c.b.a.j_2;
import c.b.a.l;
import c.b.a.m;

import com.bumptech.glide.load.h_2;

/**
 * Request builder whose chained calls return {@link GlideRequest}.
 *
 * @param <TranscodeType> The type that the loaded resource is decoded to.
 */
@SuppressWarnings({
    "unused",
    "deprecation",
    "rawtypes"
  })
public class GlideRequest<TranscodeType> extends l<TranscodeType> implements Cloneable {
    // Package-private so that only GlideRequests in this package creates these builders.
    GlideRequest(c.b.a.e_2 glide, m requestManace, Class<TranscodeType> transcodeClass,
        Context context) {
        super(glide, requestManace, transcodeClass, context);
    }

  // Each override narrows the parent's return type, so chained calls keep GlideRequest and its
  // methods.
  @Override
  public GlideRequest<TranscodeType> a(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.a(sizeMultiplier);
  }

  @Override
  public GlideRequest<TranscodeType> a(int value) {
    return (GlideRequest<TranscodeType>) super.a(value);
  }

  @Override
  public GlideRequest<TranscodeType> a(int width, int height) {
    return (GlideRequest<TranscodeType>) super.a(width, height);
  }

  @Override
  public GlideRequest<TranscodeType> a(j_2 priority) {
    return (GlideRequest<TranscodeType>) super.a(priority);
  }

  // Applies the given request options to this builder and returns it for chaining.
  @Override
  public GlideRequest<TranscodeType> a(c.b.a.t.a_2<?> o) {
    return (GlideRequest<TranscodeType>) super.a(o);
  }

  @Override
  public GlideRequest<TranscodeType> a(com.bumptech.glide.load.g_2 key) {
    return (GlideRequest<TranscodeType>) super.a(key);
  }

  @Override
  public <Y> GlideRequest<TranscodeType> a(h_2<Y> option, Y value) {
    return (GlideRequest<TranscodeType>) super.a(option, value);
  }

  // The clone keeps the runtime class, so casting it back to GlideRequest holds.
  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @Override
  public GlideRequest<TranscodeType> a(com.bumptech.glide.load.n.j_2 strategy) {
    return (GlideRequest<TranscodeType>) super.a(strategy);
  }

  @Override
  public GlideRequest<TranscodeType> a(com.bumptech.glide.load.p.c.j_2 strategy) {
    return (GlideRequest<TranscodeType>) super.a(strategy);
  }

  @Override
  public GlideRequest<TranscodeType> b(boolean canUseMemoryCache) {
    return (GlideRequest<TranscodeType>) super.b(canUseMemoryCache);
  }

  @Override
  public GlideRequest<TranscodeType> a(Class<?> decodeClass) {
    return (GlideRequest<TranscodeType>) super.a(decodeClass);
  }

  @Override
  public GlideRequest<TranscodeType> I() {
    return (GlideRequest<TranscodeType>) super.I();
  }

  @Override
  public GlideRequest<TranscodeType> J() {
    return (GlideRequest<TranscodeType>) super.J();
  }

  @Override
  public GlideRequest<TranscodeType> K() {
    return (GlideRequest<TranscodeType>) super.K();
  }

  @Override
  public GlideRequest<TranscodeType> a(com.bumptech.glide.load.l<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.a(transformation);
  }

  @Override
  public GlideRequest<TranscodeType> a(boolean decodeOnlyOneFrame) {
    return (GlideRequest<TranscodeType>) super.a(decodeOnlyOneFrame);
  }

  @Override
  public GlideRequest<TranscodeType> a(Bitmap bitmap) {
    return (GlideRequest<TranscodeType>) super.a(bitmap);
  }

  // Sets the model to load; this is returned directly so the parent's return type does not matter.
  @Override
  public GlideRequest<TranscodeType> a(Object model) {
    super.a(model);
    return this;
  }

  // String models are handled like any other model, and the builder returns itself.
  @Override
  public GlideRequest<TranscodeType> a(String string) {
    super.a(string);
    return this;
  }

  // Sets the transition used when the resource is shown; this builder is returned.
  @Override
  public GlideRequest<TranscodeType> a(c.b.a.t.e_2<TranscodeType> transitionOptions) {
    super.a(transitionOptions);
    return this;
  }

}

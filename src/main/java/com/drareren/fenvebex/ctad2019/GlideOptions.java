package com.drareren.fenvebex.ctad2019;

import android.graphics.Bitmap;

import c.b.a.j_2;

import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.l;

/**
 * Request options whose chained calls return {@link GlideOptions}.
 */
public final class GlideOptions extends c.b.a.t.f_2 implements Cloneable {

  /**
   * Each override calls the parent and casts the result, so chained calls keep the GlideOptions
   * type.
   */
  @Override
  public GlideOptions a(float sizeMultiplier) {
    return (GlideOptions) super.a(sizeMultiplier);
  }

  @Override
  public GlideOptions a(int value) {
    return (GlideOptions) super.a(value);
  }

  @Override
  public GlideOptions a(int width, int height) {
    return (GlideOptions) super.a(width, height);
  }

  @Override
  public GlideOptions a(j_2 priority) {
    return (GlideOptions) super.a(priority);
  }

  /**
   * Merges the given options into these; the cast holds because the parent returns this same
   * object.
   */
  @Override
  public GlideOptions a(c.b.a.t.a_2<?> o) {
    return (GlideOptions) super.a(o);
  }

  @Override
  public GlideOptions a(com.bumptech.glide.load.g_2 key) {
    return (GlideOptions) super.a(key);
  }

  @Override
  public <Y> GlideOptions a(h_2<Y> option, Y value) {
    return (GlideOptions) super.a(option, value);
  }

  /**
   * The copy is still a GlideOptions, because clone keeps the runtime class.
   */
  @Override
  public GlideOptions clone() {
    return (GlideOptions) super.clone();
  }

  @Override
  public GlideOptions a(com.bumptech.glide.load.n.j_2 strategy) {
    return (GlideOptions) super.a(strategy);
  }

  @Override
  public GlideOptions a(com.bumptech.glide.load.p.c.j_2 strategy) {
    return (GlideOptions) super.a(strategy);
  }

  @Override
  public GlideOptions a() {
    return (GlideOptions) super.a();
  }

  @Override
  public GlideOptions b(boolean canUseMemoryCache) {
    return (GlideOptions) super.b(canUseMemoryCache);
  }

  @Override
  public GlideOptions a(Class<?> decodeClass) {
    return (GlideOptions) super.a(decodeClass);
  }

  /**
   * The parent's return value is ignored and this is returned, so no cast is needed.
   */
  @Override
  public GlideOptions H() {
    super.H();
    return this;
  }

  @Override
  public GlideOptions I() {
    return (GlideOptions) super.I();
  }

  @Override
  public GlideOptions J() {
    return (GlideOptions) super.J();
  }

  @Override
  public GlideOptions K() {
    return (GlideOptions) super.K();
  }

  @Override
  public GlideOptions a(l<Bitmap> transformation) {
    return (GlideOptions) super.a(transformation);
  }

  @Override
  public GlideOptions a(boolean decodeOnlyOneFrame) {
    return (GlideOptions) super.a(decodeOnlyOneFrame);
  }
}

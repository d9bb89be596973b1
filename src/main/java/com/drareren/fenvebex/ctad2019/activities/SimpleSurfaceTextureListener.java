/*
 * Gives empty size and update callbacks. The destroy callback returns false, which tells the
 * TextureView not to release the SurfaceTexture itself, so whoever holds it must release it.
 */
package com.drareren.fenvebex.ctad2019.activities;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

// No-op defaults; onSurfaceTextureAvailable is left to subclasses.
public abstract class SimpleSurfaceTextureListener implements TextureView.SurfaceTextureListener {
  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    return false;
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
  }
}

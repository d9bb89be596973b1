package com.drareren.fenvebex.ctad2019.activities;

import android.hardware.camera2.CameraCaptureSession;

// Ignores configuration failures; onConfigured is left to subclasses.
public abstract class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
  /**
   * A failed configuration is dropped; subclasses override this to react.
   */
  @Override
  public void onConfigureFailed(CameraCaptureSession session) {
  }
}

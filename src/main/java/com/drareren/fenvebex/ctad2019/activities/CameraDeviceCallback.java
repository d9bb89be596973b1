package com.drareren.fenvebex.ctad2019.activities;

import android.hardware.camera2.CameraDevice;

// Ignores disconnects and errors; onOpened is left to subclasses.
public abstract class CameraDeviceCallback extends CameraDevice.StateCallback {
  @Override
  public void onDisconnected(CameraDevice camera) {
  }

  /**
   * The error code is ignored and the camera is not closed here.
   */
  @Override
  public void onError(CameraDevice camera, int error) {
  }
}

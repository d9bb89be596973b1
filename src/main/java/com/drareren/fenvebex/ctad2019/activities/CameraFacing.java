/*
 * Two camera directions, each with a fixed integer: FRONT is 0, BACK is 1.
 */
package com.drareren.fenvebex.ctad2019.activities;

enum CameraFacing {
  FRONT(0),
  BACK(1);

  private final int value;

  public final int getValue() {
    return this.value;
  }

  private CameraFacing(int value) {
    this.value = value;
  }
}

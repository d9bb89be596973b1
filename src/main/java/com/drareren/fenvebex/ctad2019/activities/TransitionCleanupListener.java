/*
 * Removing itself at either end keeps the transition from holding the listener afterwards. Start,
 * pause and resume do nothing, and the package-private constructor limits creation to this
 * package.
 */
package com.drareren.fenvebex.ctad2019.activities;

import android.transition.Transition;

// Detaches itself once the transition ends or is cancelled.
public final class TransitionCleanupListener implements Transition.TransitionListener {
  TransitionCleanupListener() {
  }

  @Override
  public void onTransitionCancel(Transition transition) {
    transition.removeListener(this);
  }

  @Override
  public void onTransitionEnd(Transition transition) {
    transition.removeListener(this);
  }

  @Override
  public void onTransitionPause(Transition transition) {
  }

  @Override
  public void onTransitionResume(Transition transition) {
  }

  @Override
  public void onTransitionStart(Transition transition) {
  }
}

/*
 * Puts an overlay drawable on a circular reveal widget when the animation starts, and clears it by
 * passing null when the animation ends.
 */
package com.google.android.material.transformation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.circularreveal.CircularRevealWidget;

/** Shows the overlay drawable on the reveal widget while the animation runs. */
public class RevealOverlayListener extends AnimatorListenerAdapter {

  /**
   * Both fields are fixed at construction, so the same drawable is set again on each start.
   */
  public final CircularRevealWidget circularRevealWidget;
  public final Drawable overlayDrawable;

  public RevealOverlayListener(
      FabTransformationBehavior behavior, CircularRevealWidget circularRevealWidget, Drawable overlayDrawable) {
    this.circularRevealWidget = circularRevealWidget;
    this.overlayDrawable = overlayDrawable;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // Passing null removes the overlay, so the widget draws without it once the animation is over.
    circularRevealWidget.setCircularRevealOverlayDrawable(null);
  }

  @Override
  public void onAnimationStart(Animator animation) {
    circularRevealWidget.setCircularRevealOverlayDrawable(overlayDrawable);
  }
}

package com.google.android.material.transformation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.circularreveal.CircularRevealWidget;

/** Shows the overlay drawable on the reveal widget while the animation runs. */
public class XlczpYiXvnsd491 extends AnimatorListenerAdapter {

  public final CircularRevealWidget IFSQqPedhHh930fBL0aeXmuL;
  public final Drawable r9HQeipufReQk85xdXC7ZfwFTX9;

  /**
   * The behavior argument is not stored; only the widget and drawable are used.
   */
  public XlczpYiXvnsd491(
      FabTransformationBehavior behavior, CircularRevealWidget circularRevealWidget, Drawable overlayDrawable) {
    this.IFSQqPedhHh930fBL0aeXmuL = circularRevealWidget;
    this.r9HQeipufReQk85xdXC7ZfwFTX9 = overlayDrawable;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // This also runs after a cancel, so the overlay never stays on past the animation.
    IFSQqPedhHh930fBL0aeXmuL.setCircularRevealOverlayDrawable(null);
  }

  @Override
  public void onAnimationStart(Animator animation) {
    // The overlay is set only once the animator starts, not when the listener is attached.
    IFSQqPedhHh930fBL0aeXmuL.setCircularRevealOverlayDrawable(r9HQeipufReQk85xdXC7ZfwFTX9);
  }
}

/*
 * Orders clock-face number labels for screen readers: each label is placed after the label at the
 * previous index and is reported as one cell of a single-row collection.
 */
package com.google.android.material.timepicker;

import android.os.Build;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import dralalio.launcher.R;

/** An accessibility delegate tailored towards the {@link ClockFaceView}. */
public class ClockFaceAccessibilityDelegate extends AccessibilityDelegateCompat {

  public final ClockFaceView clockFaceView;

  public ClockFaceAccessibilityDelegate(ClockFaceView clockFaceView) {
    this.clockFaceView = clockFaceView;
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
    super.onInitializeAccessibilityNodeInfo(host, info);
    int position = (int) host.getTag(R.id.material_value_index);
    // Index 0 has no predecessor, so the first label gets no traversal link.
    if (position > 0) {
      View previous = clockFaceView.textViewPool.get(position - 1);
      // The traversal call goes through the platform node, which offers it only from API 22 on.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        info.unwrap().setTraversalAfter(previous);
      }
    }
    info.setCollectionItemInfo(
        AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
            /* rowIndex= */ 0, /* rowSpan= */ 1, position, /* columnSpan= */ 1, false, host.isSelected()));
  }
}

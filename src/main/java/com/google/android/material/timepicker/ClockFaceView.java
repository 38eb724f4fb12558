package com.google.android.material.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import dralalio.launcher.R;

/**
 * A clock face in its plainest form: one text view per value, in a row. Each knows its index
 * (tag R.id.material_value_index), and accessibility services read them in that order.
 */
public class ClockFaceView extends LinearLayout {
    final SparseArray<TextView> textViewPool = new SparseArray<>();
    private final ClockFaceAccessibilityDelegate valueAccessibilityDelegate = new ClockFaceAccessibilityDelegate(this);

    public ClockFaceView(Context context) {
        this(context, null);
    }

    public ClockFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the values, one text view each, in place of those shown before. */
    public void setValues(String[] values) {
        removeAllViews();
        textViewPool.clear();
        for (int i = 0; i < values.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setText(values[i]);
            textView.setTag(R.id.material_value_index, i);
            ViewCompat.setAccessibilityDelegate(textView, valueAccessibilityDelegate);
            textViewPool.put(i, textView);
            addView(textView);
        }
    }
}

/*
 * A progress bar whose indeterminate drawable is tinted, once in the constructor, with the color
 * read from its first styleable attribute.
 */
package com.priravik.feature.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import com.pyaterochka.client.R;

public final class CustomProgressBar extends ProgressBar {
    public CustomProgressBar(Context context) {
        this(context, (AttributeSet) null);
    }

    public CustomProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.CustomProgressBar, 0, 0);
        // The default of 0 is transparent, and with SRC_ATOP a transparent tint leaves the
        // drawable's pixels unchanged.
        int color = obtainStyledAttributes.getColor(0, 0);
        getIndeterminateDrawable().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP));
        // Recycled only after the color is read; the array must not be used afterwards.
        obtainStyledAttributes.recycle();
    }
}

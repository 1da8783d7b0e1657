/*
 * Shrinks a TextView's measured width to its widest laid-out line plus horizontal padding and any
 * left and right compound drawables, keeping the height measured by the superclass. As a result,
 * wrapped text no longer keeps the full width it was allowed.
 */
package com.priravik.feature.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Iterator;

import unnamed.Errors;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

public final class TrimmedTextView extends AppCompatTextView {
    public TrimmedTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TrimmedTextView(Context context) {
        this(context, null);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        // Lines are read only after super.onMeasure, which builds the layout. When there is no
        // layout, the superclass measurement stands.
        Iterator iterator = RangesKt.until(0, layout.getLineCount()).iterator();
        if (iterator.hasNext()) {
            // Width of the widest line
            IntIterator lines = (IntIterator) iterator;
            float f = layout.getLineWidth(lines.nextInt());
            while (iterator.hasNext()) {
                f = Math.max(f, layout.getLineWidth(lines.nextInt()));
            }
            int compoundDrawablePadding = getCompoundDrawablePadding();
            Drawable[] compoundDrawables = getCompoundDrawables();
            // Indexes 0 and 2 of getCompoundDrawables are the left and right drawables. Each adds
            // its intrinsic width plus one drawable padding only when present, and top and bottom
            // drawables are ignored.
            Drawable drawable = compoundDrawables[0];
            int intrinsicWidth = drawable != null ? drawable.getIntrinsicWidth() + compoundDrawablePadding : 0;
            Drawable drawable2 = compoundDrawables[2];
            int drawablesWidth = intrinsicWidth + (drawable2 != null ? drawable2.getIntrinsicWidth() + compoundDrawablePadding : 0);
            int paddingStart = getPaddingStart();
            // For example, a widest line of 100.4, padding 8 + 8 and a left drawable of 24 plus its padding 4 give
            // ceil(144.4) = 145. Rounding up keeps the widest line from wrapping again.
            setMeasuredDimension((int) (float) Math.ceil(f + (getPaddingEnd() + paddingStart) + drawablesWidth), getMeasuredHeight());
            return;
        }
        // Reached only for a layout with no lines.
        Errors.throwNoSuchElement();
    }
}

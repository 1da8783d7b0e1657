/*
 * Wraps a single FloatingActionButton in a clickable, focusable FrameLayout and takes its icon
 * from the first attribute of the SLIDING_FAB styleable. The same attribute set is passed to the
 * inner button, so attributes it understands are applied to it as well. The resolved drawable is
 * kept in icon, which stays null when the drawable cannot be loaded.
 */
package com.priravik.feature.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import unnamed.FailureResult;
import com.pyaterochka.client.R;

public final class SlidingFloatingActionButton extends FrameLayout {
    public final Drawable icon;

    // Set bits of i mark arguments left at their defaults
    public SlidingFloatingActionButton(Context context, AttributeSet attributeSet, int i) {
        super(context, (i & 2) != 0 ? null : attributeSet, 0);
        // Repeats the mask test so the styled-attribute lookup and the inner button see the same
        // attributes the superclass got.
        if ((i & 2) != 0) {
            attributeSet = null;
        }
        Object drawableOrFailure;
        TypedArray typedArrayObtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.SLIDING_FAB, 0, 0);
        try {
            try {
                // Any Throwable raised while loading, for instance when the attribute is absent
                // and its id falls back to 0, becomes a FailureResult. The next line maps that to
                // a null icon, so a bad icon does not abort construction.
                drawableOrFailure = context.getDrawable(typedArrayObtainStyledAttributes.getResourceId(0, 0));
            } catch (Throwable th2) {
                drawableOrFailure = new FailureResult(th2);
            }
            this.icon = (Drawable) (drawableOrFailure instanceof FailureResult ? null : drawableOrFailure);
        } finally {
            // Recycled in finally so the TypedArray is released even when the lookup throws.
            typedArrayObtainStyledAttributes.recycle();
        }
        setClickable(true);
        setFocusable(true);
        setLayoutDirection(3);
        FloatingActionButton floatingActionButton = new FloatingActionButton(context, attributeSet, 0);
        floatingActionButton.setId(View.generateViewId());
        Drawable drawable = this.icon;
        // With a null icon the inner button keeps whatever image its own attributes gave it.
        if (drawable != null) {
            floatingActionButton.setImageDrawable(drawable);
        }
        addView(floatingActionButton);
    }

    public SlidingFloatingActionButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    public SlidingFloatingActionButton(Context context) {
        this(context, null, 6);
    }
}

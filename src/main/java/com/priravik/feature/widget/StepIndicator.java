/*
 * Draws stepCount pill-shaped bars in one row, with the bar at currentStepIndex in activeColor and
 * the others in the same color at reduced alpha. createSteps computes the bar rectangles from
 * stepWidth, stepHeight and stepSpacing and they are cached in steps. setStepCount rebuilds them,
 * resets the index and requests layout, while onMeasure sizes the view from the same dimensions
 * plus padding. Dimensions and color come from the STEP_INDICATOR styleable when attributes are
 * given. In the layout editor three steps with the second one active are shown.
 */
package com.priravik.feature.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import androidx.core.graphics.ColorUtils;
import kotlin.collections.EmptyList;
import unnamed.Preconditions;
import com.pyaterochka.client.R;

/**
 * View that displays a row of steps, highlighting the current one
 */
public final class StepIndicator extends View {
    public final Paint paint;
    public List<RectF> steps;
    public float stepWidth;
    public float stepHeight;
    public float stepSpacing;
    public int activeColor;
    public int stepCount;
    public int currentStepIndex;

    // Set bits of i mark arguments left at their defaults
    public StepIndicator(Context context, AttributeSet attributeSet, int i) {
        super(context, (i & 2) != 0 ? null : attributeSet, 0);
        if ((i & 2) != 0) {
            attributeSet = null;
        }
        // Defaults used when no attribute set is given; the attribute lookups below fall back to
        // the same values.
        stepWidth = 45.0f;
        stepHeight = 9.0f;
        stepSpacing = 18.0f;
        activeColor = -16777216;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        this.paint = paint;
        this.steps = EmptyList.INSTANCE;
        // In edit mode the preview gets 3 steps with index 1 active; at runtime the view starts
        // empty until setStepCount is called.
        this.stepCount = isInEditMode() ? 3 : 0;
        this.currentStepIndex = isInEditMode() ? 1 : 0;
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.STEP_INDICATOR, 0, 0);
            stepWidth = typedArray.getDimension(2, 45.0f);
            stepHeight = typedArray.getDimension(1, 9.0f);
            stepSpacing = typedArray.getDimension(3, 18.0f);
            activeColor = typedArray.getColor(0, -16777216);
            typedArray.recycle();
        }
        // Built after the attributes are read because createSteps depends on them. Changing
        // stepWidth, stepHeight or stepSpacing later does not rebuild steps; only setStepCount
        // does.
        this.steps = createSteps(this.stepCount);
    }

    /**
     * Step k starts at x = k * (stepWidth + stepSpacing), spans stepWidth, and runs from y 0 to
     * stepHeight. With the defaults 45, 9 and 18, step 2 covers x 126 to 171. Padding is left out
     * here and added by the translate in onDraw.
     */
    public final ArrayList<RectF> createSteps(int i) {
        ArrayList<RectF> arrayList = new ArrayList<>();
        for (int i2 = 0; i2 < i; i2++) {
            float f = i2 * this.stepSpacing;
            float f2 = i2;
            float f3 = this.stepWidth;
            float f4 = (f2 * f3) + f;
            arrayList.add(new RectF(f4, 0.0f, f3 + f4, this.stepHeight + 0.0f));
        }
        return arrayList;
    }

    public final int getCurrentStepIndex() {
        return this.currentStepIndex;
    }

    public final int getStepCount() {
        return this.stepCount;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Paint paint = this.paint;
        super.onDraw(canvas);
        float paddingLeft = getPaddingLeft();
        float paddingTop = getPaddingTop();
        // Saved and restored in finally so the padding translation does not carry over to later
        // drawing on the canvas.
        int iSave = canvas.save();
        canvas.translate(paddingLeft, paddingTop);
        try {
            Iterator<RectF> it = this.steps.iterator();
            int i = 0;
            while (it.hasNext()) {
                RectF rectF = it.next();
                int i2 = i + 1;
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                int i3 = this.activeColor;
                // An alpha of 77 out of 255 is about 30% opacity.
                if (i != this.currentStepIndex) {
                    // Steps other than the current one are drawn translucent
                    i3 = ColorUtils.setAlphaComponent(i3, 77);
                }
                paint.setColor(i3);
                // A corner radius of half the height makes each bar's short ends fully round.
                float fHeight = rectF.height() / 2.0f;
                canvas.drawRoundRect(rectF, fHeight, fHeight, paint);
                i = i2;
            }
        } finally {
            canvas.restoreToCount(iSave);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure spec limits are not applied. Width is count * stepWidth + (count - 1) *
        // stepSpacing + horizontal padding, so 3 default steps with no padding measure 3*45 + 2*18
        // = 171. Height is stepHeight plus vertical padding, and the casts to int drop any
        // fraction.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float horizontalPadding = getPaddingRight() + getPaddingLeft();
        int count = this.stepCount;
        float stepsWidth = count * this.stepWidth + horizontalPadding;
        float totalWidth = (count - 1) * this.stepSpacing + stepsWidth;
        setMeasuredDimension((int) totalWidth, getPaddingBottom() + getPaddingTop() + (int) this.stepHeight);
    }

    /**
     * A call with the current index returns at once. Any other index must lie in 0 until
     * stepCount; otherwise Preconditions.fail is called and the index is left as it was.
     */
    public final void setCurrentStepIndex(int i) {
        if (this.currentStepIndex == i) {
            return;
        }
        if (i >= 0 && i < this.stepCount) {
            this.currentStepIndex = i;
            invalidate();
            return;
        }
        Preconditions.fail("Failed requirement.");
    }

    /**
     * stepCount is assigned before setCurrentStepIndex(0) so that the range check there uses the
     * new count. If the index is already 0, the reset is skipped by the early return.
     */
    public final void setStepCount(int i) {
        if (this.stepCount == i) {
            return;
        }
        this.stepCount = i;
        this.steps = createSteps(i);
        setCurrentStepIndex(0);
        // requestLayout is needed because the measured width depends on stepCount, and invalidate
        // redraws the new bars.
        requestLayout();
        invalidate();
    }

    public StepIndicator(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    public StepIndicator(Context context) {
        this(context, (AttributeSet) null, 6);
    }
}

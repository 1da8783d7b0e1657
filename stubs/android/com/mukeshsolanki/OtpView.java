/* Stand-in for OtpView (com.mukeshsolanki, not served): an EditText that takes up to itemCount digits
 * and draws each in its own cell over a line; callers hear it through its TextWatchers and editor
 * actions. */
package com.mukeshsolanki;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Shows a digit code as one underlined cell per digit: the constructor sets sizes from screen
 * density and a digits-only length filter, onMeasure sizes the row of cells, and onDraw paints
 * each line and typed digit.
 */
public class OtpView extends AppCompatEditText {
    private static final DigitsKeyListener DIGITS = DigitsKeyListener.getInstance("0123456789");
    private int itemCount = 4;
    private int itemWidth;
    private int itemSpacing;
    private int lineColor;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * Only the EditText attributes reach super here, and this stub reads none of the custom
     * attributes the library view takes from XML, such as its item count or line color, so those
     * keep the defaults set below unless code changes them.
     */
    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        itemWidth = (int) (48 * density);
        itemSpacing = (int) (8 * density);
        lineColor = getCurrentTextColor();
        linePaint.setStrokeWidth(2 * density);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setKeyListener(DIGITS);
        setFilters(new InputFilter[] {DIGITS, new InputFilter.LengthFilter(itemCount)});
        setCursorVisible(false);
        setBackground(null);
    }

    public int getItemCount() {
        return itemCount;
    }

    /** Sets the number of cells, which is also the most digits the view takes. */
    public void setItemCount(int count) {
        itemCount = count;
        setFilters(new InputFilter[] {DIGITS, new InputFilter.LengthFilter(count)});
        Editable text = getText();
        if (text != null && text.length() > count) text.delete(count, text.length());
        requestLayout();
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int width) {
        itemWidth = width;
        requestLayout();
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public void setItemSpacing(int spacing) {
        itemSpacing = spacing;
        requestLayout();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = itemCount * itemWidth + Math.max(0, itemCount - 1) * itemSpacing + getPaddingLeft() + getPaddingRight();
        int height = itemWidth + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(lineColor);
        Editable text = getText();
        int length = text == null ? 0 : text.length();
        float bottom = getHeight() - getPaddingBottom() - linePaint.getStrokeWidth() / 2;
        float baseline = getPaddingTop() + (itemWidth - textPaint.ascent() - textPaint.descent()) / 2;
        for (int i = 0; i < itemCount; i++) {
            float left = getPaddingLeft() + i * (itemWidth + itemSpacing);
            canvas.drawLine(left, bottom, left + itemWidth, bottom, linePaint);
            if (i < length) {
                canvas.drawText(text, i, i + 1, left + itemWidth / 2f, baseline, textPaint);
            }
        }
    }
}

/*
 * Builds on BaseSectionButton by inflating one item view from the itemLayoutRes attribute into
 * each section. The text1 TextView gets firstText in the first section, secondText in the second
 * and empty text in any later section. Every item gets the same generated id, stored in viewId,
 * which clickSection uses to find and click the item inside a given section. setSectionText
 * rewrites a section's text1 afterward. Item clicks go through MultiActionFunction with the
 * section index and this button, and setCallbacks only stores callbacks.
 */
package com.priravik.feature.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;

import unnamed.BaseSectionButton;
import unnamed.FailureResult;
import unnamed.MultiActionFunction;
import unnamed.SectionCallbacks;
import com.pyaterochka.client.R;
import unnamed.ViewUtils;

/**
 * Button which may display two texts in its sections
 */
public class TextAccentButton extends BaseSectionButton {
    public final Integer viewId;
    public final int itemLayoutRes;
    public final String firstText;
    public final Integer firstTextColor;
    public final String secondText;
    public final Integer secondTextColor;
    public SectionCallbacks callbacks;

    public TextAccentButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Missing texts come back null, and missing colors get the same fallback value for both
        // texts.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.TEXT_ACCENT_BUTTON, 0, 0);
        try {
            this.itemLayoutRes = typedArray.getResourceId(0, 0);
            this.firstText = typedArray.getString(3);
            this.firstTextColor = Integer.valueOf(typedArray.getColor(1, -16777216));
            this.secondText = typedArray.getString(4);
            this.secondTextColor = Integer.valueOf(typedArray.getColor(2, -16777216));
        } finally {
            typedArray.recycle();
        }
        // Every item shares this id, which is safe for clickSection because there findViewById is
        // scoped to a single section.
        this.viewId = Integer.valueOf(View.generateViewId());
        // Sections come from the superclass, which has already run its constructor. The iteration
        // index i decides which text a section gets.
        Iterator<View> it = getSections().iterator();
        int i = 0;
        while (it.hasNext()) {
            View view = it.next();
            int i2 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Object objFrom;
            try {
                // attachToRoot is false because the item is attached to its section, not to this
                // button, further down. If inflation throws, that section gets no item.
                objFrom = LayoutInflater.from(context).inflate(this.itemLayoutRes, this, false);
            } catch (Throwable th2) {
                objFrom = new FailureResult(th2);
            }
            View view2 = (View) (objFrom instanceof FailureResult ? null : objFrom);
            if (view2 != null) {
                Integer num = this.viewId;
                if (num != null) {
                    view2.setId(num.intValue());
                }
                ViewUtils.setClickAction(view2, new MultiActionFunction(i, 1, this));
                // The text view is made neither focusable nor clickable so taps and focus fall
                // through to the item, whose click action was just set.
                TextView textView = (TextView) view2.findViewById(android.R.id.text1);
                if (textView != null) {
                    textView.setFocusable(false);
                    textView.setClickable(false);
                    // Example: with three sections, section 0 shows firstText, section 1 shows
                    // secondText, and section 2 shows empty text in the layout's own color.
                    if (i == 0) {
                        textView.setText(this.firstText);
                        Integer num2 = this.firstTextColor;
                        if (num2 != null) {
                            textView.setTextColor(num2.intValue());
                        }
                    } else if (i != 1) {
                        textView.setText((CharSequence) null);
                    } else {
                        textView.setText(this.secondText);
                        Integer num3 = this.secondTextColor;
                        if (num3 != null) {
                            textView.setTextColor(num3.intValue());
                        }
                    }
                }
                // A section that is not a ViewGroup cannot hold the item, so the inflated view is
                // dropped.
                if (!(view instanceof ViewGroup)) {
                    view = null;
                }
                ViewGroup viewGroup = (ViewGroup) view;
                if (viewGroup != null) {
                    viewGroup.addView(view2);
                }
            }
            i = i2;
        }
    }

    public TextAccentButton(Context context) {
        this(context, null);
    }

    /**
     * Does nothing when the index is out of range, the section holds no item or viewId is null.
     * Exceptions thrown by the click handler itself are swallowed too.
     */
    public void clickSection(int i) {
        try {
            Integer num = this.viewId;
            if (num != null) {
                View viewE = (View) CollectionsKt.getOrNull(getSections(), i);
                if (viewE != null) {
                    View viewFindViewById = viewE.findViewById(num.intValue());
                    if (viewFindViewById != null) {
                        viewFindViewById.performClick();
                    }
                }
            }
        } catch (Throwable th2) {
            // Failures are ignored
        }
    }

    /**
     * Searches for text1 anywhere inside the section, so it reaches the item inflated by the
     * constructor. An out-of-range index does nothing.
     */
    public final void setSectionText(int i, String str) {
        try {
            View viewE = (View) CollectionsKt.getOrNull(getSections(), i);
            if (viewE != null) {
                TextView textView = (TextView) viewE.findViewById(android.R.id.text1);
                if (textView != null) {
                    textView.setText(str);
                }
            }
        } catch (Throwable th2) {
            // Failures are ignored
        }
    }

    public final void setCallbacks(SectionCallbacks sectionCallbacks) {
        this.callbacks = sectionCallbacks;
    }
}

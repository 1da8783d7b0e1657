/*
 * Draws a horizontal row of clickable star icons and colors the first N of them as selected. The
 * constructor reads its configuration through ActionFunction, builds ratingCount stars from the
 * fields it finds, and tints them for the initial rating. updateStars recolors the same children
 * later, and setEnabled passes the enabled state down to each star. Each star's click listener is
 * created with its 1-based position.
 */
package com.priravik.feature.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.ActionFunction;
import androidx.core.content.res.TypedArrayKt;
import unnamed.RatingCallbacks;
import unnamed.RatingStarClickListener;
import com.pyaterochka.client.R;

public class RatingView extends LinearLayout {
    public static final int DEFAULT_VALUE;
    public RatingCallbacks callbacks;
    public int rating;
    public int ratingCount;
    public int starDrawableRes;
    public int activeTint;
    public int inactiveTint;
    public float starSize;
    public float starSpacing;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RatingView, 0, 0);
        // TypedArrayKt.use runs ActionFunction on the array and recycles it afterwards, and the
        // star fields below are read only after this.
        TypedArrayKt.use(ta, new ActionFunction(this, 28));
        // 0 is LinearLayout.HORIZONTAL.
        setOrientation(0);
        int stars = 1;
        int count = ratingCount;
        removeAllViews();
        // Stars are numbered 1..ratingCount. With ratingCount 0 or less no star is added and
        // updateStars has nothing to tint.
        if (stars <= count) {
            while (true) {
                RatingStarClickListener clickListener = new RatingStarClickListener(this, stars);
                ImageView ir4star = new AppCompatImageView(this.getContext());
                ir4star.setHapticFeedbackEnabled(true);
                ir4star.setClickable(true);
                ir4star.setFocusable(true);
                ir4star.setOnClickListener(clickListener);
                // starSize is truncated to whole pixels for a square star, so 24.9f gives 24.
                int width = (int) starSize;
                int height = (int) starSize;
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
                boolean isLast;
                if (stars == count) {
                    isLast = true;
                } else {
                    isLast = false;
                }

                // The last star gets no spacing after it
                int rightMargin;
                if (isLast) {
                    rightMargin = 0;
                } else {
                    rightMargin = (int) starSpacing;
                }

                // With ratingCount 3 and starSpacing 8.5f, stars 1 and 2 get an 8px right margin
                // and star 3 gets 0.
                lp.setMargins(0, 0, rightMargin, 0);
                ir4star.setLayoutParams(lp);
                ir4star.setImageResource(starDrawableRes);
                // Every star starts inactive, and updateStars below applies the real rating.
                ir4star.setColorFilter(inactiveTint);
                addView((View) ir4star);
                if (stars == count) {
                    break;
                }

                ++stars;
            }
        }

        updateStars(rating);
    }

    /**
     * Child index i is active when i < selectedRating, so selectedRating 3 tints children 0–2
     * (stars 1–3) and leaves the rest inactive, while 0 or less leaves all inactive. The loop also
     * visits index childCount, where getChildAt returns null and the instanceof check skips it.
     */
    public final void updateStars(int selectedRating) {
        int i = 0;
        int childCount = this.getChildCount();
        if (i <= childCount) {
            int tint;
            while (true) {
                View currentStar = this.getChildAt(i);
                AppCompatImageView ivStar;
                if (currentStar instanceof AppCompatImageView) {
                    ivStar = (AppCompatImageView) currentStar;
                } else {
                    ivStar = null;
                }

                if (ivStar != null) {
                    if (i < selectedRating) {
                        tint = activeTint;
                    } else {
                        tint = inactiveTint;
                    }

                    ivStar.setColorFilter(tint);
                }

                if (i == childCount) {
                    break;
                }

                ++i;
            }
        }

    }

    /**
     * A disabled star view no longer fires its click listener, so disabling the row stops rating
     * changes through the stars.
     */
    @Override
    public void setEnabled(boolean value) {
        super.setEnabled(value);
        int i = 0;
        int childCount = this.getChildCount();
        if (i <= childCount) {
            while (true) {
                View currentStar = this.getChildAt(i);
                AppCompatImageView ivStar;
                if (currentStar instanceof AppCompatImageView) {
                    ivStar = (AppCompatImageView) currentStar;
                } else {
                    ivStar = null;
                }

                ImageView starView = ivStar;
                if (ivStar != null) {
                    starView.setEnabled(value);
                }

                if (i == childCount) {
                    break;
                }

                ++i;
            }
        }

    }

    public final void setCallbacks(RatingCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    static {
        int defaultValue = 0;
        DEFAULT_VALUE = defaultValue;
    }
}

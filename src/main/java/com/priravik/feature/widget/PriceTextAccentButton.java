/*
 * Extends a two-section TextAccentButton: the first section's content is replaced by a price
 * layout chosen in XML, and the second section gets its title from XML. The constructor inflates
 * that layout and keeps references to its title, struck-through subtitle, loader, holiday image
 * and info icon. Any of these may stay null when the layout lacks it or fails to inflate, and the
 * setters check for that. Clicks on either section go to a PriceButtonCallbacks object. setLoading
 * and setPriceInfoEnabled share the loader's visibility, so setLoading reapplies the stored
 * priceInfoEnabled flag last.
 */
package com.priravik.feature.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pyaterochka.client.R;

import kotlin.collections.CollectionsKt;

import unnamed.CallbackAdapter2;
import unnamed.ClickHandler2;
import unnamed.FailureResult;
import unnamed.PriceButtonCallbacks;
import kotlin.Result;
import unnamed.UiUtils;
import unnamed.ViewUtils;

public class PriceTextAccentButton extends TextAccentButton {
    /**
     * Stored so that setLoading can reapply it after the loader's visibility changes.
     */
    public boolean priceInfoEnabled;
    public final int layoutResId;
    public final String titleText;
    public PriceButtonCallbacks callbacks2;

    public TextView priceSubtitleView;
    public TextView priceTitleView;
    public View loaderView;
    public ImageView holidayImageView;
    public ImageView priceInfoImageView;

    public PriceTextAccentButton(Context context) {
        this(context, null);
    }

    public PriceTextAccentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PriceTextAccentButton, 0, 0);
        try {
            // Index 1 is the price layout resource and index 0 the second section's title, and a
            // missing layout reads as 0. The try/finally recycles the array even if a read throws.
            layoutResId = ta.getResourceId(1, 0);
            titleText = ta.getString(0);
        } finally {
            ta.recycle();
        }
        // getOrNull yields null past the end, so with fewer than two sections the price layout is
        // never built and all price views stay null.
        View firstSection = (View) CollectionsKt.getOrNull(this.getSections(), 0);
        View secondSection = (View) CollectionsKt.getOrNull(this.getSections(), 1);
        if (firstSection != null && secondSection != null) {
            setSectionText(1, titleText);
            // A default callbacks object is installed here, and a later setCallbacks from a caller
            // replaces it because both write callbacks2.
            setCallbacks(new CallbackAdapter2(this, 5));
            boolean isGroup = firstSection instanceof ViewGroup;
            ViewGroup priceButtonContainer = null;
            ViewGroup firstSectionContainer;
            if (isGroup) {
                firstSectionContainer = (ViewGroup) firstSection;
            } else {
                firstSectionContainer = null;
            }
            // Section 0's existing children are cleared so the price layout becomes its only
            // content.
            if (firstSectionContainer != null) {
                firstSectionContainer.removeAllViews();
            }

            Object result;
            // Any throwable from inflation is kept as a FailureResult and turned into null below,
            // leaving the button without price views instead of failing the constructor. An
            // example is Resources.NotFoundException when layoutResId is 0.
            try {
                Result.Companion companion = Result.Companion;
                result = LayoutInflater.from(context).inflate(layoutResId, this, false);
            } catch (Throwable error) {
                Result.Companion companion = Result.Companion;
                result = new FailureResult(error);
            }

            View priceTextLayout = (View) (result instanceof FailureResult ? null : result);
            if (priceTextLayout != null) {
                priceTitleView = (TextView) priceTextLayout.findViewById(R.id.tvPriceTitle);
                priceSubtitleView = (TextView) priceTextLayout.findViewById(R.id.tvPriceSubtitle);
                if (priceSubtitleView != null) {
                    // STRIKE_THRU_TEXT_FLAG is ORed into the existing flags so other paint flags,
                    // such as anti-aliasing, are kept.
                    priceSubtitleView.setPaintFlags(priceSubtitleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }

                loaderView = priceTextLayout.findViewById(R.id.vLoader);
                holidayImageView = (ImageView) priceTextLayout.findViewById(R.id.ivHolidayImage);
                priceInfoImageView = (ImageView) priceTextLayout.findViewById(R.id.ivPriceInfoImage);
                // The info icon takes the title's text color once, at construction, so later title
                // color changes do not reach it.
                if (priceTitleView != null) {
                    int priceTitleTextColor = priceTitleView.getCurrentTextColor();
                    if (priceInfoImageView != null) {
                        priceInfoImageView.setImageTintList(ColorStateList.valueOf(priceTitleTextColor));
                    }
                }

                // The layout was inflated with this as parent only for its layout params, and it
                // is added to section 0 only when that section is a ViewGroup. Otherwise it is
                // wired up but never shown.
                priceTextLayout.setClickable(true);
                priceTextLayout.setFocusable(true);
                priceTextLayout.setOnClickListener(new ClickHandler2(this, 3));
                if (isGroup) {
                    priceButtonContainer = (ViewGroup) firstSection;
                }
                if (priceButtonContainer != null) {
                    priceButtonContainer.addView(priceTextLayout);
                }
            }
        }
    }

    /**
     * Returns null when the layout had no title view or never inflated.
     */
    public final CharSequence getPriceTitleText() {
        TextView titleView = priceTitleView;
        if (titleView != null) {
            return titleView.getText();
        }
        return null;
    }

    /**
     * null or empty text hides the title. Unlike OrderActionButtonView, whitespace-only text
     * counts as non-empty and is shown.
     */
    public final void setPriceTitleText(CharSequence value) {
        TextView titleView = priceTitleView;
        if (titleView != null) {
            titleView.setText(value);
        }
        if (value != null && value.length() != 0) {
            ViewUtils.show(titleView);
            return;
        }
        ViewUtils.hide(titleView);
    }

    public final CharSequence getPriceSubtitleText() {
        TextView subtitleView = priceSubtitleView;
        if (subtitleView != null) {
            return subtitleView.getText();
        }
        return null;
    }

    public final void setPriceSubtitleText(CharSequence value) {
        TextView subtitleView = priceSubtitleView;
        if (subtitleView != null) {
            subtitleView.setText(value);
        }
        if (value != null && value.length() != 0) {
            ViewUtils.show(subtitleView);
            return;
        }
        ViewUtils.hide(subtitleView);
    }

    @Override
    public final void clickSection(int pos) {
        try {
            Result.Companion companion = Result.Companion;
        } catch (Throwable error) {
            Result.Companion companion = Result.Companion;
            return;
        }
        // Position 0 is the price section, and every other position, not just 1, goes to
        // onTextSectionClick. A null callbacks object makes the click do nothing.
        PriceButtonCallbacks callbacks = this.callbacks2;
        // Failures of the callbacks are swallowed
        if (pos == 0) {
            if (callbacks == null) {
                return;
            }
            try {
                callbacks.onPriceSectionClick();
                return;
            } catch (Throwable error) {
            }
        } else {
            try {
                if (callbacks != null) {
                    callbacks.onTextSectionClick();
                }
                return;
            } catch (Throwable error) {
            }
        }
        Result.Companion companion = Result.Companion;
    }

    /**
     * Three cases are checked in order. While the loader is VISIBLE, the icon is hidden (GONE) and
     * padding is cleared whatever value is. Otherwise true pads title and subtitle by 20dp on both
     * sides and shows the icon, and false hides the icon and clears the padding.
     */
    public final void setPriceInfoEnabled(boolean value) {
        priceInfoEnabled = value;
        TextView subtitleView = priceSubtitleView;
        View infoImageView = priceInfoImageView;
        TextView titleView = priceTitleView;
        View loader = loaderView;
        if (loader != null && loader.getVisibility() == 0) {
            if (infoImageView != null) {
                infoImageView.setVisibility(8);
            }
            if (titleView != null) {
                titleView.setPadding(0, 0, 0, 0);
            }
            if (subtitleView != null) {
                subtitleView.setPadding(0, 0, 0, 0);
            }
        } else if (value) {
            Context context = this.getContext();
            int padding = UiUtils.dpToPxInt(20, context);
            if (titleView != null) {
                titleView.setPadding(padding, 0, padding, 0);
            }
            if (subtitleView != null) {
                subtitleView.setPadding(padding, 0, padding, 0);
            }
            if (infoImageView != null) {
                // The icon's height follows the title's text size in pixels, truncated, so 42.0f
                // gives 42. With no title it becomes 0.
                ViewGroup.LayoutParams layoutParams = infoImageView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = titleView != null ? (int) titleView.getTextSize() : 0;
                }
            }
            if (infoImageView != null) {
                infoImageView.setVisibility(0);
            }
        } else {
            if (infoImageView != null) {
                infoImageView.setVisibility(8);
            }
            if (titleView != null) {
                titleView.setPadding(0, 0, 0, 0);
            }
            if (subtitleView != null) {
                subtitleView.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * null hides the image with GONE, and the previous drawable is left on the view.
     */
    public final void setHolidayImage(BitmapDrawable drawable) {
        ImageView imageView = holidayImageView;
        if (drawable != null) {
            if (imageView != null) {
                imageView.setImageDrawable(drawable);
            }

            if (imageView != null) {
                imageView.setVisibility(0);
            }
        } else if (imageView != null) {
            imageView.setVisibility(8);
        }

    }

    /**
     * Ending a load shows the subtitle again only when it holds text, so an empty subtitle stays
     * hidden.
     */
    public final void setLoading(boolean loading) {
        View loaderView = this.loaderView;
        TextView priceTitleView = this.priceTitleView;
        TextView priceSubtitleView = this.priceSubtitleView;
        if (loading) {
            ViewUtils.hide(priceTitleView);
            ViewUtils.hide(priceSubtitleView);
            ViewUtils.show(loaderView);
        } else {
            ViewUtils.hide(loaderView);
            ViewUtils.show(priceTitleView);
            CharSequence subtitle;
            if (priceSubtitleView != null) {
                subtitle = priceSubtitleView.getText();
            } else {
                subtitle = null;
            }
            if (subtitle != null && subtitle.length() != 0) {
                ViewUtils.show(priceSubtitleView);
            }
        }

        // Called after the loader is shown or hidden, because setPriceInfoEnabled branches on the
        // loader's visibility.
        this.setPriceInfoEnabled(this.priceInfoEnabled);
    }

    /** Pulses the button's scale [times] times to draw the eye to the price. */
    public final void attentionPulse(int times) {
        android.animation.ObjectAnimator pulse = android.animation.ObjectAnimator.ofPropertyValuesHolder(this,
                android.animation.PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f),
                android.animation.PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f));
        // Each run goes 1 → 1.1 → 1 on both axes, and the repeat count is one less than times, so
        // times 3 gives one run plus two repeats. times 0 gives -1, which is
        // ValueAnimator.INFINITE and pulses without end.
        pulse.setRepeatCount(times - 1);
        pulse.start();
    }

    public final void setCallbacks(PriceButtonCallbacks callbacks) {
        this.callbacks2 = callbacks;
    }
}

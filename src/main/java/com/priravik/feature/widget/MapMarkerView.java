/*
 * Builds a map marker widget: it inflates its own layout, binds the required child views, styles
 * them from XML attributes and sets up an endlessly reversing pulse animator. Construction fails
 * with an error naming the first required child it cannot find. After construction, expand and
 * collapse flip the shared isActive flag. Each animates the marker container's vertical
 * translation back to zero through resetTranslation. Each then either runs a MarkerAction at once
 * or parks it in pendingAction while pulseAnimator is running. updateScaleAndAlpha turns the
 * container's current translation, relative to the line view's measured height, into alpha values
 * for the point and shadow and a scale for the shadow.
 */
package com.priravik.feature.widget;

import androidx.viewbinding.ViewBindings;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pyaterochka.client.R;

import unnamed.ErrorHelper;
import unnamed.FailureResult;
import unnamed.MarkerAction;
import unnamed.PulseAnimatorListener;
import unnamed.PulseUpdateListener;
import unnamed.ResetAnimatorListener;
import unnamed.ResetUpdateListener;
import unnamed.EasingInterpolator;
import unnamed.UiUtils;
import unnamed.ViewUtils;

/**
 * A FrameLayout whose single child is the inflated marker layout. All later work goes through the
 * views binding and the animators created in the constructor.
 */
public final class MapMarkerView extends FrameLayout {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Guard flag for expand and collapse. Each one returns early unless the flag is in the state
     * it is about to leave, so repeated calls in the same direction do nothing.
     */
    public boolean isActive;
    /**
     * Set together with subtitle by updateTexts, before that method cycles the marker through
     * expand and collapse.
     */
    public CharSequence title;
    public CharSequence subtitle;
    /**
     * Cancelled and cleared by collapse before the container is reset, so an animation held here
     * cannot keep running after the marker collapses.
     */
    public ValueAnimator showAnimator;
    /**
     * The animator currently easing the container back to zero translation. It is null when the
     * container was already at zero at the last reset.
     */
    public ValueAnimator resetAnimator;
    /**
     * Holds the action that expand or collapse chose not to run because pulseAnimator was running.
     * Each new call overwrites it, so only the most recent deferred action is kept. It is cleared
     * whenever an action runs immediately.
     */
    public Runnable pendingAction;
    /**
     * Set true by expand and false by collapse even when their action was only deferred. It
     * therefore reflects the requested state, not whether the action has run yet.
     */
    public boolean isExpanded;
    /**
     * Holds the nine child views found in the constructor. It is assigned before styling and
     * before pulseAnimator is built, because that animator's end value is computed through it.
     */
    public final DebtInfoBinding views;
    /**
     * Built once in the constructor and never reassigned, so expand, collapse and
     * updateScaleAndAlpha can rely on it being non-null.
     */
    public final ValueAnimator pulseAnimator;

    // defaultsMask: bit 2 means the attribute set is not supplied
    public MapMarkerView(Context context, AttributeSet attrs, int defaultsMask) {
        // When bit 2 is set the FrameLayout itself is also created without the attribute set, so
        // neither the parent class nor the styling below sees any XML attributes. The default
        // style attribute passed is 0.
        super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);
        AttributeSet styledAttrs;
        // styledAttrs repeats the same choice and gates all attribute-driven styling. With a null
        // set, every child keeps the sizes, margins, drawables and visibility defined in the
        // inflated layout.
        if ((defaultsMask & 2) != 0) {
            styledAttrs = null;
        } else {
            styledAttrs = attrs;
        }
        // The layout is inflated with attachToRoot false so that its root gets layout params
        // generated for this FrameLayout. It is then added explicitly as the only child.
        View root = LayoutInflater.from(context).inflate(R.layout.view_map_marker, this, false);
        this.addView(root);
        // missingId is advanced just before each lookup, so if any lookup returns null the chain
        // falls through to the throw carrying that id. For example, if flIconContainer and
        // ivInnerCircle exist but ivMarkerIcon does not, the error names ivMarkerIcon.
        int missingId = R.id.flIconContainer;
        // flIconContainer and, further down, tvDummy are only required to exist; neither is stored
        // in the binding.
        if ((FrameLayout) ViewBindings.findChildViewById(root, R.id.flIconContainer) != null) {
            missingId = R.id.ivInnerCircle;
            AppCompatImageView ivInnerCircle = (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.ivInnerCircle);
            if (ivInnerCircle != null) {
                missingId = R.id.ivMarkerIcon;
                AppCompatImageView ivMarkerIcon = (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.ivMarkerIcon);
                if (ivMarkerIcon != null) {
                    missingId = R.id.llMarkerContainer;
                    LinearLayout llMarkerContainer = (LinearLayout) ViewBindings.findChildViewById(root, R.id.llMarkerContainer);
                    if (llMarkerContainer != null) {
                        missingId = R.id.llTariffInfo;
                        View llTariffInfo = (ConstraintLayout) ViewBindings.findChildViewById(root, R.id.llTariffInfo);
                        if (llTariffInfo != null) {
                            missingId = R.id.tvDummy;
                            if ((TextView) ViewBindings.findChildViewById(root, R.id.tvDummy) != null) {
                                missingId = R.id.tvTariffInfoSubtitle;
                                TextView tvTariffInfoSubtitle = (TextView) ViewBindings.findChildViewById(root, R.id.tvTariffInfoSubtitle);
                                if (tvTariffInfoSubtitle != null) {
                                    missingId = R.id.tvTariffInfoTitle;
                                    TextView tvTariffInfoTitle = (TextView) ViewBindings.findChildViewById(root, R.id.tvTariffInfoTitle);
                                    if (tvTariffInfoTitle != null) {
                                        missingId = R.id.vLine;
                                        View vLine = ViewBindings.findChildViewById(root, R.id.vLine);
                                        if (vLine != null) {
                                            missingId = R.id.vPoint;
                                            View vPoint = ViewBindings.findChildViewById(root, R.id.vPoint);
                                            if (vPoint != null) {
                                                missingId = R.id.vShadow;
                                                View vShadow = ViewBindings.findChildViewById(root, R.id.vShadow);
                                                if (vShadow != null) {
                                                    FrameLayout rootLayout = (FrameLayout) root;
                                                    // The binding is filled only after all ten lookups
                                                    // have succeeded, so a partially bound marker is
                                                    // never produced.
                                                    DebtInfoBinding binding = new DebtInfoBinding();
                                                    binding.ivInnerCircle = ivInnerCircle;
                                                    binding.ivMarkerIcon = ivMarkerIcon;
                                                    binding.llMarkerContainer = llMarkerContainer;
                                                    binding.llTariffInfo = llTariffInfo;
                                                    binding.tvTariffInfoSubtitle = tvTariffInfoSubtitle;
                                                    binding.tvTariffInfoTitle = tvTariffInfoTitle;
                                                    binding.vLine = vLine;
                                                    binding.vPoint = vPoint;
                                                    binding.vShadow = vShadow;
                                                    this.views = binding;
                                                    if (styledAttrs != null) {
                                                        // No default style attribute or style resource is
                                                        // given, so values come from the XML attribute set
                                                        // and the theme only. The integer arguments below
                                                        // are indices into R.styleable.MAP_MARKER_VIEW.
                                                        TypedArray array = context.obtainStyledAttributes(styledAttrs,
                                                                R.styleable.MAP_MARKER_VIEW, 0, 0);
                                                        // sentinel values (-2 for colors, -1 for sizes) mean "not set"
                                                        Drawable markerDrawable = UiUtils.getDrawable(context, array, 10);
                                                        // When index 10 yields no drawable the icon is set
                                                        // GONE (8). The tint and size entries that follow
                                                        // then only affect a hidden view.
                                                        if (markerDrawable != null) {
                                                            ivMarkerIcon.setImageDrawable(markerDrawable);
                                                        } else {
                                                            ivMarkerIcon.setVisibility(8);
                                                        }

                                                        // The color -2 is the unset sentinel, so an
                                                        // attribute whose resolved color int is exactly -2
                                                        // is also treated as unset and leaves the icon
                                                        // untinted.
                                                        int rawValue = array.getColor(17, -2);
                                                        Integer markerColor;
                                                        if (rawValue != -2) {
                                                            markerColor = rawValue;
                                                        } else {
                                                            markerColor = null;
                                                        }
                                                        if (markerColor != null) {
                                                            ivMarkerIcon.setColorFilter(markerColor.intValue());
                                                        }

                                                        // Sizes are read in whole pixels, rounded by
                                                        // getDimensionPixelSize. They are written straight
                                                        // into the existing layout params, which works here
                                                        // because the view has not yet been laid out.
                                                        rawValue = array.getDimensionPixelSize(18, -1);
                                                        Integer markerWidth;
                                                        if (rawValue != -1) {
                                                            markerWidth = rawValue;
                                                        } else {
                                                            markerWidth = null;
                                                        }
                                                        if (markerWidth != null) {
                                                            ivMarkerIcon.getLayoutParams().width = markerWidth.intValue();
                                                        }

                                                        rawValue = array.getDimensionPixelSize(9, -1);
                                                        Integer markerHeight;
                                                        if (rawValue != -1) {
                                                            markerHeight = rawValue;
                                                        } else {
                                                            markerHeight = null;
                                                        }
                                                        if (markerHeight != null) {
                                                            ivMarkerIcon.getLayoutParams().height = markerHeight.intValue();
                                                        }

                                                        // Title and subtitle sizes share one rule. A size of
                                                        // exactly 0 passes false to
                                                        // ViewUtils.setVisibleWithFlag and any other size
                                                        // passes true. The size is then applied with unit 0,
                                                        // TypedValue.COMPLEX_UNIT_PX, so an 18 px dimension
                                                        // stays 18 px with no extra scaling.
                                                        rawValue = array.getDimensionPixelSize(14, -1);
                                                        Integer titleSize;
                                                        if (rawValue != -1) {
                                                            titleSize = rawValue;
                                                        } else {
                                                            titleSize = null;
                                                        }
                                                        if (titleSize != null) {
                                                            int size = titleSize.intValue();
                                                            ViewUtils.setVisibleWithFlag(tvTariffInfoTitle, size != 0, 6);
                                                            tvTariffInfoTitle.setTextSize(0, size);
                                                        }

                                                        rawValue = array.getDimensionPixelSize(13, -1);
                                                        Integer subtitleSize;
                                                        if (rawValue != -1) {
                                                            subtitleSize = rawValue;
                                                        } else {
                                                            subtitleSize = null;
                                                        }
                                                        if (subtitleSize != null) {
                                                            int size = subtitleSize.intValue();
                                                            ViewUtils.setVisibleWithFlag(tvTariffInfoSubtitle, size != 0, 6);
                                                            tvTariffInfoSubtitle.setTextSize(0, size);
                                                        }

                                                        // A single color from index 11 is applied to both
                                                        // the title and the subtitle. There is no separate
                                                        // subtitle color.
                                                        rawValue = array.getColor(11, -2);
                                                        Integer textColor;
                                                        if (rawValue != -2) {
                                                            textColor = rawValue;
                                                        } else {
                                                            textColor = null;
                                                        }
                                                        if (textColor != null) {
                                                            int color = textColor.intValue();
                                                            tvTariffInfoTitle.setTextColor(color);
                                                            tvTariffInfoSubtitle.setTextColor(color);
                                                        }

                                                        // The top margin applies only if the tariff block's
                                                        // layout params support margins. With any other
                                                        // params type the value is read and dropped without
                                                        // error.
                                                        rawValue = array.getDimensionPixelSize(15, -1);
                                                        Integer tariffTopMargin;
                                                        if (rawValue != -1) {
                                                            tariffTopMargin = rawValue;
                                                        } else {
                                                            tariffTopMargin = null;
                                                        }
                                                        if (tariffTopMargin != null) {
                                                            int margin = tariffTopMargin.intValue();
                                                            ViewGroup.LayoutParams layoutParams = llTariffInfo.getLayoutParams();
                                                            ViewGroup.MarginLayoutParams marginParams;
                                                            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                                                marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                                                            } else {
                                                                marginParams = null;
                                                            }
                                                            if (marginParams != null) {
                                                                marginParams.topMargin = margin;
                                                            }
                                                        }

                                                        rawValue = array.getDimensionPixelSize(16, -1);
                                                        Integer tariffWidth;
                                                        if (rawValue != -1) {
                                                            tariffWidth = rawValue;
                                                        } else {
                                                            tariffWidth = null;
                                                        }
                                                        if (tariffWidth != null) {
                                                            llTariffInfo.getLayoutParams().width = tariffWidth.intValue();
                                                        }

                                                        // Width and height from indices 16 and 12 replace
                                                        // the tariff block's layout-param dimensions
                                                        // independently, so either one can be set alone.
                                                        rawValue = array.getDimensionPixelSize(12, -1);
                                                        Integer tariffHeight;
                                                        if (rawValue != -1) {
                                                            tariffHeight = rawValue;
                                                        } else {
                                                            tariffHeight = null;
                                                        }
                                                        if (tariffHeight != null) {
                                                            llTariffInfo.getLayoutParams().height = tariffHeight.intValue();
                                                        }

                                                        // The inner-circle entries follow the icon's
                                                        // pattern: with no drawable at index 2 the circle is
                                                        // GONE, and its tint, size and margins still apply
                                                        // to the hidden view.
                                                        Drawable innerCircleDrawable = UiUtils.getDrawable(context, array, 2);
                                                        if (innerCircleDrawable != null) {
                                                            ivInnerCircle.setImageDrawable(innerCircleDrawable);
                                                        } else {
                                                            ivInnerCircle.setVisibility(8);
                                                        }

                                                        rawValue = array.getColor(3, -2);
                                                        Integer innerCircleColor;
                                                        if (rawValue != -2) {
                                                            innerCircleColor = rawValue;
                                                        } else {
                                                            innerCircleColor = null;
                                                        }
                                                        if (innerCircleColor != null) {
                                                            ivInnerCircle.setColorFilter(innerCircleColor.intValue());
                                                        }

                                                        // A single dimension at index 1 sets both width and
                                                        // height, keeping the inner circle square. That
                                                        // width is later the divisor in the pulse scale
                                                        // calculation.
                                                        rawValue = array.getDimensionPixelSize(1, -1);
                                                        Integer innerCircleSize;
                                                        if (rawValue != -1) {
                                                            innerCircleSize = rawValue;
                                                        } else {
                                                            innerCircleSize = null;
                                                        }
                                                        if (innerCircleSize != null) {
                                                            int size = innerCircleSize.intValue();
                                                            ivInnerCircle.getLayoutParams().width = size;
                                                            ivInnerCircle.getLayoutParams().height = size;
                                                        }

                                                        // Top and bottom margins at indices 4 and 0 are
                                                        // applied independently, and each one needs
                                                        // MarginLayoutParams on the inner circle.
                                                        rawValue = array.getDimensionPixelSize(4, -1);
                                                        Integer innerCircleTopMargin;
                                                        if (rawValue != -1) {
                                                            innerCircleTopMargin = rawValue;
                                                        } else {
                                                            innerCircleTopMargin = null;
                                                        }
                                                        if (innerCircleTopMargin != null) {
                                                            int margin = innerCircleTopMargin.intValue();
                                                            ViewGroup.LayoutParams layoutParams = ivInnerCircle.getLayoutParams();
                                                            ViewGroup.MarginLayoutParams marginParams;
                                                            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                                                marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                                                            } else {
                                                                marginParams = null;
                                                            }
                                                            if (marginParams != null) {
                                                                marginParams.topMargin = margin;
                                                            }
                                                        }

                                                        rawValue = array.getDimensionPixelSize(0, -1);
                                                        Integer innerCircleBottomMargin;
                                                        if (rawValue != -1) {
                                                            innerCircleBottomMargin = rawValue;
                                                        } else {
                                                            innerCircleBottomMargin = null;
                                                        }
                                                        if (innerCircleBottomMargin != null) {
                                                            int margin = innerCircleBottomMargin.intValue();
                                                            ViewGroup.LayoutParams layoutParams = ivInnerCircle.getLayoutParams();
                                                            ViewGroup.MarginLayoutParams marginParams;
                                                            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                                                                marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                                                            } else {
                                                                marginParams = null;
                                                            }
                                                            if (marginParams != null) {
                                                                marginParams.bottomMargin = margin;
                                                            }
                                                        }

                                                        // The line drawable becomes the line view's
                                                        // background. Without it the line is GONE, and its
                                                        // measured height, which getMarkerMovingDistance
                                                        // returns, then stays 0 after measuring.
                                                        Drawable lineDrawable = UiUtils.getDrawable(context, array, 6);
                                                        if (lineDrawable != null) {
                                                            vLine.setBackground(lineDrawable);
                                                        } else {
                                                            vLine.setVisibility(8);
                                                        }

                                                        rawValue = array.getDimensionPixelSize(8, -1);
                                                        Integer lineWidth;
                                                        if (rawValue != -1) {
                                                            lineWidth = rawValue;
                                                        } else {
                                                            lineWidth = null;
                                                        }
                                                        if (lineWidth != null) {
                                                            vLine.getLayoutParams().width = lineWidth.intValue();
                                                        }

                                                        rawValue = array.getDimensionPixelSize(5, -1);
                                                        Integer lineHeight;
                                                        if (rawValue != -1) {
                                                            lineHeight = rawValue;
                                                        } else {
                                                            lineHeight = null;
                                                        }
                                                        if (lineHeight != null) {
                                                            vLine.getLayoutParams().height = lineHeight.intValue();
                                                        }

                                                        rawValue = array.getDimensionPixelSize(7, 0);
                                                        Integer lineTranslation;
                                                        if (rawValue != 0) {
                                                            lineTranslation = rawValue;
                                                        } else {
                                                            lineTranslation = null;
                                                        }
                                                        if (lineTranslation != null) {
                                                            vLine.setTranslationY(lineTranslation.intValue());
                                                        }

                                                        // With no drawable at index 20 the point view is
                                                        // GONE; otherwise the drawable becomes its
                                                        // background.
                                                        Drawable pointDrawable = UiUtils.getDrawable(context, array, 20);
                                                        if (pointDrawable != null) {
                                                            vPoint.setBackground(pointDrawable);
                                                        } else {
                                                            vPoint.setVisibility(8);
                                                        }

                                                        // The point color is applied only when the
                                                        // background's current drawable is a
                                                        // GradientDrawable. getCurrent resolves a state-list
                                                        // background to its active child first. Any other
                                                        // drawable type, or no background at all, leaves the
                                                        // color unapplied.
                                                        rawValue = array.getColor(21, -2);
                                                        Integer pointColor;
                                                        if (rawValue != -2) {
                                                            pointColor = rawValue;
                                                        } else {
                                                            pointColor = null;
                                                        }
                                                        if (pointColor != null) {
                                                            int color = pointColor.intValue();
                                                            Drawable background = vPoint.getBackground();
                                                            Drawable current;
                                                            if (background != null) {
                                                                current = background.getCurrent();
                                                            } else {
                                                                current = null;
                                                            }
                                                            GradientDrawable gradient;
                                                            if (current instanceof GradientDrawable) {
                                                                gradient = (GradientDrawable) current;
                                                            } else {
                                                                gradient = null;
                                                            }
                                                            if (gradient != null) {
                                                                gradient.setColor(color);
                                                            }
                                                        }

                                                        // Point width and height from indices 22 and 19 are
                                                        // set independently in pixels.
                                                        rawValue = array.getDimensionPixelSize(22, -1);
                                                        Integer pointWidth;
                                                        if (rawValue != -1) {
                                                            pointWidth = rawValue;
                                                        } else {
                                                            pointWidth = null;
                                                        }
                                                        if (pointWidth != null) {
                                                            vPoint.getLayoutParams().width = pointWidth.intValue();
                                                        }

                                                        rawValue = array.getDimensionPixelSize(19, -1);
                                                        Integer pointHeight;
                                                        if (rawValue != -1) {
                                                            pointHeight = rawValue;
                                                        } else {
                                                            pointHeight = null;
                                                        }
                                                        if (pointHeight != null) {
                                                            vPoint.getLayoutParams().height = pointHeight.intValue();
                                                        }

                                                        // The shadow is drawn only when its color and both
                                                        // of its dimensions are set. Missing color sends it
                                                        // to the branch below, and a missing width or height
                                                        // sends it to the inner else; both set the shadow
                                                        // view GONE.
                                                        rawValue = array.getColor(23, -2);
                                                        Integer shadowColor;
                                                        if (rawValue != -2) {
                                                            shadowColor = rawValue;
                                                        } else {
                                                            shadowColor = null;
                                                        }
                                                        if (shadowColor != null) {
                                                            int color = shadowColor.intValue();
                                                            int shadowWidth = array.getDimensionPixelSize(25, -1);
                                                            int shadowHeight = array.getDimensionPixelSize(24, -1);
                                                            if (shadowWidth != -1 && shadowHeight != -1) {
                                                                vShadow.getLayoutParams().width = shadowWidth;
                                                                vShadow.getLayoutParams().height = shadowHeight;
                                                                // The bitmap is square, using the larger side. For a
                                                                // 40 x 20 px shadow, side is 40 and the circle has
                                                                // radius 20 centered at (20, 20). Because a view
                                                                // background is stretched to the view's bounds, that
                                                                // circle appears as a 40 x 20 oval.
                                                                int side = Math.max(shadowWidth, shadowHeight);
                                                                // shadow is a filled circle drawn into a square bitmap
                                                                Object result;
                                                                // Any Throwable while building the bitmap becomes a
                                                                // FailureResult instead of escaping the constructor.
                                                                // This includes the IllegalArgumentException
                                                                // Bitmap.createBitmap throws when side is 0, and an
                                                                // OutOfMemoryError.
                                                                try {
                                                                    Bitmap bitmap = Bitmap.createBitmap(side, side,
                                                                            Bitmap.Config.ARGB_8888);
                                                                    result = bitmap;
                                                                    Canvas canvas = new Canvas(bitmap);
                                                                    Paint paint = new Paint();
                                                                    paint.setAntiAlias(true);
                                                                    paint.setDither(true);
                                                                    paint.setFilterBitmap(true);
                                                                    paint.setStyle(Paint.Style.FILL);
                                                                    // Paint color 0 is fully transparent, so this pass
                                                                    // covers the whole bitmap in transparency before the
                                                                    // colored circle is drawn.
                                                                    paint.setColor(0);
                                                                    canvas.drawPaint(paint);
                                                                    canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
                                                                    paint.setColor(color);
                                                                    float radius = side / 2.0F;
                                                                    canvas.drawCircle(radius, radius, radius, paint);
                                                                } catch (Throwable e) {
                                                                    result = new FailureResult(e);
                                                                }
                                                                // A failed build turns into a null bitmap, so
                                                                // setBackground below receives null and the shadow
                                                                // view ends up with no background, though it stays
                                                                // visible.
                                                                Bitmap shadowBitmap = (Bitmap) (result instanceof FailureResult ? null : result);
                                                                BitmapDrawable shadowDrawable;
                                                                if (shadowBitmap != null) {
                                                                    Resources resources = array.getResources();
                                                                    shadowDrawable = new BitmapDrawable(resources, shadowBitmap);
                                                                } else {
                                                                    shadowDrawable = null;
                                                                }
                                                                vShadow.setBackground(shadowDrawable);
                                                            } else {
                                                                vShadow.setVisibility(8);
                                                            }
                                                        } else {
                                                            vShadow.setVisibility(8);
                                                        }
                                                        // The TypedArray is recycled after its last read,
                                                        // including the getResources call on the shadow
                                                        // path. Reading it after this point is not allowed.
                                                        array.recycle();
                                                    }
                                                    // The end value of the pulse animator is the icon
                                                    // width divided by the inner-circle width, halved,
                                                    // plus 0.5. The first division is between two ints,
                                                    // so a 48 px icon over a 24 px circle gives 48 / 24
                                                    // = 2, then 2 / 2.0 + 0.5 = 1.5, and the animator
                                                    // runs 1.0 to 1.5. A zero inner-circle width makes
                                                    // that int division throw ArithmeticException here.
                                                    ValueAnimator animator = ValueAnimator.ofFloat(1.0F,
                                                            ((AppCompatImageView) this.views.ivMarkerIcon).getLayoutParams().width
                                                            / ((AppCompatImageView) this.views.ivInnerCircle).getLayoutParams().width / 2.0F
                                                            + 0.5F);
                                                    this.pulseAnimator = animator;
                                                    // The 2300 ms delay applies when start is called,
                                                    // not between repeats. Each leg then lasts 2000 ms,
                                                    // and repeat count -1 (INFINITE) with mode 2
                                                    // (REVERSE) makes the value swing 1.0 to 1.5 to 1.0
                                                    // until cancelled.
                                                    this.pulseAnimator.setStartDelay(2300L);
                                                    this.pulseAnimator.setDuration(2000L);
                                                    this.pulseAnimator.setRepeatCount(-1);
                                                    this.pulseAnimator.setRepeatMode(2);
                                                    this.pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                                                    // Both listeners receive this view, which lets them
                                                    // read its fields, including pendingAction, while
                                                    // the pulse runs.
                                                    this.pulseAnimator.addUpdateListener(new PulseUpdateListener(this, 0));
                                                    this.pulseAnimator.addListener(new PulseAnimatorListener(this));
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the required lookups failed, with missingId naming that child's
        // resource.
        ErrorHelper.throwNpe("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        // In Java, throw null raises a NullPointerException, so the constructor can never return
        // with views or pulseAnimator unassigned, even if throwNpe itself returns.
        throw null;
    }

    /**
     * Returns the marker to its inactive state. It does nothing unless expand has made it active.
     */
    public final void collapse() {
        if (!this.isActive) {
            return;
        }
        this.isActive = false;
        // Any animation held in showAnimator is cancelled and dropped before the reset starts, so
        // the two cannot both drive the marker.
        ValueAnimator showAnimator = this.showAnimator;
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        this.showAnimator = null;
        // A null follow-up means the reset only animates the container back to zero. The kind-2
        // action below is decided independently and does not wait for the reset to finish.
        this.resetTranslation(null);
        MarkerAction action = new MarkerAction(this, 2);
        // ValueAnimator.isRunning is false during the start delay, so in the first 2300 ms after a
        // start the action runs immediately. Once the pulse is running it is parked in
        // pendingAction, replacing any earlier deferred action.
        if (this.pulseAnimator.isRunning()) {
            this.pendingAction = action;
        } else {
            this.pendingAction = null;
            action.run();
        }
        this.isExpanded = false;
    }

    /**
     * Stores the new texts; the title and subtitle views are not written to directly here.
     */
    public final void updateTexts(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        // An inactive marker is run through expand and then collapse, which fires their actions
        // and leaves isActive false again. The order matters: collapse returns immediately unless
        // isActive is true, so calling it first would do nothing. An active marker only has its
        // texts stored.
        if (!this.isActive) {
            expand();
            collapse();
        }
    }

    /**
     * Activates the marker. A second call while already active does nothing.
     */
    public final void expand() {
        if (!this.isActive) {
            this.isActive = true;
            // Action kind 0 is tied to the reset. It runs right here if the container is already
            // at zero translation; otherwise it is handed to the ResetAnimatorListener of the new
            // reset animator.
            this.resetTranslation(new MarkerAction(this, 0));
            // Action kind 1 does not wait for the reset animation. It is run or deferred at once
            // under the same pulse rule as in collapse.
            MarkerAction action = new MarkerAction(this, 1);
            ValueAnimator pulseAnimator = this.pulseAnimator;
            if (pulseAnimator.isRunning()) {
                this.pendingAction = action;
            } else {
                this.pendingAction = null;
                action.run();
            }
            this.isExpanded = true;
            // The pulse is started only if it is not already running, so an active pulse cycle is
            // not restarted.
            if (!pulseAnimator.isRunning()) {
                pulseAnimator.start();
            }
        }
    }

    /**
     * Animates the marker container's translationY back to 0, with an optional action tied to the
     * reset.
     */
    public final void resetTranslation(MarkerAction actionAfterReset) {
        // Cancelling the previous animator first keeps two resets from writing the same
        // translation at once. If that animator is still running, cancel also notifies its
        // listeners, including the ResetAnimatorListener holding the earlier follow-up action.
        ValueAnimator previous = this.resetAnimator;
        if (previous != null) {
            previous.cancel();
        }
        DebtInfoBinding views = this.views;
        // An exact 0.0F check: only a container already at rest runs the action synchronously and
        // leaves resetAnimator null. A null action in that case simply does nothing.
        if (((LinearLayout) views.llMarkerContainer).getTranslationY() == 0.0F) {
            this.resetAnimator = null;
            if (actionAfterReset != null) {
                actionAfterReset.run();
                return;
            }
        } else {
            // The animation starts from the current offset, so a container at -120 px eases from
            // -120 to 0 over 300 ms. It always ends at zero whatever the sign of the offset.
            ValueAnimator animator = ValueAnimator.ofFloat(((LinearLayout) views.llMarkerContainer).getTranslationY(), 0.0F);
            this.resetAnimator = animator;
            if (animator != null) {
                animator.setDuration(300L);
            }
            ValueAnimator withInterpolator = this.resetAnimator;
            if (withInterpolator != null) {
                withInterpolator.setInterpolator(new EasingInterpolator(1));
            }
            ValueAnimator withUpdateListener = this.resetAnimator;
            if (withUpdateListener != null) {
                // The update listener receives this view, and the reset listener also receives the
                // follow-up action. Both are attached before start so the very first frame is
                // observed.
                withUpdateListener.addUpdateListener(new ResetUpdateListener(this, 0));
            }
            Animator withListener = this.resetAnimator;
            if (withListener != null) {
                withListener.addListener(new ResetAnimatorListener(this, actionAfterReset, 0));
            }
            ValueAnimator toStart = this.resetAnimator;
            if (toStart != null) {
                toStart.start();
            }
        }
    }

    /**
     * Derives the point and shadow appearance from how far the container has moved, using the
     * line's measured height as the full distance.
     */
    public final void updateScaleAndAlpha() {
        DebtInfoBinding views = this.views;
        // Any Throwable in this calculation is caught and discarded, leaving alpha and scale at
        // their previous values. That includes the ArithmeticException from a zero shadow width in
        // the int division below.
        try {
            View llMarkerContainer = (LinearLayout) views.llMarkerContainer;
            View ivMarkerIcon = (AppCompatImageView) views.ivMarkerIcon;
            View shadow = (View) views.vShadow;
            // movedFraction is the absolute translation over the line height, so moving up or down
            // counts the same. For example, -30 px over a 60 px line gives 0.5. The value exceeds
            // 1 when the offset is larger than the line's height.
            float movedFraction = Math.abs(llMarkerContainer.getTranslationY()) / getMarkerMovingDistance();
            View point = (View) views.vPoint;
            float remainingFraction = 1.0F - movedFraction;
            // Alpha drops linearly as the container moves and is clamped from below. With
            // movedFraction 0.5 both alphas are 0.5. Point alpha stops at 0.3 from fraction 0.7
            // on, and shadow alpha stops at 0.2 from fraction 0.8 on.
            point.setAlpha(Math.max(remainingFraction, 0.3F));
            shadow.setAlpha(Math.max(remainingFraction, 0.2F));
            // The growth factor is icon width divided by shadow width, halved, plus 1. Both
            // divisions are int divisions, so a 60 px icon over a 20 px shadow gives 60 / 20 / 2 +
            // 1 = 2. At movedFraction 0.5 the scale is 2 * 0.5 + 1 = 2. The outer max keeps the
            // scale at 1 or more.
            shadow.setScaleX(Math.max((ivMarkerIcon.getLayoutParams().width / shadow.getLayoutParams().width / 2 + 1.0F) * movedFraction + 1.0F, 1.0F));
            shadow.setScaleY(Math.max((ivMarkerIcon.getLayoutParams().width / shadow.getLayoutParams().width / 2 + 1.0F) * movedFraction + 1.0F, 1.0F));
        } catch (Throwable e) {
        }
    }

    /**
     * Returns 0 before the line has been measured, or while it is GONE. Dividing by 0 here yields
     * a non-finite fraction rather than an exception.
     */
    public final float getMarkerMovingDistance() {
        return ((View) this.views.vLine).getMeasuredHeight();
    }

    /**
     * Replaces any tint applied from the styled attributes at construction, affecting only the
     * marker icon.
     */
    public final void setMarkerTint(int color) {
        ((AppCompatImageView) this.views.ivMarkerIcon).setColorFilter(color);
    }

    /**
     * Mask 4 leaves bit 2 clear (4 & 2 == 0), so the XML attributes are passed through and styling
     * runs.
     */
    public MapMarkerView(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    /**
     * Mask 6 has bit 2 set (6 & 2 == 2), so the attribute set is treated as absent and no
     * attribute styling is applied.
     */
    public MapMarkerView(Context context) {
        this(context, null, 6);
    }
}

/*
 * A route point row for Android: a FrameLayout that inflates view_route_point, checks that every
 * required child exists, and keeps the children in an AddPointViews binding that every later
 * method goes through. The end icons and the comment come in two parallel sets: CardView-based
 * views for when newDesign is true, and plain image views plus a Chip for when it is false. Image,
 * tint, listener and enabled setters update both sets, while visibility setters and
 * performClickOnButton touch only the set that newDesign selects, and setNewDesign moves visible
 * state across when the flag flips. The setters for hint, subtitle, title, chip text and comment
 * visibility invoke preLayoutChangesListener before they change anything. onTitleChanged forwards
 * a title to the optional input callbacks and reports a null point when the title is blank.
 */
package com.priravik.feature.widget;

import androidx.viewbinding.ViewBindings;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.chip.Chip;
import com.pyaterochka.client.R;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import unnamed.AddPointViews;
import unnamed.LocaleUtils;
import unnamed.ClickListenerWrapper;
import unnamed.DispatchLambda;
import unnamed.Errors;
import unnamed.NoAnchorProvider;
import unnamed.OrderField;
import com.priravik.tools.StringExtensionKt;
import unnamed.TextUpdateRunnable;
import unnamed.UiUtils;
import unnamed.ViewUtils;

public final class RoutePointView extends FrameLayout {

    public static final int NONE;

    /**
     * Holds every required child found in the constructor; it is assigned only after all lookups
     * succeed, so every method and override that reads it assumes construction completed.
     */
    public final AddPointViews binding;
    /**
     * Stores the last function passed to setCommentAction; the root card's click handler receives
     * the same function directly.
     */
    public Function2 commentAction;
    /**
     * Starts false, so setHintVisible(false) does nothing until a true call has been made first.
     */
    public boolean hintVisible;
    /**
     * Read from styled attribute index 9, with a default of true; no method shown here reads it.
     */
    public boolean loaderEnabled;
    /**
     * Starts false and is changed only through setNewDesign, so the constructor's newDesign checks
     * always take the old-design branch.
     */
    public boolean newDesign;
    /**
     * Never null: the constructor assigns a default, and the setter replaces null with a default,
     * so the setters that call invoke() need no null check.
     */
    public Function0 preLayoutChangesListener;
    /**
     * Title text size in pixels as the layout defined it, captured before any styled attribute is
     * applied.
     */
    public final Float titleTextSize;

    static {
        NONE = 0;
    }

    public RoutePointView(Context context) {
        // A mask of 6 has bit 2 set, so the delegated constructor drops the attribute set; this
        // matches the one-argument form, which has none.
        this(context, null, 6);
    }

    public RoutePointView(Context context, AttributeSet attributeSet) {
        // A mask of 4 leaves bit 2 clear, so the given attribute set is kept.
        this(context, attributeSet, 4);
    }

    public RoutePointView(Context context, AttributeSet attributeSet, int i) {
        // Default style attribute and style resource are both passed as 0, so only the attribute
        // set and the theme supply values.
        super(context, (i & 2) != 0 ? null : attributeSet, 0);
        // bit 2 of the mask means the attribute set was omitted by the caller
        AttributeSet attrs = (i & 2) != 0 ? null : attributeSet;
        // Assigned before anything else because setButtonHint, called later in this constructor,
        // invokes the listener; without this line that call would dereference null.
        this.preLayoutChangesListener = new NoAnchorProvider(0);
        // Inflated with attachToRoot false and then added explicitly, so the returned view is the
        // layout's own root and not this FrameLayout.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_route_point, this, false);
        addView(inflate);
        // missingId is moved forward just before each lookup, so when a lookup returns null the
        // error at the end names exactly the first child that is missing.
        int missingId = R.id.barrierAddressIcons;
        // The two barriers and the ConstraintLayout only have to exist; they are not passed into
        // the binding.
        Barrier barrier = (Barrier) ViewBindings.findChildViewById(inflate, R.id.barrierAddressIcons);
        if (barrier != null) {
            missingId = R.id.cComment;
            Chip chip = (Chip) ViewBindings.findChildViewById(inflate, R.id.cComment);
            if (chip != null) {
                missingId = R.id.clPointButtonContent;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.clPointButtonContent);
                if (constraintLayout != null) {
                    missingId = R.id.cvComment;
                    CardView cardView = (CardView) ViewBindings.findChildViewById(inflate, R.id.cvComment);
                    if (cardView != null) {
                        // The inflated root itself must be a CardView, or this cast throws
                        // ClassCastException; it is passed to the binding twice.
                        CardView cardView2 = (CardView) inflate;
                        missingId = R.id.endBarrier;
                        Barrier barrier2 = (Barrier) ViewBindings.findChildViewById(inflate, R.id.endBarrier);
                        if (barrier2 != null) {
                            missingId = R.id.flButtonEndFirstIcon;
                            CardView cardView3 = (CardView) ViewBindings.findChildViewById(inflate, R.id.flButtonEndFirstIcon);
                            if (cardView3 != null) {
                                missingId = R.id.flButtonEndSecondIcon;
                                CardView cardView4 = (CardView) ViewBindings.findChildViewById(inflate, R.id.flButtonEndSecondIcon);
                                if (cardView4 != null) {
                                    missingId = R.id.ivAddressIcon;
                                    AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.ivAddressIcon);
                                    if (appCompatImageView != null) {
                                        missingId = R.id.ivAddressLoader;
                                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.ivAddressLoader);
                                        if (appCompatImageView2 != null) {
                                            missingId = R.id.ivButtonEndFirstIcon;
                                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.ivButtonEndFirstIcon);
                                            if (imageView != null) {
                                                missingId = R.id.ivButtonEndFirstIconOld;
                                                AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.ivButtonEndFirstIconOld);
                                                if (appCompatImageView3 != null) {
                                                    missingId = R.id.ivButtonEndSecondIcon;
                                                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.ivButtonEndSecondIcon);
                                                    if (imageView2 != null) {
                                                        missingId = R.id.ivButtonEndSecondIconOld;
                                                        AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.ivButtonEndSecondIconOld);
                                                        if (appCompatImageView4 != null) {
                                                            missingId = R.id.tvButtonHint;
                                                            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvButtonHint);
                                                            if (textView != null) {
                                                                missingId = R.id.tvButtonSubtitle;
                                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvButtonSubtitle);
                                                                if (textView2 != null) {
                                                                    missingId = R.id.tvButtonTitle;
                                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvButtonTitle);
                                                                    if (textView3 != null) {
                                                                        missingId = R.id.tvComment;
                                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvComment);
                                                                        if (textView4 != null) {
                                                                            missingId = R.id.tvRemainingTrip;
                                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvRemainingTrip);
                                                                            if (textView5 != null) {
                                                                                this.binding = new AddPointViews(cardView2, chip, cardView, cardView2, cardView3, cardView4, appCompatImageView, appCompatImageView2, imageView, appCompatImageView3, imageView2, appCompatImageView4, textView, textView2, textView3, textView4, textView5);
                                                                                this.loaderEnabled = true;
                                                                                // Read after the binding is built but before the
                                                                                // attribute title or size is applied, so it reflects
                                                                                // the layout default.
                                                                                this.titleTextSize = Float.valueOf(textView3.getTextSize());
                                                                                // With no attribute set every attribute step is
                                                                                // skipped, and the children keep their layout state
                                                                                // apart from the loader being hidden below.
                                                                                if (attrs != null) {
                                                                                    // All integer indices below are positions in
                                                                                    // R.styleable.ROUTE_POINT_VIEW. Reordering that
                                                                                    // array changes which attribute each call reads.
                                                                                    TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ROUTE_POINT_VIEW, 0, 0);
                                                                                    // A missing attribute yields the default true, the
                                                                                    // same value set just above.
                                                                                    this.loaderEnabled = obtainStyledAttributes.getBoolean(9, true);
                                                                                    // A drawable at index 15 shows the address icon; a
                                                                                    // missing one hides it with GONE, so it takes no
                                                                                    // space.
                                                                                    Drawable addressIcon = UiUtils.getDrawable(context, obtainStyledAttributes, 15);
                                                                                    if (addressIcon != null) {
                                                                                        appCompatImageView.setImageDrawable(addressIcon);
                                                                                        appCompatImageView.setVisibility(0);
                                                                                    } else {
                                                                                        appCompatImageView.setVisibility(8);
                                                                                    }
                                                                                    // The loader icon at index 13 follows the same
                                                                                    // show-or-GONE rule, but its visibility is
                                                                                    // overwritten with INVISIBLE once attribute handling
                                                                                    // ends.
                                                                                    Drawable loaderIcon = UiUtils.getDrawable(context, obtainStyledAttributes, 13);
                                                                                    if (loaderIcon != null) {
                                                                                        appCompatImageView2.setImageDrawable(loaderIcon);
                                                                                        appCompatImageView2.setVisibility(0);
                                                                                    } else {
                                                                                        appCompatImageView2.setVisibility(8);
                                                                                    }
                                                                                    // Both the address icon and the loader take the tint
                                                                                    // at index 16, which defaults to opaque black (ARGB
                                                                                    // 0xFF000000) when absent.
                                                                                    int color = obtainStyledAttributes.getColor(16, -16777216);
                                                                                    appCompatImageView.setColorFilter(color);
                                                                                    appCompatImageView2.setColorFilter(color);
                                                                                    // The loader gets its own tint only when index 14 is
                                                                                    // present; otherwise it keeps the shared tint from
                                                                                    // index 16.
                                                                                    if (obtainStyledAttributes.hasValue(14)) {
                                                                                        appCompatImageView2.setColorFilter(obtainStyledAttributes.getColor(14, -16777216));
                                                                                    }
                                                                                    // Goes through the setBackgroundColor override, so
                                                                                    // the color lands on the root card; the default -1
                                                                                    // is opaque white. The binding is already assigned
                                                                                    // here, which the override needs.
                                                                                    setBackgroundColor(obtainStyledAttributes.getColor(0, -1));
                                                                                    // Through setButtonHint, a null or empty hint hides
                                                                                    // the hint view; this also invokes the default
                                                                                    // pre-layout listener.
                                                                                    setButtonHint(obtainStyledAttributes.getString(7));
                                                                                    String string = obtainStyledAttributes.getString(11);
                                                                                    // The old title is read before setText below so the
                                                                                    // posted runnable receives both strings; the
                                                                                    // runnable runs later on the view's message queue,
                                                                                    // after the constructor returns.
                                                                                    String oldTitle = textView3.getText().toString();
                                                                                    String newTitle = string == null ? "" : string;
                                                                                    textView3.post(new TextUpdateRunnable(this, oldTitle, newTitle, 12));
                                                                                    // Unlike setButtonTitle, this path does not change
                                                                                    // the title's visibility, so a blank attribute title
                                                                                    // leaves the view as the layout set it.
                                                                                    textView3.setText(string);
                                                                                    // Maximum title lines come from index 10 and default
                                                                                    // to 1.
                                                                                    textView3.setMaxLines(obtainStyledAttributes.getInteger(10, 1));
                                                                                    if (obtainStyledAttributes.hasValue(12)) {
                                                                                        // Applied only when index 12 is present, so the
                                                                                        // layout's title color is otherwise kept.
                                                                                        setButtonTitleColor(obtainStyledAttributes.getColor(12, -16777216));
                                                                                    }
                                                                                    // Set directly rather than through
                                                                                    // setButtonSubtitle, so a missing subtitle becomes
                                                                                    // empty text but keeps its layout visibility and
                                                                                    // does not invoke the listener.
                                                                                    textView2.setText(obtainStyledAttributes.getString(8));
                                                                                    // The drawable goes into both the new and the old
                                                                                    // image view so that a later switch of design
                                                                                    // already shows it; because newDesign is still false
                                                                                    // here, only the old view is made visible.
                                                                                    Drawable firstIcon = UiUtils.getDrawable(context, obtainStyledAttributes, 2);
                                                                                    if (firstIcon != null) {
                                                                                        imageView.setImageDrawable(firstIcon);
                                                                                        appCompatImageView3.setImageDrawable(firstIcon);
                                                                                        if (this.newDesign) {
                                                                                            cardView3.setVisibility(0);
                                                                                        } else {
                                                                                            appCompatImageView3.setVisibility(0);
                                                                                        }
                                                                                    } else {
                                                                                        cardView3.setVisibility(8);
                                                                                        appCompatImageView3.setVisibility(8);
                                                                                    }
                                                                                    // A content description is applied to both views
                                                                                    // only when the attribute is present; otherwise any
                                                                                    // description from the layout stays.
                                                                                    String string2 = obtainStyledAttributes.getString(1);
                                                                                    if (string2 != null) {
                                                                                        imageView.setContentDescription(string2);
                                                                                        appCompatImageView3.setContentDescription(string2);
                                                                                    }
                                                                                    // Tint for the first end icon comes from index 3 and
                                                                                    // defaults to opaque black.
                                                                                    int color2 = obtainStyledAttributes.getColor(3, -16777216);
                                                                                    imageView.setColorFilter(color2);
                                                                                    appCompatImageView3.setColorFilter(color2);
                                                                                    // The second end icon repeats the first icon's rules
                                                                                    // with indices 5, 4 and 6.
                                                                                    Drawable secondIcon = UiUtils.getDrawable(context, obtainStyledAttributes, 5);
                                                                                    if (secondIcon != null) {
                                                                                        imageView2.setImageDrawable(secondIcon);
                                                                                        appCompatImageView4.setImageDrawable(secondIcon);
                                                                                        if (this.newDesign) {
                                                                                            cardView4.setVisibility(0);
                                                                                        } else {
                                                                                            appCompatImageView4.setVisibility(0);
                                                                                        }
                                                                                    } else {
                                                                                        cardView4.setVisibility(8);
                                                                                        appCompatImageView4.setVisibility(8);
                                                                                    }
                                                                                    String string3 = obtainStyledAttributes.getString(4);
                                                                                    if (string3 != null) {
                                                                                        imageView2.setContentDescription(string3);
                                                                                        appCompatImageView4.setContentDescription(string3);
                                                                                    }
                                                                                    int color3 = obtainStyledAttributes.getColor(6, -16777216);
                                                                                    imageView2.setColorFilter(color3);
                                                                                    appCompatImageView4.setColorFilter(color3);
                                                                                    // The TypedArray is released only after the last
                                                                                    // read; a read after recycle would be invalid.
                                                                                    obtainStyledAttributes.recycle();
                                                                                }
                                                                                // The loader always starts INVISIBLE, whatever its
                                                                                // attribute set, so the first
                                                                                // setAddressLoading(true) finds it not VISIBLE and
                                                                                // starts the rotation.
                                                                                appCompatImageView2.setVisibility(4);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message names the missing child's
        // resource, and if fail returns, throw null raises a NullPointerException, so construction
        // never completes with a partial binding.
        Errors.fail("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
        throw null;
    }

    /**
     * Static helper that sets the first end icon in both designs and tints it with the theme's
     * SecondaryColor; num is unboxed, so passing null throws NullPointerException.
     */
    public static void setButtonEndFirstIconResource(RoutePointView routePointView, int i, Integer num) {
        AddPointViews addPointViews = routePointView.binding;
        Context context = routePointView.getContext();
        int color;
        try {
            TypedValue typedValue = new TypedValue();
            // With a null context or theme, typedValue stays untyped and the tint falls back to
            // black.
            Resources.Theme theme = context != null ? context.getTheme() : null;
            if (theme != null) {
                theme.resolveAttribute(R.attr.SecondaryColor, typedValue, true);
            }
            // only color value types are accepted
            if (typedValue.type >= 28 && typedValue.type <= 31) {
                color = typedValue.data;
            } else {
                // Any resolved value that is not a color, such as a reference left unresolved,
                // falls back to opaque black, as does an exception thrown during resolution.
                color = -16777216;
            }
        } catch (Throwable unused) {
            color = -16777216;
        }
        ImageView imageView = addPointViews.ivButtonEndFirstIcon;
        // Both the new and the old image view get the same image, tint and description, so
        // switching design later shows the same content.
        imageView.setImageResource(i);
        imageView.setColorFilter(color);
        int descriptionRes = num.intValue();
        imageView.setContentDescription(imageView.getResources().getString(descriptionRes));
        AppCompatImageView appCompatImageView = (AppCompatImageView) addPointViews.ivButtonEndFirstIconOld;
        appCompatImageView.setImageResource(i);
        appCompatImageView.setColorFilter(color);
        int descriptionRes2 = num.intValue();
        appCompatImageView.setContentDescription(appCompatImageView.getResources().getString(descriptionRes2));
    }

    public final void setHintVisible(boolean z) {
        int margin;
        // Acts only on a change of state; repeating the current value leaves the margin alone.
        if (z != this.hintVisible) {
            if (z) {
                // Showing the hint sets its top margin to 0, and hiding it sets the margin to 8 dp
                // converted to pixels by UiUtils.dpToPxInt.
                margin = 0;
            } else {
                Context context = getContext();
                margin = UiUtils.dpToPxInt(8, context);
            }
            ViewUtils.setMarginTop((TextView) this.binding.tvButtonHint, margin);
            this.hintVisible = z;
        }
    }

    /**
     * Simulates a tap on the comment control of the current design and returns whether a click was
     * dispatched; it returns false whenever that control is not VISIBLE, including INVISIBLE.
     */
    public final boolean performClickOnButton() {
        boolean z = this.newDesign;
        AddPointViews addPointViews = this.binding;
        // In the new design the visibility check is on the comment card, but the click goes to the
        // comment text view inside it.
        if (z) {
            if (((CardView) addPointViews.cvComment).getVisibility() != 0) {
                return false;
            }
            ((TextView) addPointViews.tvComment).performClick();
            return true;
        }
        if (((Chip) addPointViews.cComment).getVisibility() != 0) {
            return false;
        }
        ((Chip) addPointViews.cComment).performClick();
        return true;
    }

    /**
     * Replaces only the address icon image; the loader and the tints stay as they are.
     */
    public final void setAddressIcon(Drawable drawable) {
        ((AppCompatImageView) this.binding.ivAddressIcon).setImageDrawable(drawable);
    }

    /**
     * The loader shares the tint, which also replaces any separate loader tint set from the
     * constructor's index 14.
     */
    public final void setAddressIconTint(int i) {
        AddPointViews addPointViews = this.binding;
        ((AppCompatImageView) addPointViews.ivAddressIcon).setColorFilter(i);
        ((AppCompatImageView) addPointViews.ivAddressLoader).setColorFilter(i);
    }

    /**
     * The icon and the loader swap between VISIBLE and INVISIBLE rather than GONE, so the row
     * keeps its layout size while loading.
     */
    public final void setAddressLoading(boolean z) {
        AddPointViews addPointViews = this.binding;
        AppCompatImageView appCompatImageView = (AppCompatImageView) addPointViews.ivAddressIcon;
        AppCompatImageView appCompatImageView2 = (AppCompatImageView) addPointViews.ivAddressLoader;
        if (!z) {
            appCompatImageView.setVisibility(0);
            appCompatImageView2.setVisibility(4);
            appCompatImageView2.clearAnimation();
        } else {
            appCompatImageView.setVisibility(4);
            // If the loader is already visible, the method returns here so a repeated true call
            // does not restart the rotation.
            if (appCompatImageView2.getVisibility() == 0) {
                return;
            }
            // Any previous animation is cleared before the rotate animation is started again from
            // the beginning.
            appCompatImageView2.clearAnimation();
            appCompatImageView2.setVisibility(0);
            appCompatImageView2.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
        }
    }

    /**
     * The new-design card is enabled only when a listener is given, so passing null disables it;
     * the old-design image view's enabled state is not changed here.
     */
    public final void setButtonEndFirstIconClickListener(View.OnClickListener onClickListener) {
        AddPointViews addPointViews = this.binding;
        ((CardView) addPointViews.flButtonEndFirstIcon).setEnabled(onClickListener != null);
        ((CardView) addPointViews.flButtonEndFirstIcon).setOnClickListener(new ClickListenerWrapper(onClickListener, 1));
        ((AppCompatImageView) addPointViews.ivButtonEndFirstIconOld).setOnClickListener(new ClickListenerWrapper(onClickListener, 2));
    }

    /**
     * Only the current design's view changes; the other design's view keeps its visibility until
     * setNewDesign moves it across.
     */
    public final void setButtonEndFirstIconVisible(boolean z) {
        if (this.newDesign) {
            ((CardView) this.binding.flButtonEndFirstIcon).setVisibility(z ? 0 : 8);
        } else {
            ((AppCompatImageView) this.binding.ivButtonEndFirstIconOld).setVisibility(z ? 0 : 8);
        }
    }

    /**
     * Same handling as the first end icon: both designs get a wrapped listener, and the card is
     * enabled only when the listener is non-null.
     */
    public final void setButtonEndSecondIconClickListener(View.OnClickListener onClickListener) {
        AddPointViews addPointViews = this.binding;
        ((CardView) addPointViews.flButtonEndSecondIcon).setEnabled(onClickListener != null);
        ((CardView) addPointViews.flButtonEndSecondIcon).setOnClickListener(new ClickListenerWrapper(onClickListener, 3));
        ((AppCompatImageView) addPointViews.ivButtonEndSecondIconOld).setOnClickListener(new ClickListenerWrapper(onClickListener, 4));
    }

    /**
     * Same single-design rule as setButtonEndFirstIconVisible, applied to the second end icon.
     */
    public final void setButtonEndSecondIconVisible(boolean z) {
        if (this.newDesign) {
            ((CardView) this.binding.flButtonEndSecondIcon).setVisibility(z ? 0 : 8);
        } else {
            ((AppCompatImageView) this.binding.ivButtonEndSecondIconOld).setVisibility(z ? 0 : 8);
        }
    }

    /**
     * The listener is invoked first, before the text or visibility changes.
     */
    public final void setButtonHint(CharSequence charSequence) {
        this.preLayoutChangesListener.invoke();
        AddPointViews addPointViews = this.binding;
        ((TextView) addPointViews.tvButtonHint).setText(charSequence);
        TextView textView = (TextView) addPointViews.tvButtonHint;
        boolean z = true;
        // Null and empty text hide the hint, but whitespace-only text counts as non-empty, so "  "
        // stays visible.
        if (charSequence != null && charSequence.length() != 0) {
            z = false;
        }
        ViewUtils.setVisible(textView, !z, 6);
    }

    /**
     * Returns null only if the TextView reports null text; an empty hint returns an empty string.
     */
    public final String getButtonHint() {
        CharSequence text = ((TextView) this.binding.tvButtonHint).getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    /**
     * Same flow as setButtonHint: invoke the listener, set the text, then hide the view when the
     * text is null or empty.
     */
    public final void setButtonSubtitle(CharSequence charSequence) {
        this.preLayoutChangesListener.invoke();
        AddPointViews addPointViews = this.binding;
        ((TextView) addPointViews.tvButtonSubtitle).setText(charSequence);
        TextView textView = (TextView) addPointViews.tvButtonSubtitle;
        boolean z = true;
        if (charSequence != null && charSequence.length() != 0) {
            z = false;
        }
        ViewUtils.setVisible(textView, !z, 6);
    }

    public final void setButtonTitle(CharSequence charSequence) {
        this.preLayoutChangesListener.invoke();
        AddPointViews addPointViews = this.binding;
        TextView textView = (TextView) addPointViews.tvButtonTitle;
        // The old title is read before setText so the posted runnable gets the old and the new
        // string; null becomes "" for the runnable only, while setText still receives the original
        // value.
        String oldTitle = ((TextView) addPointViews.tvButtonTitle).getText().toString();
        String string = charSequence != null ? charSequence.toString() : null;
        if (string == null) {
            string = "";
        }
        ((TextView) addPointViews.tvButtonTitle).post(new TextUpdateRunnable(this, oldTitle, string, 12));
        textView.setText(charSequence);
        // Visibility here uses isBlank, unlike hint and subtitle, so "  " hides the title but
        // would show a hint; null also hides it.
        textView.setVisibility(charSequence == null || StringsKt.isBlank(charSequence) ? 8 : 0);
    }

    /**
     * Called from the constructor only when the title color attribute is present.
     */
    public final void setButtonTitleColor(int i) {
        ((TextView) this.binding.tvButtonTitle).setTextColor(i);
    }

    /**
     * Enables or disables the comment controls of both designs; when disabled, the chip's close
     * icon is hidden and both comment containers are drawn at half alpha.
     */
    public final void setButtonsEnabled(boolean z) {
        AddPointViews addPointViews = this.binding;
        ((TextView) addPointViews.tvComment).setEnabled(z);
        ((Chip) addPointViews.cComment).setEnabled(z);
        ((Chip) addPointViews.cComment).setCloseIconVisible(z);
        ((CardView) addPointViews.cvComment).setAlpha(z ? 1.0f : 0.5f);
        ((Chip) addPointViews.cComment).setAlpha(z ? 1.0f : 0.5f);
    }

    /**
     * The first listener goes to the comment card and the chip body, and the second goes only to
     * the chip's close icon, which the new design does not have.
     */
    public final void setChipClickListeners(View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
        AddPointViews addPointViews = this.binding;
        ((CardView) addPointViews.cvComment).setOnClickListener(new ClickListenerWrapper(onClickListener, 5));
        Chip chip = (Chip) addPointViews.cComment;
        chip.setOnClickListener(new ClickListenerWrapper(onClickListener, 6));
        chip.setOnCloseIconClickListener(new ClickListenerWrapper(onClickListener2, 0));
    }

    /**
     * Sets the comment text in both designs; z selects the style. When z is true the text gets
     * SecondaryColor, the chip has no close icon and SecondaryChipColor text with 12 dp end
     * padding; when z is false the text gets DarkPrimaryTextColor, and the chip shows a clear icon
     * labelled with the delete string and uses AccentChipColor text with 8 dp end padding.
     */
    public final void setChipText(CharSequence charSequence, boolean z) {
        int color;
        this.preLayoutChangesListener.invoke();
        AddPointViews addPointViews = this.binding;
        TextView textView = (TextView) addPointViews.tvComment;
        Chip chip = (Chip) addPointViews.cComment;
        textView.setText(charSequence);
        TextView textView2 = (TextView) addPointViews.tvComment;
        Context context = getContext();
        textView2.setTextColor(UiUtils.resolveColor(z ? R.attr.SecondaryColor : R.attr.DarkPrimaryTextColor, context));
        chip.setText(charSequence);
        if (z) {
            chip.setCloseIcon(null);
            chip.setCloseIconVisible(false);
            Context context2 = chip.getContext();
            // The fallback color is read before the theme lookup so it is ready if the attribute
            // is missing, is not a color, or the lookup throws.
            int defaultColor = chip.getContext().getColor(R.color.BlackColorTrans54);
            try {
                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = context2 != null ? context2.getTheme() : null;
                if (theme != null) {
                    theme.resolveAttribute(R.attr.SecondaryChipColor, typedValue, true);
                }
                color = (typedValue.type >= 28 && typedValue.type <= 31) ? typedValue.data : defaultColor;
            } catch (Throwable unused) {
                color = defaultColor;
            }
            chip.setTextColor(color);
            Context context3 = chip.getContext();
            chip.setTextEndPadding(UiUtils.dpToPx(12, context3));
            return;
        }
        chip.setCloseIconResource(R.drawable.ic_clear);
        Resources resources = chip.getResources();
        chip.setCloseIconContentDescription(resources.getString(R.string.delete));
        chip.setCloseIconVisible(true);
        Context context4 = chip.getContext();
        // color2 holds the fallback before the try block, so an exception leaves it unchanged and
        // the empty catch still produces a valid color.
        int color2 = chip.getContext().getColor(R.color.BlackColorTrans87);
        try {
            TypedValue typedValue2 = new TypedValue();
            Resources.Theme theme2 = context4 != null ? context4.getTheme() : null;
            if (theme2 != null) {
                theme2.resolveAttribute(R.attr.AccentChipColor, typedValue2, true);
            }
            color2 = (typedValue2.type >= 28 && typedValue2.type <= 31) ? typedValue2.data : color2;
        } catch (Throwable unused2) {
        }
        chip.setTextColor(color2);
        Context context5 = chip.getContext();
        chip.setTextEndPadding(UiUtils.dpToPx(8, context5));
    }

    /**
     * The whole root card becomes the click target; the handler is built from this view, the
     * function and str, and the function is also stored in commentAction.
     */
    public final void setCommentAction(String str, Function2 function2) {
        this.commentAction = function2;
        CardView cardView = (CardView) this.binding.cvRoot;
        ViewUtils.setOnClick(cardView, new DispatchLambda(this, function2, str, 14));
    }

    /**
     * The listener is invoked first; then only the comment view of the current design is shown or
     * hidden with GONE.
     */
    public final void setCommentVisible(boolean z) {
        this.preLayoutChangesListener.invoke();
        if (this.newDesign) {
            ((CardView) this.binding.cvComment).setVisibility(z ? 0 : 8);
        } else {
            ((Chip) this.binding.cComment).setVisibility(z ? 0 : 8);
        }
    }

    /**
     * Returns at once when the design is unchanged, so repeated calls do not shuffle visibility.
     */
    public final void setNewDesign(boolean z) {
        if (this.newDesign == z) {
            return;
        }
        AddPointViews addPointViews = this.binding;
        if (z) {
            AppCompatImageView appCompatImageView = (AppCompatImageView) addPointViews.ivButtonEndFirstIconOld;
            Chip chip = (Chip) addPointViews.cComment;
            AppCompatImageView appCompatImageView2 = (AppCompatImageView) addPointViews.ivButtonEndSecondIconOld;
            // Only views that are VISIBLE are carried over, hidden with GONE and replaced by their
            // counterpart; for example, a visible first icon with the chip GONE ends up as a
            // visible icon card while the comment card stays as it was.
            if (appCompatImageView.getVisibility() == 0) {
                ((AppCompatImageView) addPointViews.ivButtonEndFirstIconOld).setVisibility(8);
                ((CardView) addPointViews.flButtonEndFirstIcon).setVisibility(0);
            }
            if (appCompatImageView2.getVisibility() == 0) {
                appCompatImageView2.setVisibility(8);
                ((CardView) addPointViews.flButtonEndSecondIcon).setVisibility(0);
            }
            if (chip.getVisibility() == 0) {
                chip.setVisibility(8);
                ((CardView) addPointViews.cvComment).setVisibility(0);
            }
        } else {
            // The reverse move works the same way, taking each visible card back to its old-design
            // view.
            CardView cardView = (CardView) addPointViews.flButtonEndFirstIcon;
            CardView cardView2 = (CardView) addPointViews.cvComment;
            CardView cardView3 = (CardView) addPointViews.flButtonEndSecondIcon;
            if (cardView.getVisibility() == 0) {
                ((CardView) addPointViews.flButtonEndFirstIcon).setVisibility(8);
                ((AppCompatImageView) addPointViews.ivButtonEndFirstIconOld).setVisibility(0);
            }
            if (cardView3.getVisibility() == 0) {
                cardView3.setVisibility(8);
                ((AppCompatImageView) addPointViews.ivButtonEndSecondIconOld).setVisibility(0);
            }
            if (cardView2.getVisibility() == 0) {
                cardView2.setVisibility(8);
                ((Chip) addPointViews.cComment).setVisibility(0);
            }
        }
        // The flag is updated last, after both sets agree with the new design.
        this.newDesign = z;
    }

    public final void setPreLayoutChangesListener(Function0<?> function0) {
        // Null is replaced with a NoAnchorProvider so every later invoke() has a target.
        this.preLayoutChangesListener = function0 == null ? new NoAnchorProvider(1) : function0;
    }

    /**
     * Shows the remaining-trip line only when i is non-zero and f is at least 0.01; for example, i
     * = 0 or f = 0.005 hides it, while i = 600 and f = 2.5 shows the formatted duration and 2.5. A
     * NaN f fails the comparison below and so shows the line.
     */
    public final void setRemainingTripInfo(int i, float f) {
        AddPointViews addPointViews = this.binding;
        if (!(i != 0 && !(f < 0.01f))) {
            ((TextView) addPointViews.tvRemainingTrip).setVisibility(8);
        } else {
            ((TextView) addPointViews.tvRemainingTrip).setVisibility(0);
            ((TextView) addPointViews.tvRemainingTrip).setText(String.format(LocaleUtils.getLocale(), getContext().getString(R.string.RemainingRouteInfo), Arrays.copyOf(new Object[]{StringExtensionKt.formatDuration(i, getContext()), Float.valueOf(f)}, 2)));
        }
    }

    /**
     * Also enables or disables the root card, which is the comment-action click target, and fades
     * the listed children to half alpha; the comment controls are left to setButtonsEnabled.
     */
    @Override // android.view.View
    public void setEnabled(boolean z) {
        super.setEnabled(z);
        AddPointViews addPointViews = this.binding;
        ((CardView) addPointViews.cvRoot).setEnabled(z);
        float f = z ? 1.0f : 0.5f;
        ((AppCompatImageView) addPointViews.ivAddressIcon).setAlpha(f);
        ((AppCompatImageView) addPointViews.ivAddressLoader).setAlpha(f);
        ((TextView) addPointViews.tvButtonHint).setAlpha(f);
        ((TextView) addPointViews.tvButtonTitle).setAlpha(f);
        ((TextView) addPointViews.tvButtonSubtitle).setAlpha(f);
        ((TextView) addPointViews.tvRemainingTrip).setAlpha(f);
        ((CardView) addPointViews.flButtonEndFirstIcon).setAlpha(f);
        ((CardView) addPointViews.flButtonEndSecondIcon).setAlpha(f);
        ((AppCompatImageView) addPointViews.ivButtonEndFirstIconOld).setAlpha(f);
        ((AppCompatImageView) addPointViews.ivButtonEndSecondIconOld).setAlpha(f);
    }

    /**
     * Colors the root card instead of this FrameLayout's own background; the constructor relies on
     * this by calling it only after the binding is assigned.
     */
    @Override // android.view.View
    public void setBackgroundColor(int i) {
        ((CardView) this.binding.cvRoot).setCardBackgroundColor(i);
    }

    /**
     * Bitmap overload of setAddressIcon that replaces only the address icon image.
     */
    public final void setAddressIcon(Bitmap bitmap) {
        ((AppCompatImageView) this.binding.ivAddressIcon).setImageBitmap(bitmap);
    }

    // ---- the input callbacks EditFavoriteAddressActivity sets ----

    /** Told each new title the view shows (the title's text path: TextUpdateRunnable 12). */
    public Function1<CharSequence, Unit> inputTextCallback;
    /** Told that the view's point is gone when its title is cleared (no point: null). */
    public Function1<OrderField, Unit> inputPointCallback;

    /**
     * Either callback may be null; onTitleChanged checks each one before calling it.
     */
    public final void setInputCallbacks(Function1<CharSequence, Unit> onText, Function1<OrderField, Unit> onPoint) {
        this.inputTextCallback = onText;
        this.inputPointCallback = onPoint;
    }

    /** A changed title from setButtonTitle's posted update. */
    public final void onTitleChanged(String title) {
        // The text callback receives every title, including an empty one.
        if (this.inputTextCallback != null) this.inputTextCallback.invoke(title);
        // A blank title, including a whitespace-only one, also reports null to the point callback,
        // after the text callback has run.
        if (StringsKt.isBlank(title) && this.inputPointCallback != null) this.inputPointCallback.invoke(null);
    }
}

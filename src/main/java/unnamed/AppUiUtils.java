/*
 * Static helpers for Android UI and data tasks: splitting a trailing unit off a number string,
 * opening a GET connection, turning a map icon marker into a GeoJSON feature, and building a
 * tariffs panel with its arguments. Most of the code lays out up to three dialog buttons.
 * showButtonsDialog calls configureDialogButtons, which either rebuilds the buttons inside a
 * RelativeLayout or fills the existing bPositive, bNegative and bNeutral buttons. It then calls
 * fitButtonsToWidth to cap their widths and, when that succeeds, adjustButtonVisibility. The three
 * button ids are the contract these methods share, and createHiddenView keeps an unused id present
 * as an invisible view.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonObject;
import com.pyaterochka.client.R;
import com.priravik.priravik.feature.tariffs.panel.TariffsPanel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import kotlin.Unit;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import org.maplibre.geojson.Feature;
import org.maplibre.geojson.Point;

/**
 * Each instance holds only the final integer kind, which only the constructors set and which no
 * method here reads.
 */
public final class AppUiUtils implements kotlin.coroutines.CoroutineContext.Key, androidx.lifecycle.viewmodel.CreationExtras.Key, FeatureMapper {
    public final int kind;

    public AppUiUtils(int kind) {
        this.kind = kind;
    }

    /**
     * Seven shared instances, for kinds 1, 2, 3, 5, 6, 7 and 8.
     */
    public static final AppUiUtils kindOne = new AppUiUtils(1);
    public static final AppUiUtils kindTwo = new AppUiUtils(2);
    public static final AppUiUtils kindThree = new AppUiUtils(3);
    public static final AppUiUtils kindFive = new AppUiUtils(5);
    public static final AppUiUtils kindSix = new AppUiUtils(6);
    public static final AppUiUtils kindSeven = new AppUiUtils(7);
    public static final AppUiUtils kindEight = new AppUiUtils(8);

    /**
     * The ActivityHelpers argument is ignored; every instance built through this constructor gets
     * kind 15.
     */
    public AppUiUtils(ActivityHelpers tag) {
        kind = 15;
    }

    /**
     * Splits a string into a leading float and the text after its last digit. It returns null for
     * null or empty input, input with no digit, or a prefix that Float.parseFloat rejects. For
     * example "12.5px" finds its last digit '5' at index 3, parses "12.5" and returns suffix "px".
     * "42" returns 42 with a null suffix, "10f" returns 10 with suffix "f", and "a1b" tries "a1",
     * fails and returns null.
     */
    public static NumberWithSuffix parseValueWithSuffix(String s) {
        float number;
        String suffix;

        if (!TextUtils.isEmpty(s)) {
            int end = s.length();
            int i = end - 1;
            // Scanning starts at the last character, so the first digit met is the last digit in
            // the string, and that iteration always returns.
            while(i > -1) {
                if (Character.isDigit(s.charAt(i))) {
                    try {
                        number = Float.parseFloat(s.substring(0, i+1));
                        // The suffix is null, not empty, when the string ends in a digit.
                        suffix = i == end -1 ? null : s.substring(i + 1, end);
                        return new NumberWithSuffix(number, suffix);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
                --i;
            }
        }
        return null;
    }

    /**
     * Opens and connects an HTTP GET to the given URL, so the connection is already live when
     * wrapped. A malformed URL or a failed connect throws IOException, and the blocking connect
     * must run off the Android main thread.
     */
    public static HttpConnectionHandle openGetConnection(String s) throws IOException {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(s).openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.connect();
        return new HttpConnectionHandle(urlConnection, 0);
    }

    /**
     * Builds a zero-size view with visibility 8 (View.GONE), which takes no layout space but keeps
     * the given id present, so lookups by that id still find a view.
     */
    public static View createHiddenView(int id, Context context){
        View view = new View(context);
        view.setId(id);
        view.setLayoutParams(new ViewGroup.LayoutParams(0,0));
        view.setVisibility(8);
        return view;
    }

    /**
     * Maps a MapIconMarker to a GeoJSON point feature whose properties carry the anchor name, icon
     * tag, rotation from the location bearing, level and minimum zoom.
     */
    @Override
    public Feature toFeature(Object o) {
        // Any other type throws ClassCastException; getClass() on the next line makes a null
        // marker fail at once with NullPointerException.
        MapIconMarker mapIconMarker = (MapIconMarker) o;
        mapIconMarker.getClass();
        JsonObject jsonobject = new JsonObject();

            LocationPoint locationPoint;
            locationPoint = mapIconMarker.location;
            String s;
        MarkerAnchor imageAnchor;
        imageAnchor = mapIconMarker.anchor;
            // Only CenterAnchor and BottomAnchor map to names; any other anchor goes to
            // Preconditions.fail and, if that returns, the method returns null.
            if (imageAnchor instanceof CenterAnchor) {
                s = "center";
            } else if (imageAnchor instanceof BottomAnchor) {
                s = "bottom";
            } else {
                Preconditions.fail();
                return null;
            }

             jsonobject.addProperty("ICON_IMAGE_ANCHOR_PROPERTY", s);
            jsonobject.addProperty("MARKER_ICON_IMAGE_PROPERTY", mapIconMarker.tag);
            jsonobject.addProperty("MARKER_ROTATION_PROPERTY", Double.valueOf(locationPoint.bearing));
            jsonobject.addProperty("MARKER_LEVEL_PROPERTY", Integer.valueOf(mapIconMarker.level));
            jsonobject.addProperty("MARKER_MIN_ZOOM_PROPERTY", Float.valueOf(mapIconMarker.minZoom));
            // Point.fromLngLat takes longitude before latitude, matching GeoJSON coordinate order.
            Feature feature = Feature.fromGeometry(Point.fromLngLat(locationPoint.longitude, locationPoint.latitude), jsonobject);
            feature.getClass();
            return feature;

    }

    /**
     * Lays out positive, negative and neutral buttons in buttonsView and reports whether the
     * result is usable. With useTruncation and a RelativeLayout it discards the children and
     * builds new MaterialButtons; otherwise it fills the existing buttons found by id. A null
     * container or any thrown error gives false.
     */
    public static boolean configureDialogButtons(
            boolean useTruncation,
            androidx.appcompat.app.AlertDialog dialog,
            ViewGroup buttonsView,
            CharSequence positiveText, int positiveStyle,
            CharSequence negativeText, int negativeStyle,
            CharSequence neutralText, int neutralStyle,
            DialogButtonsCallback callback) {
        Context context;
        boolean result = false;
        if (buttonsView != null) {
            try {
                // In this rebuild path a whitespace-only text counts as absent (isBlank), while
                // the fill path below treats only null or zero-length text as absent.
                if (useTruncation && buttonsView instanceof RelativeLayout) {
                    RelativeLayout relativeLayout = (RelativeLayout) buttonsView;
                    // outcome ends as Boolean.TRUE or as a FailureResult wrapping the caught
                    // throwable, so this branch returns true after a full build and false after
                    // any error.
                    Object outcome;
                    try {
                        outcome = kotlin.Result.Companion;
                        context = relativeLayout.getContext();
                        // Removing all children first means a repeated call replaces the previous
                        // buttons rather than adding to them; setVisibility(0) makes the container
                        // VISIBLE.
                        relativeLayout.removeAllViews();
                        relativeLayout.setVisibility(0);

                        // An invisible zero-size view centred in the parent splits the width: the
                        // two side-by-side buttons attach to its end and start, so each spans one
                        // half. RelativeLayout reads this rule only as non-zero, so passing the
                        // view id acts as true.
                        View centerView = new View(context);
                        centerView.setId(View.generateViewId());
                        centerView.setVisibility(View.INVISIBLE);
                        RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(0, 0);
                        centerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, centerView.getId());
                        centerView.setLayoutParams(centerLayoutParams);

                        relativeLayout.addView(centerView);
                        // Counts the texts that are non-null and not blank, giving 0 to 3.
                        int visibleButtonsCount = 0;
                        if (positiveText != null && (!StringsKt.isBlank(positiveText))) {
                            visibleButtonsCount++;
                        }
                        if ((negativeText != null) && (!StringsKt.isBlank(negativeText))) {
                            visibleButtonsCount++;
                        }
                        if ((neutralText != null) && (!StringsKt.isBlank(neutralText))) {
                            visibleButtonsCount++;
                        }
                        // With zero or one text, one full-width button takes id bPositive and
                        // shows that text, or the Ok string when none is given, with click code 4.
                        // Hidden views keep the bNegative and bNeutral ids. For example, only a
                        // negative "Cancel" yields a bPositive button labelled "Cancel".
                        if (visibleButtonsCount < 2) {
                            // A style of 0 selects the solid button style attribute and any other
                            // value the text style; the same rule applies to every button built in
                            // this path.
                            MaterialButton positiveButton = new MaterialButton(context, null, positiveStyle == 0 ? R.attr.materialButtonSolidStyle : R.attr.materialButtonTextStyle);
                            positiveButton.setId(R.id.bPositive);
                            // Picks the first non-blank of positive, negative and neutral; with a
                            // count of 0 the result is unused.
                            CharSequence singleText = positiveText != null && !StringsKt.isBlank(positiveText) ? positiveText
                                    : (negativeText != null && !StringsKt.isBlank(negativeText) ? negativeText : neutralText);
                            positiveButton.setText(visibleButtonsCount == 1 ? singleText : context.getString(R.string.Ok));
                            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; margins
                            // and padding are 8 dp on every side.
                            RelativeLayout.LayoutParams positiveLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
                            int margin = TypefaceCompatBase.dpToPxInt(8, context);
                            positiveLayoutParams.setMargins(margin, margin, margin, margin);
                            positiveButton.setLayoutParams(positiveLayoutParams);
                            int padding = TypefaceCompatBase.dpToPxInt(8, context);
                            positiveButton.setPadding(padding, padding, padding, padding);
                            positiveButton.setOnClickListener(new DialogButtonClickListener(callback, dialog, 4));
                            relativeLayout.addView(positiveButton);
                            relativeLayout.addView(createHiddenView(R.id.bNegative, context));
                            relativeLayout.addView(createHiddenView(R.id.bNeutral, context));
                        } else {
                            // With two or three texts, the end-side button shows the positive
                            // text, or the neutral text when positive is absent, which with two
                            // texts means negative and neutral are both present. Its click code is
                            // 5 for positive and 6 for neutral.
                            boolean noPositive = positiveText == null || StringsKt.isBlank(positiveText);
                            MaterialButton positiveButton = new MaterialButton(context, null, (noPositive ? neutralStyle : positiveStyle) == 0 ? R.attr.materialButtonSolidStyle : R.attr.materialButtonTextStyle);
                            positiveButton.setId(noPositive ? R.id.bNeutral : R.id.bPositive);
                            positiveButton.setText(noPositive ? neutralText : positiveText);
                            // Width 0, with END_OF the centre view and aligned to the parent end,
                            // stretches the button across the right half.
                            RelativeLayout.LayoutParams positiveLayoutParams = new RelativeLayout.LayoutParams(0, -2);
                            positiveLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, positiveButton.getId());
                            positiveLayoutParams.addRule(RelativeLayout.END_OF, centerView.getId());
                            int margin = TypefaceCompatBase.dpToPxInt(8, context);
                            positiveLayoutParams.setMargins(margin, margin, margin, margin);
                            positiveButton.setLayoutParams(positiveLayoutParams);
                            int padding = TypefaceCompatBase.dpToPxInt(8, context);
                            positiveButton.setPadding(padding, padding, padding, padding);
                            positiveButton.setOnClickListener(new DialogButtonClickListener(callback, dialog, noPositive ? 6 : 5));
                            relativeLayout.addView(positiveButton);

                            // hasNeutral is true only when negative is absent and neutral present,
                            // so the start-side button shows neutral there and negative otherwise.
                            // Positive+negative gives positive and negative; positive+neutral
                            // gives positive and neutral; negative+neutral gives neutral at the
                            // end and negative at the start; all three give positive and negative
                            // plus a third row.
                            boolean hasNeutral = (negativeText == null || StringsKt.isBlank(negativeText)) &&
                                    (neutralText != null && !StringsKt.isBlank(neutralText));
                            MaterialButton otherButton = new MaterialButton(context, null, (hasNeutral ? neutralStyle : negativeStyle) == 0 ? R.attr.materialButtonSolidStyle : R.attr.materialButtonTextStyle);
                            otherButton.setId(hasNeutral ? R.id.bNeutral : R.id.bNegative);
                            otherButton.setText(hasNeutral ? neutralText : negativeText);
                            RelativeLayout.LayoutParams otherLayoutParams = new RelativeLayout.LayoutParams(0, -2);
                            otherLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, otherButton.getId());
                            otherLayoutParams.addRule(RelativeLayout.START_OF, centerView.getId());
                            margin = TypefaceCompatBase.dpToPxInt(8, context);
                            otherLayoutParams.setMargins(margin, margin, margin, margin);
                            otherButton.setLayoutParams(otherLayoutParams);
                            padding = TypefaceCompatBase.dpToPxInt(8, context);
                            otherButton.setPadding(padding, padding, padding, padding);
                            otherButton.setOnClickListener(new SecondButtonClickListener(hasNeutral, callback, dialog));
                            relativeLayout.addView(otherButton);
                            // With all three texts, neutral gets a full-width row below the
                            // end-side button, which here always has id bPositive, with click code
                            // 6.
                            if (visibleButtonsCount == 3) {
                                MaterialButton neutralButton = new MaterialButton(context, null, neutralStyle == 0 ? R.attr.materialButtonSolidStyle : R.attr.materialButtonTextStyle);
                                neutralButton.setId(R.id.bNeutral);
                                neutralButton.setText(neutralText);
                                RelativeLayout.LayoutParams neutralLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
                                neutralLayoutParams.addRule(RelativeLayout.BELOW, positiveButton.getId());
                                margin = TypefaceCompatBase.dpToPxInt(8, context);
                                neutralLayoutParams.setMargins(margin, margin, margin, margin);
                                neutralButton.setLayoutParams(neutralLayoutParams);
                                padding = TypefaceCompatBase.dpToPxInt(8, context);
                                neutralButton.setPadding(padding, padding, padding, padding);
                                neutralButton.setOnClickListener(new DialogButtonClickListener(callback, dialog, 6));
                                relativeLayout.addView(neutralButton);
                            } else {
                                // Adds a hidden view for the one id no button took: bNegative for
                                // positive+neutral, bPositive for negative+neutral, bNeutral for
                                // positive+negative, so each of the three ids exists exactly once.
                                relativeLayout.addView(createHiddenView(hasNeutral ? R.id.bNegative : (noPositive ? R.id.bPositive : R.id.bNeutral), context));
                            }

                        }

                        outcome = Boolean.TRUE;
                    } catch (Throwable th2) {
                        outcome = kotlin.Result.Companion;
                        outcome = new FailureResult(th2);
                    }
                    if (outcome instanceof FailureResult) {
                        return false;
                    } else {
                        return ((Boolean) outcome);
                    }

                }

                // Fill path, also taken when useTruncation is set but the container is not a
                // RelativeLayout; setVisibility(0) makes it VISIBLE.
                buttonsView.setVisibility(0);
                Button positiveButton = buttonsView.findViewById(R.id.bPositive);
                if (positiveButton != null) {
                    // Each existing button shows its text with click codes 0, 1 and 2 for
                    // positive, negative and neutral when the text is non-empty, and is set GONE
                    // otherwise; an id with no view is skipped.
                    if (positiveText != null && positiveText.length() != 0) {
                        positiveButton.setText(positiveText);
                        positiveButton.setOnClickListener(new DialogButtonClickListener(callback, dialog, 0));
                        positiveButton.setVisibility(View.VISIBLE);
                    } else {
                        positiveButton.setVisibility(View.GONE);
                    }
                }

                Button negativeButton = buttonsView.findViewById(R.id.bNegative);
                if (negativeButton != null) {
                    if (negativeText != null && (negativeText.length() != 0)) {
                        negativeButton.setText(negativeText);
                        negativeButton.setOnClickListener(new DialogButtonClickListener(callback, dialog, 1));
                        negativeButton.setVisibility(View.VISIBLE);
                    } else {
                        negativeButton.setVisibility(View.GONE);
                    }
                }

                Button neutralButton = buttonsView.findViewById(R.id.bNeutral);
                if (neutralButton != null) {
                    if (neutralText != null && (!(neutralText.length() == 0))) {
                        neutralButton.setText(neutralText);
                        neutralButton.setOnClickListener(new DialogButtonClickListener(callback, dialog, 2));
                        neutralButton.setVisibility(View.VISIBLE);
                    } else {
                        neutralButton.setVisibility(View.GONE);
                    }
                }

                boolean hasVisibleButton = (positiveText != null && !(positiveText.length() == 0)) ||
                        (negativeText != null && !(negativeText.length() == 0)) ||
                        (neutralText != null && !(neutralText.length() == 0));
                // When all three texts are null or empty, the positive button is shown again with
                // the Ok string and click code 3.
                if (!hasVisibleButton) {
                    positiveButton = buttonsView.findViewById(R.id.bPositive);
                    if (positiveButton != null) {
                        positiveButton.setText(positiveButton.getContext().getString(R.string.Ok));
                        positiveButton.setOnClickListener(new DialogButtonClickListener(callback, dialog, 3));
                        positiveButton.setVisibility(View.VISIBLE);
                    }
                }

                // fitButtonsToWidth returns true only after reading all three buttons, so
                // adjustButtonVisibility, which also dereferences all three, runs only when they
                // exist.
                boolean fitSuccess = fitButtonsToWidth(buttonsView);
                if (fitSuccess) adjustButtonVisibility(buttonsView);

                // The result is true only when fitting succeeded and the container is visible with
                // positive measured width and height, set by the measure in fitButtonsToWidth.
                // Otherwise the container is hidden with GONE and false is returned.
                if ((!fitSuccess) || (buttonsView.getVisibility() != View.VISIBLE) || (buttonsView.getMeasuredWidth() <= 0) || buttonsView.getMeasuredHeight() <= 0) {

                    result = false;
                } else {
                    result = true;
                }
                if(!result){
                    buttonsView.setVisibility(View.GONE);
                    result = false;
                }

            } catch (Throwable th) {
            }
        }//endif buttonsView != null
        return result;
    }

    /** showButtonsDialog with no flags: all three buttons as given. */
    public static void showButtonsDialog(androidx.appcompat.app.AlertDialog dialog, ViewGroup viewGroup,
            CharSequence positiveText, CharSequence negativeText, CharSequence neutralText,
            DialogButtonsCallback pressCallback) {
        showButtonsDialog(dialog, viewGroup, positiveText, negativeText, neutralText, pressCallback, 0);
    }

    /**
     * Only flag bit 128 is read: when set, the neutral text is replaced by null, so no neutral
     * button shows. It always takes the fill path, so the styles 0, 1 and 2 passed here have no
     * effect, and the boolean result is discarded.
     */
    public static void showButtonsDialog(
            androidx.appcompat.app.AlertDialog dialog,
            ViewGroup viewGroup,
            CharSequence positiveText,
            CharSequence negativeText,
            CharSequence neutralText,
            DialogButtonsCallback pressCallback,
            int flags) {
        boolean skipNeutral = (flags & 128) != 0;
        configureDialogButtons(false,
                dialog,
                viewGroup,
                positiveText, 0,
                negativeText, 1,
                skipNeutral ? null : neutralText, 2,
                pressCallback);
    }

    /**
     * Acts only on a non-null layout and expects all three ids to resolve to Button views, since
     * each is dereferenced. When more than one is visible, the same ActionFunction, built from
     * ButtonMetrics 17 with argument 14, is applied to all three buttons, visible or not.
     */
    public static void adjustButtonVisibility(ViewGroup dialogButtonsLayout) {
            if (dialogButtonsLayout != null) {
                Button positiveButton = (Button) dialogButtonsLayout.findViewById(R.id.bPositive);
                Button negativeButton = (Button) dialogButtonsLayout.findViewById(R.id.bNegative);
                Button neutralButton = (Button) dialogButtonsLayout.findViewById(R.id.bNeutral);

                // Only visible buttons are counted.
                Boolean realIsVisible = positiveButton.getVisibility() == View.VISIBLE;
                int visibleCount = 0 + (realIsVisible ? 1 : 0);
                realIsVisible = negativeButton.getVisibility() == View.VISIBLE;
                visibleCount = visibleCount + (realIsVisible ? 1 : 0);
                realIsVisible = neutralButton.getVisibility() == View.VISIBLE;
                visibleCount = visibleCount + (realIsVisible ? 1 : 0);

                // This block runs only when more than one button is visible.
                if (visibleCount > 1) {
                    ButtonMetrics lambda = new ButtonMetrics(17);
                    ActionFunction lambda2 = new ActionFunction((ButtonMetrics) lambda, (int) 14);
                    lambda2.invoke(positiveButton);
                    lambda2.invoke(negativeButton);
                    lambda2.invoke(neutralButton);
                }
            }

    }

    /**
     * Caps button widths so the row fits within 90 percent of the screen width, then measures the
     * container. It returns true only when at least one button is visible and has positive
     * measured width and height. A null container, a missing button id or any thrown error gives
     * false.
     */
    public static boolean fitButtonsToWidth(ViewGroup buttonsView) {
        if (buttonsView == null) return false;
        Context context = null;

        try {
            Button positiveButton = buttonsView.findViewById(R.id.bPositive);
            Button negativeButton = buttonsView.findViewById(R.id.bNegative);
            Button neutralButton = buttonsView.findViewById(R.id.bNeutral);

            if (positiveButton != null) {
                // Passing UNSPECIFIED as a whole spec means size 0 in unspecified mode, so each
                // button measures to its natural size.
                positiveButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            }
            if (negativeButton != null) {
                negativeButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            }
            if (neutralButton != null) {
                neutralButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            }

            ButtonMetrics widthOf = new ButtonMetrics(18);
            ButtonMetrics startMarginOf = new ButtonMetrics(19);
            ButtonMetrics endMarginOf = new ButtonMetrics(16);
            context = buttonsView.getContext();
            // Integer division runs before the multiply, so the limit drops below 90 percent: 1080
            // pixels gives 1080/100 = 10, then 10 * 90 = 900 instead of 972.
            int maxWidth = (context.getResources().getDisplayMetrics().widthPixels / 100) * 90;
            // widthSum and marginSums add widthOf, startMarginOf and endMarginOf over all three
            // buttons; nothing is capped unless their total exceeds maxWidth.
            int widthSum = ((Number) widthOf.invoke(positiveButton)).intValue() + ((Number) widthOf.invoke(negativeButton)).intValue() + ((Number) widthOf.invoke(neutralButton)).intValue();
            int marginSums = ((Number) startMarginOf.invoke(positiveButton)).intValue() + ((Number) startMarginOf.invoke(negativeButton)).intValue() + ((Number) startMarginOf.invoke(neutralButton)).intValue() +
                    ((Number) endMarginOf.invoke(positiveButton)).intValue() + ((Number) endMarginOf.invoke(negativeButton)).intValue() + ((Number) endMarginOf.invoke(neutralButton)).intValue();

            if ((widthSum + marginSums) > maxWidth) {
                // adjustedWidth is the space left for negative and neutral: maxWidth minus the
                // positive button's widthOf, its startMarginOf and its layout end margin.
                int adjustedWidth = maxWidth;
                adjustedWidth -= ((Number) widthOf.invoke(positiveButton)).intValue() + ((Number) startMarginOf.invoke(positiveButton)).intValue();
                ViewGroup.LayoutParams layoutParams = (positiveButton != null) ? positiveButton.getLayoutParams() : null;
                ViewGroup.MarginLayoutParams marginParams = (layoutParams instanceof ViewGroup.MarginLayoutParams) ? (ViewGroup.MarginLayoutParams)layoutParams : null;
                adjustedWidth -= (marginParams != null) ? marginParams.getMarginEnd() : 0;

                // If the positive width is above 50 whole percent of maxWidth, it is capped at
                // half and adjustedWidth becomes that cap. With maxWidth 900 the unit is 9 and the
                // cap 450: a 500-pixel button gives 500/9 = 55, so it is capped and adjustedWidth
                // is 450, while a 455-pixel button gives 50 and is left alone.
                int maxPositiveWidth = maxWidth / 100 * 50;
                if (((Number) widthOf.invoke(positiveButton)).intValue() / (maxWidth / 100) > 50) {
                    if (positiveButton != null) positiveButton.setMaxWidth(maxPositiveWidth);
                    adjustedWidth = positiveButton != null ? positiveButton.getMaxWidth() : 0;
                }

                // When negative and neutral together are wider than adjustedWidth, the wider one
                // first gets adjustedWidth minus the other's width and its own startMarginOf and
                // endMarginOf. If that is 0 or less, or above half of adjustedWidth, both fall
                // back to half minus their own margins, and equal widths go straight to halves.
                // For example, adjustedWidth 450, negative 300, neutral 200 and negative margins
                // 16 + 16 give 450 - 200 - 32 = 218, within 225, so only negative is capped.
                if (adjustedWidth < ((Number) widthOf.invoke(negativeButton)).intValue() + ((Number) widthOf.invoke(neutralButton)).intValue()) {
                    int halfAdjustedWidth = adjustedWidth / 2;
                    int negativeHalf = halfAdjustedWidth - ((Number) startMarginOf.invoke(negativeButton)).intValue() - ((Number) endMarginOf.invoke(negativeButton)).intValue();
                    int neutralHalf = halfAdjustedWidth - ((Number) startMarginOf.invoke(neutralButton)).intValue() - ((Number) endMarginOf.invoke(neutralButton)).intValue();
                    if (((Number) widthOf.invoke(negativeButton)).intValue() > ((Number) widthOf.invoke(neutralButton)).intValue()) {
                        if (negativeButton != null) {
                            negativeButton.setMaxWidth(adjustedWidth - ((Number) widthOf.invoke(neutralButton)).intValue()
                                    - ((Number) startMarginOf.invoke(negativeButton)).intValue()
                                    - ((Number) endMarginOf.invoke(negativeButton)).intValue());
                        }
                        if ((negativeButton != null ? negativeButton.getMaxWidth() : 0) <= 0
                                || (negativeButton != null ? negativeButton.getMaxWidth() : 0) > halfAdjustedWidth) {
                            if (negativeButton != null) negativeButton.setMaxWidth(negativeHalf);
                            if (neutralButton != null) neutralButton.setMaxWidth(neutralHalf);
                        }
                    } else if (((Number) widthOf.invoke(neutralButton)).intValue() > ((Number) widthOf.invoke(negativeButton)).intValue()) {
                        if (neutralButton != null) {
                            // This branch subtracts the neutral button's layout end margin, read
                            // directly, in place of endMarginOf.
                            int neutralMax = adjustedWidth - ((Number) widthOf.invoke(negativeButton)).intValue()
                                    - ((Number) startMarginOf.invoke(neutralButton)).intValue();
                            ViewGroup.LayoutParams neutralParams = neutralButton.getLayoutParams();
                            neutralButton.setMaxWidth(neutralMax - (neutralParams instanceof ViewGroup.MarginLayoutParams
                                    ? ((ViewGroup.MarginLayoutParams) neutralParams).getMarginEnd() : 0));
                        }
                        if ((neutralButton != null ? neutralButton.getMaxWidth() : 0) <= 0
                                || (neutralButton != null ? neutralButton.getMaxWidth() : 0) > halfAdjustedWidth) {
                            if (negativeButton != null) negativeButton.setMaxWidth(negativeHalf);
                            if (neutralButton != null) neutralButton.setMaxWidth(neutralHalf);
                        }
                    } else {
                        if (negativeButton != null) negativeButton.setMaxWidth(negativeHalf);
                        if (neutralButton != null) neutralButton.setMaxWidth(neutralHalf);
                    }
                }

            }

            // All three lookups must have found a view, since a null here throws and the catch
            // returns false. The container is measured unconstrained before returning true, so
            // configureDialogButtons can check its measured size.
            if(positiveButton.getVisibility() == View.VISIBLE || negativeButton.getVisibility() == View.VISIBLE || neutralButton.getVisibility() == View.VISIBLE){
                if(positiveButton.getMeasuredWidth() > 0 || negativeButton.getMeasuredWidth() > 0 || neutralButton.getMeasuredWidth() > 0){
                    if (positiveButton.getMeasuredHeight() > 0 || negativeButton.getMeasuredHeight() > 0 || neutralButton.getMeasuredHeight() > 0) {
                        buttonsView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        return true;
                    }
                }
            }

        }
        catch (Throwable th){
            return false;
        }
        return false;
    }

    // Rethrows a checked exception without declaring it.
    public static TariffsPanel createTariffsPanel(TariffResultStates tariffsStateHolder, long tripId, String categoryCode, List<Integer> selectedTariffs, boolean tariffInfoEnabled, boolean showSubtariffs, boolean showKasproWallet){
        // Creates a TariffsPanel with the state holder set on the instance and the other values in
        // its arguments bundle; getClass() makes a null categoryCode fail with
        // NullPointerException.
        categoryCode.getClass();

        TariffsPanel panel = new TariffsPanel();
        panel.stateHolder = tariffsStateHolder;
        Bundle args = new Bundle();
        args.putLong("extraTripId", tripId);
        args.putSerializable("categoryCode", categoryCode);
        args.putBoolean("tariffInfoEnabled", tariffInfoEnabled);
        // Only an ArrayList is stored; any other List implementation is stored as null under
        // selectedTariffs.
        args.putIntegerArrayList("selectedTariffs", selectedTariffs instanceof ArrayList ? (ArrayList<Integer>) selectedTariffs : null);
        // showSubtariffs is stored under the extraShowTariffCategories key.
        args.putBoolean("extraShowTariffCategories", showSubtariffs);
        args.putBoolean("extraShowKasproWallet", showKasproWallet);
        panel.setArguments(args);
        return panel;

    }

    /**
     * The cast to the erased type parameter T is unchecked at run time, so any throwable, checked
     * or not, is thrown without a throws clause naming it. The RuntimeException return type lets a
     * caller write throw sneakyThrow(e) to satisfy flow analysis.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

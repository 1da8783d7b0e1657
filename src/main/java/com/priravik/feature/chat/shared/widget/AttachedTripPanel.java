/*
 * Shows a dismissible strip for a trip attached to a chat, with a title, a subtitle and a clear
 * button. The constructor inflates the layout into this view and checks that every required child
 * exists. setData with a short or route trip fills the texts and shows the panel at once. setData
 * with null slides the panel down out of view and reports false to the callback. Running
 * animations are cancelled when new data arrives and when the view leaves the window.
 */
package com.priravik.feature.chat.shared.widget;

import androidx.viewbinding.ViewBindings;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;
import com.pyaterochka.client.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import unnamed.AttachedTripData;
import unnamed.Failures;
import unnamed.Lists;
import unnamed.PanelRunnable;
import unnamed.RouteTripData;
import unnamed.ShortTripData;
import unnamed.UiUtils;
import unnamed.ViewBindingHolder;
import unnamed.UiUtils;
import unnamed.ViewUtils;
import unnamed.AppLog;

public final class AttachedTripPanel extends ConstraintLayout {
    public static final int $stable = 0;
    public final ViewBindingHolder binding;

    /**
     * mask follows the defaults convention of the shorter constructors: (context, attrs) passes 4,
     * which keeps attrs, and (context) passes 6, whose bit 2 forces attrs to null.
     */
    public AttachedTripPanel(Context context, AttributeSet attrs, int mask) {
        // Bit 2 of the defaults mask means no attribute set was passed
        super(context, (mask & 2) != 0 ? null : attrs, 0);
        // The layout is inflated without attaching and then added by hand, so its root becomes a
        // child of this panel.
        View inflate = LayoutInflater.from(context).inflate(R.layout.attached_trip_panel_layout, this, false);
        addView(inflate);
        // i always holds the ID being looked up, so when a lookup fails the error names the first
        // missing view.
        int i = R.id.clear_button;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(inflate, R.id.clear_button);
        if (imageButton != null) {
            i = R.id.divider;
            View findChildViewById = ViewBindings.findChildViewById(inflate, R.id.divider);
            if (findChildViewById != null) {
                ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                i = R.id.strip;
                // The strip image is only checked for presence; it is not kept in the binding.
                if ((ImageView) ViewBindings.findChildViewById(inflate, R.id.strip) != null) {
                    i = R.id.subtitle;
                    MaterialTextView materialTextView = (MaterialTextView) ViewBindings.findChildViewById(inflate, R.id.subtitle);
                    if (materialTextView != null) {
                        i = R.id.title;
                        MaterialTextView materialTextView2 = (MaterialTextView) ViewBindings.findChildViewById(inflate, R.id.title);
                        if (materialTextView2 != null) {
                            // The binding order is root, clear button, divider, subtitle, title;
                            // setData and setOnClearClickListener rely on this order through
                            // secondView, fourthView and fifthView.
                            this.binding = new ViewBindingHolder(constraintLayout, imageButton, findChildViewById, materialTextView, materialTextView2);
                            return;
                        }
                    }
                }
            }
        }
        Failures.throwNullPointer("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
        throw null;
    }

    public static void invokeShownCallback(Function1 function) {
        setData$lambda$0(function);
    }

    // Tells the callback that the panel is shown
    private static final void setData$lambda$0(Function1 function) {
        // A null callback is allowed; nothing is reported then.
        if (function != null) {
            function.invoke(Boolean.TRUE);
        }
    }

    /**
     * Non-null data shows the panel and null hides it; the callback, which may be null, hears
     * false as soon as hiding starts.
     */
    public final void setData(AttachedTripData data, Function1<? super Boolean, Unit> callback) {
        if (data != null) {
            boolean isShort = data instanceof ShortTripData;
            ViewBindingHolder holder = binding;
            if (isShort) {
                TextView title = (MaterialTextView) holder.fifthView;
                // Short trips get a one-line title in the secondary color.
                title.setMaxLines(1);
                ShortTripData shortData = (ShortTripData) data;
                title.setText(shortData.title);
                ((MaterialTextView) holder.fourthView).setText(shortData.subtitle);
                title.setTextColor(getContext().getColor(R.color.SecondaryColor));
            } else {
                // Any other trip type is reported and leaves the panel as it is.
                if (!(data instanceof RouteTripData)) {
                    AppLog.noWhenBranchMatched();
                    return;
                }
                TextView title = (MaterialTextView) holder.fifthView;
                // Route trips allow two title lines and build the subtitle from both route parts.
                title.setMaxLines(2);
                String[] parts = new String[2];
                RouteTripData routeData = (RouteTripData) data;
                title.setText(routeData.title);
                TextView subtitle = (MaterialTextView) holder.fourthView;
                parts[0] = routeData.firstPart;
                parts[1] = routeData.secondPart;
                Iterable iterable = Lists.of(parts);
                // Blank parts are left out of the joined subtitle
                ArrayList<String> list = new ArrayList<>();
                for (Object item : iterable) {
                    String part = (String) item;
                    if (!StringsKt.isBlank(part)) {
                        list.add(part);
                    }
                }
                // For example, parts "A" and "B" give "A / B", "A" and "  " give "A", and two
                // blank parts give an empty subtitle; a limit of -1 means no truncation.
                subtitle.setText(CollectionsKt.joinToString(list, " / ", "", "", -1, "...", null));
                Context context = getContext();
                title.setTextColor(UiUtils.resolveColor(R.attr.DarkPrimaryTextColor, context));
            }
            // Cancelling first stops a slide-out in progress, whose end action would otherwise run
            // after the panel is shown again; the translation is reset because a slide-out may
            // have moved the panel.
            animate().cancel();
            setVisibility(0);
            setTranslationY(0.0F);
            // The callback is posted rather than called, so it runs after the current message on
            // the UI thread.
            post(new PanelRunnable(callback, 3));
            return;
        }
        // An already hidden panel (GONE, 8) returns early, and its callback is not called.
        if (getVisibility() == 8) {
            return;
        }
        if (callback != null) {
            callback.invoke(Boolean.FALSE);
        }
        // Slides down by the panel's measured height over 300 ms; the end action receives this
        // panel.
        animate().translationY(getMeasuredHeight()).setDuration(300L).withEndAction(new PanelRunnable(this, 4)).start();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling also drops a pending end action, since withEndAction runs only when an
        // animation ends normally.
        animate().cancel();
    }

    public final void setOnClearClickListener(Function1<? super View, Unit> clickCallback) {
        // secondView is the clear button.
        ViewUtils.setOnClick((ImageButton) binding.secondView, clickCallback);
    }

    public AttachedTripPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    public AttachedTripPanel(Context context) {
        this(context, null, 6);
    }
}

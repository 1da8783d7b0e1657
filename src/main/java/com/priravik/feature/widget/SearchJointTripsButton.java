/*
 * Inflates a card-shaped button layout into this FrameLayout, checks that each required child view
 * exists, and keeps four of them in a UiCoordinator holder. The holder's first slot (the card)
 * receives the click listener and forwarded callOnClick calls. updateTripsCount switches the end
 * area between three states: a numeric badge in the second slot, the icon in the third, or the
 * loader in the fourth. tripsCount keeps the last count passed in and is only read back through
 * getTripsCount.
 */
package com.priravik.feature.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pyaterochka.client.R;

import unnamed.BadgeTextProvider;
import unnamed.BadgeUtils;
import unnamed.ClickListenerWrapper;
import unnamed.Errors;
import unnamed.UiCoordinator;
import unnamed.UiUtils;
import unnamed.ViewUtils;

public final class SearchJointTripsButton extends FrameLayout {
    public static final int DEFAULT_FLAGS;
    public final UiCoordinator viewHolder;
    public int tripsCount;

    static {
        DEFAULT_FLAGS = 0;
    }

    // Set bits of defaultsMask mark arguments left at their defaults
    public SearchJointTripsButton(Context context, AttributeSet attributeSet, int defaultsMask) {
        // Only bit 2 of the mask is tested. The two-argument constructor passes 4, which keeps
        // attributeSet; the one-argument constructor passes 6, which has bit 2 set and drops it to
        // null. The default style attribute is always 0.
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, 0);
        // Inflated with attachToRoot false and then added explicitly, so the inflated root becomes
        // a child of this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_search_joint_trips_button, this, false);
        addView(view);
        // Binds the inflated layout, failing on the first required view that is missing
        int missingId = R.id.clPointButtonContent;
        // missingId is advanced before each lookup, so when a lookup returns null it already names
        // the view that failed for the error message. Content, end layout, group icon and text are
        // only checked for presence and not kept.
        if ((ConstraintLayout) UiUtils.findChildViewById(view, R.id.clPointButtonContent) != null) {
            // The inflated root itself is the card, so it is cast without a lookup.
            CardView cardView = (CardView) view;
            missingId = R.id.flEndBadgeContainer;
            FrameLayout flEndBadgeContainer = (FrameLayout) UiUtils.findChildViewById(view, R.id.flEndBadgeContainer);
            if (flEndBadgeContainer != null) {
                missingId = R.id.flEndLayout;
                if ((FrameLayout) UiUtils.findChildViewById(view, R.id.flEndLayout) != null) {
                    missingId = R.id.ivEndIcon;
                    AppCompatImageView ivEndIcon = (AppCompatImageView) UiUtils.findChildViewById(view, R.id.ivEndIcon);
                    if (ivEndIcon != null) {
                        missingId = R.id.ivGroupIcon;
                        if ((AppCompatImageView) UiUtils.findChildViewById(view, R.id.ivGroupIcon) != null) {
                            missingId = R.id.pbEndLoader;
                            CustomProgressBar pbEndLoader = (CustomProgressBar) UiUtils.findChildViewById(view, R.id.pbEndLoader);
                            if (pbEndLoader != null) {
                                missingId = R.id.tvText;
                                if ((TextView) UiUtils.findChildViewById(view, R.id.tvText) != null) {
                                    // Slot order matters: setButtonClickListener and callOnClick
                                    // read first as CardView, and updateTripsCount reads second as
                                    // the badge container, third as the end icon and fourth as the
                                    // progress bar.
                                    UiCoordinator holder = new UiCoordinator();
                                    holder.first = cardView;
                                    holder.second = flEndBadgeContainer;
                                    holder.third = ivEndIcon;
                                    holder.fourth = pbEndLoader;
                                    this.viewHolder = holder;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. If throwNpe returns, the following throw null
        // still raises a NullPointerException, so construction cannot finish without viewHolder.
        Errors.throwNpe("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        throw null;
    }

    public SearchJointTripsButton(Context context) {
        this(context, null, 6);
    }

    public final int getTripsCount() {
        return this.tripsCount;
    }

    /**
     * The listener goes on the card, not on this FrameLayout, so clicks on the card run it;
     * callOnClick below forwards to the same card.
     */
    public final void setButtonClickListener(View.OnClickListener onClickListener) {
        ((CardView) this.viewHolder.first).setOnClickListener(new ClickListenerWrapper(onClickListener, 7));
    }

    /**
     * A count of 2 or more is shown as text on the badge, and the icon and loader are hidden
     * whatever z is. With 1, 0 or a negative count the badge is hidden and z picks the loader
     * (true) or the end icon (false). Example: (3, true) shows badge "3"; (1, true) shows only the
     * loader.
     */
    public final void updateTripsCount(int i, boolean z) {
        this.tripsCount = i;
        if (i > 1) {
            BadgeUtils.showBadge((FrameLayout) this.viewHolder.second, R.drawable.badge_active_bg, String.valueOf(i), new BadgeTextProvider(6));
            ViewUtils.setVisible((AppCompatImageView) this.viewHolder.third, Boolean.FALSE, 6);
            ViewUtils.setVisible((FrameLayout) this.viewHolder.second, Boolean.TRUE, 6);
            ViewUtils.setVisible((CustomProgressBar) this.viewHolder.fourth, Boolean.FALSE, 6);
            return;
        }
        ViewUtils.setVisible((AppCompatImageView) this.viewHolder.third, !z, 6);
        ViewUtils.setVisible((FrameLayout) this.viewHolder.second, Boolean.FALSE, 6);
        ViewUtils.setVisible((CustomProgressBar) this.viewHolder.fourth, z, 6);
    }

    public SearchJointTripsButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 4);
    }

    /**
     * Forwards to the card so a programmatic click runs the listener set by
     * setButtonClickListener, and returns whether the card had a listener to call.
     */
    @Override
    public final boolean callOnClick() {
        return ((CardView) this.viewHolder.first).callOnClick();
    }
}

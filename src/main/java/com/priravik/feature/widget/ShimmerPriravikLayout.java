/*
 * A ShimmerFrameLayout subclass with no drawing of its own, whose addPlaceholders inflates a
 * chosen placeholder layout a given number of times into a ViewGroup the caller supplies.
 * showPlaceholders only forwards to addPlaceholders with the same arguments. The constructors
 * differ only in whether the attribute set reaches the superclass.
 */
package com.priravik.feature.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pyaterochka.client.R;

/**
 * Layout that shimmers all the child views it holds.
 */
public final class ShimmerPriravikLayout extends ShimmerFrameLayout {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    // Set bits of defaultsMask mark arguments left at their defaults
    public ShimmerPriravikLayout(Context context, AttributeSet attrs, int defaultsMask) {
        // A mask with bit 2 set (6, from the one-argument constructor) discards attrs; 4, from the
        // two-argument constructor, keeps them.
        super(context, (defaultsMask & 2) != 0 ? null : attrs, 0);
    }

    public ShimmerPriravikLayout(Context context) {
        this(context, null, 6);
    }

    public ShimmerPriravikLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    /** The style the inbox reads before adding its placeholders: none beyond the layout's own. */
    public static final int DEFAULT_STYLE_RES = 0;

    /** The name the order service screen and the trip editor call addPlaceholders by. */
    public final void showPlaceholders(int contentType, int i, ViewGroup viewGroup) {
        addPlaceholders(contentType, i, viewGroup);
    }

    /**
     * contentType selects one of nine layouts: 0 favorite, 1 feedback, 2 city, 3 tariff category,
     * 4 trip, 5 card view, 6 joint trip, 7 quick address, 8 search address item. i is the number
     * of copies, so zero or a negative count adds nothing. View.inflate with a non-null parent
     * attaches each copy to viewGroup, so calls append rather than replace: (4, 3) followed by (4,
     * 2) leaves five trip placeholders.
     */
    public final void addPlaceholders(int contentType, int i, ViewGroup viewGroup) {
        switch (contentType) {
            case 0:
                for (int i2 = 0; i2 < i; i2++) {
                    // Inflation uses this layout's context, not the context of viewGroup.
                    View.inflate(getContext(), R.layout.favorite_placeholder, viewGroup);
                }
                return;
            case 1:
                for (int i3 = 0; i3 < i; i3++) {
                    View.inflate(getContext(), R.layout.feedback_placeholder, viewGroup);
                }
                return;
            case 2:
                for (int i4 = 0; i4 < i; i4++) {
                    View.inflate(getContext(), R.layout.city_placeholder, viewGroup);
                }
                return;
            case 3:
                for (int i5 = 0; i5 < i; i5++) {
                    View.inflate(getContext(), R.layout.tariff_category_placeholder, viewGroup);
                }
                return;
            case 4:
                for (int i6 = 0; i6 < i; i6++) {
                    View.inflate(getContext(), R.layout.trip_placeholder, viewGroup);
                }
                return;
            case 5:
                for (int i7 = 0; i7 < i; i7++) {
                    View.inflate(getContext(), R.layout.cardview_placeholder, viewGroup);
                }
                return;
            case 6:
                for (int i8 = 0; i8 < i; i8++) {
                    View.inflate(getContext(), R.layout.joint_trip_placeholder, viewGroup);
                }
                return;
            case 7:
                for (int i9 = 0; i9 < i; i9++) {
                    View.inflate(getContext(), R.layout.quick_address_placeholder, viewGroup);
                }
                return;
            case 8:
                for (int i10 = 0; i10 < i; i10++) {
                    View.inflate(getContext(), R.layout.search_address_item_placeholder, viewGroup);
                }
                return;
            // Codes outside 0 to 8 are ignored silently rather than rejected.
            default:
                return;
        }
    }
}

/*
 * Wraps an inflated button layout in a FrameLayout and gives setters for its start and end icons,
 * label, colors and a numeric badge. The constructor binds four required child views, fails with
 * the missing view's resource name if any is absent, and then passes the XML attributes through
 * the same public setters a caller would use. Color setters treat 0 as unset and leave the current
 * color alone, while icon and text setters hide their view on null. Clicks are forwarded to the
 * inflated root, not to this frame.
 */
package com.priravik.feature.widget;

import androidx.viewbinding.ViewBindings;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pyaterochka.client.R;

import java.util.WeakHashMap;

import kotlin.text.StringsKt;

import unnamed.BadgeTextProvider;
import unnamed.BadgeUtils;
import unnamed.ErrorHelper;
import unnamed.HideRunnable;
import unnamed.OrderActionButtonBinding;
import unnamed.TextFormatter;
import unnamed.UiUtils;

public final class OrderActionButtonView extends FrameLayout {

    public final OrderActionButtonBinding binding;

    /**
     * Mask 6 has the 2 bit set, so the three-argument constructor drops attrs, which are null here
     * anyway.
     */
    public OrderActionButtonView(Context context) {
        this(context, null, 6);
    }

    /**
     * Mask 4 leaves the 2 bit clear (4 & 2 == 0), so attrs reach both super and the
     * attribute-reading block.
     */
    public OrderActionButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    public OrderActionButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Bit 2 of the last argument means that no attributes were passed
        super(context, (defStyleAttr & 2) != 0 ? null : attrs, 0);
        // With this as parent but attachToRoot false, the root gets FrameLayout layout params from
        // the XML, and addView then makes it this frame's child.
        View root = LayoutInflater.from(context).inflate(R.layout.view_order_action_button, this, false);
        addView(root);
        ConstraintLayout rootLayout = (ConstraintLayout) root;
        // missingId is moved ahead before each lookup, so when a lookup returns null it already
        // names that view. For example, if ivStartIcon is absent the chain stops with missingId =
        // R.id.ivStartIcon.
        int missingId = R.id.flBadgeContainer;
        FrameLayout badgeContainer = (FrameLayout) ViewBindings.findChildViewById(root, R.id.flBadgeContainer);
        if (badgeContainer != null) {
            missingId = R.id.ivEndIcon;
            AppCompatImageView endIcon = (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.ivEndIcon);
            if (endIcon != null) {
                missingId = R.id.ivStartIcon;
                AppCompatImageView startIcon = (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.ivStartIcon);
                if (startIcon != null) {
                    missingId = R.id.tvText;
                    TextView text = (TextView) ViewBindings.findChildViewById(root, R.id.tvText);
                    if (text != null) {
                        // The inflated ConstraintLayout is passed twice, once as root and once as
                        // the binding's layout. Later code styles it and routes clicks through
                        // binding.root.
                        binding = new OrderActionButtonBinding(rootLayout, rootLayout, badgeContainer, endIcon, startIcon, text);
                        // The conditional in the super call does not change this local, so the
                        // mask is tested again before attributes are read. Mask 6 gives null here.
                        if ((defStyleAttr & 2) != 0) attrs = null;
                        if (attrs != null) {
                            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OrderActionButtonView, 0, 0);
                            // Indexes follow R.styleable.OrderActionButtonView. An absent color
                            // reads as 0, which equals DEFAULT_VALUE and leaves the current tint
                            // alone. An absent icon reads as null and hides that icon.
                            setBackgroundTint(ta.getColor(0, 0));
                            setStartIcon(UiUtils.getDrawable(context, ta, 6));
                            setStartIconTint(ta.getColor(7, 0));
                            setEndIcon(UiUtils.getDrawable(context, ta, 4));
                            setEndIconTint(ta.getColor(5, 0));
                            setText(ta.getString(2));
                            setTextColor(ta.getColor(3, 0));
                            // An absent count reads as 0, which hides the badge.
                            setCount(ta.getInteger(1, 0));
                            ta.recycle();
                        }
                        return;
                    }
                }
            }
        }
        // Reached when any of the four lookups fails, and getResourceName turns missingId into a
        // readable name for the message.
        ErrorHelper.throwError("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        // Whatever throwError does, this throw ends the constructor abruptly, so no instance is
        // left without binding.
        throw null;
    }

    /**
     * Unlike the Drawable overloads, this always makes the icon visible and has no empty or zero
     * case.
     */
    public final void setStartIconResource(int iconRes) {
        OrderActionButtonBinding orderActionButtonBinding = binding;
        orderActionButtonBinding.startIcon.setImageResource(iconRes);
        orderActionButtonBinding.startIcon.setVisibility(0);
    }

    /**
     * null hides the icon with GONE so it takes no space, and otherwise the drawable is set and
     * the icon shown. setEndIcon and the Bitmap overload follow the same rule.
     */
    public final void setStartIcon(Drawable iconDrawable) {
        OrderActionButtonBinding orderActionButtonBinding = binding;
        if (iconDrawable == null) {
            orderActionButtonBinding.startIcon.setVisibility(View.GONE);
        } else {
            orderActionButtonBinding.startIcon.setImageDrawable(iconDrawable);
            orderActionButtonBinding.startIcon.setVisibility(0);
        }
    }

    public final void setEndIcon(Drawable iconDrawable) {
        OrderActionButtonBinding orderActionButtonBinding = binding;
        if (iconDrawable == null) {
            orderActionButtonBinding.endIcon.setVisibility(View.GONE);
        } else {
            orderActionButtonBinding.endIcon.setImageDrawable(iconDrawable);
            orderActionButtonBinding.endIcon.setVisibility(0);
        }
    }

    public final void setStartIcon(Bitmap iconBitmap) {
        OrderActionButtonBinding orderActionButtonBinding = binding;
        if (iconBitmap == null) {
            orderActionButtonBinding.startIcon.setVisibility(View.GONE);
        } else {
            orderActionButtonBinding.startIcon.setImageBitmap(iconBitmap);
            orderActionButtonBinding.startIcon.setVisibility(0);
        }
    }

    /**
     * null, empty or whitespace-only text such as "  " hides the label. The previous text stays in
     * the TextView while it is hidden.
     */
    public final void setText(CharSequence charSequence) {
        OrderActionButtonBinding orderActionButtonBinding = binding;
        if (charSequence == null || StringsKt.isBlank(charSequence)) {
            orderActionButtonBinding.text.setVisibility(View.GONE);
        } else {
            orderActionButtonBinding.text.setText(charSequence);
            orderActionButtonBinding.text.setVisibility(0);
        }
    }

    public final void setTextColor(int color) {
        if (color != DEFAULT_VALUE) binding.text.setTextColor(color);
    }

    /**
     * Zero or negative counts clear the badge and collapse its container. Positive counts become
     * their decimal string, so 12 becomes "12".
     */
    public final void setCount(int count) {
        if (count <= 0) {
            OrderActionButtonBinding orderActionButtonBinding = binding;
            BadgeUtils.hideBadge(orderActionButtonBinding.badgeContainer);
            orderActionButtonBinding.badgeContainer.setVisibility(View.GONE);
        } else {
            showBadge(String.valueOf(count));
        }
    }

    /**
     * The container is made visible after BadgeUtils renders the text. The HideRunnable is posted
     * to the container, so it runs later on the UI thread and not inside this call.
     */
    public final void showBadge(String text) {
        OrderActionButtonBinding orderActionButtonBinding = binding;
        BadgeUtils.showBadge(orderActionButtonBinding.badgeContainer, R.drawable.badge_active_bg, text, new BadgeTextProvider(24));
        orderActionButtonBinding.badgeContainer.setVisibility(View.VISIBLE);
        orderActionButtonBinding.badgeContainer.post(new HideRunnable(this, 8));
    }

    public final void setStartIconTint(int color) {
        if (color != DEFAULT_VALUE) binding.startIcon.setColorFilter(color);
    }

    public final void setEndIconTint(int color) {
        if (color != DEFAULT_VALUE) binding.endIcon.setColorFilter(color);
    }

    /**
     * Tints the inflated root's background, not this frame's, and 0 is ignored as for the other
     * colors.
     */
    public final void setBackgroundTint(int color) {
        if (color != DEFAULT_VALUE) {
            binding.root.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    /**
     * Clicks live on the inflated root, which is this frame's only child, so both calling and
     * listening go through it. A listener passed here is never set on the frame itself.
     */
    @Override
    public boolean callOnClick() {
        return binding.root.callOnClick();
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        binding.root.setOnClickListener(listener);
    }

    /**
     * 0 is also fully transparent black, so these color setters treat transparent as "leave
     * unchanged" and never apply it.
     */
    public static final int DEFAULT_VALUE = 0x00;
}

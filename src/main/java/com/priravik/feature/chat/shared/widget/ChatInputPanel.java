/*
 * Chat message input made of a text field, a send button, a loading spinner that replaces the send
 * button while sending, and an optional start icon. The constructor inflates the layout and checks
 * each required child. It then starts in the not-loading state and applies the start icon and its
 * tint from XML attributes. Callers attach listeners for send clicks, text changes and start icon
 * clicks. They switch the sending state with setSending or applyInputSettings, which also disable
 * the start icon while busy.
 */
package com.priravik.feature.chat.shared.widget;

import androidx.viewbinding.ViewBindings;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pyaterochka.client.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import unnamed.ClickAdapter;
import unnamed.Failures;
import unnamed.CallbackFunctionAdapter;
import unnamed.InputPanelBinding;
import unnamed.MultiTextWatcher;
import unnamed.UiUtils;
import unnamed.ViewUtils;

public final class ChatInputPanel extends ConstraintLayout {
    public static final int $stable = 0;
    public final InputPanelBinding binding;

    /**
     * mask works as in the trip panel: 4 keeps attrs, while 6, with bit 2 set, drops them.
     */
    public ChatInputPanel(Context context, AttributeSet set, int mask) {
        // Bit 2 of the defaults mask means no attribute set was passed
        super(context, (mask & 2) != 0 ? null : set, 0);
        // Kept in a local so that attributes are read below only when XML attributes were actually
        // given.
        AttributeSet attrs = (mask & 2) != 0 ? null : set;
        View inflate = LayoutInflater.from(context).inflate(R.layout.chat_input_panel_layout, this, false);
        addView(inflate);
        // i tracks the lookup in progress, so a failure names the first missing view.
        int i = R.id.button_send;
        FloatingActionButton floatingActionButton = (FloatingActionButton) ViewBindings.findChildViewById(inflate, R.id.button_send);
        if (floatingActionButton != null) {
            i = R.id.divider;
            View findChildViewById = ViewBindings.findChildViewById(inflate, R.id.divider);
            if (findChildViewById != null) {
                i = R.id.enter_message;
                TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(inflate, R.id.enter_message);
                if (textInputEditText != null) {
                    i = R.id.send_message_layout;
                    // The text input layout is only checked for presence and is not kept in the
                    // binding.
                    if ((TextInputLayout) ViewBindings.findChildViewById(inflate, R.id.send_message_layout) != null) {
                        i = R.id.sending_message_loading;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.sending_message_loading);
                        if (imageView != null) {
                            i = R.id.start_icon;
                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, R.id.start_icon);
                            if (imageView2 != null) {
                                this.binding = new InputPanelBinding((ConstraintLayout) inflate, floatingActionButton, findChildViewById, textInputEditText, imageView, imageView2);
                                // Starts with the send button shown and the spinner GONE and not
                                // rotating.
                                setLoadingVisible(false);
                                if (attrs != null) {
                                    // Styleable index 0 is the start icon drawable and index 1 is
                                    // its tint color, which defaults to 0 and is then ignored by
                                    // setStartIconTint; the typed array is recycled once both
                                    // values are read.
                                    TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ChatInputPanel, 0, 0);
                                    setStartIcon(UiUtils.getDrawable(context, typedArrayObtainStyledAttributes, 0));
                                    setStartIconTint(typedArrayObtainStyledAttributes.getColor(1, 0));
                                    typedArrayObtainStyledAttributes.recycle();
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
        Failures.throwNullPointer("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
        throw null;
    }

    public final void setLoadingVisible(boolean visible) {
        InputPanelBinding panelBinding = binding;
        FloatingActionButton buttonSend = (FloatingActionButton) panelBinding.sendButton;
        View sendingMessageLoading = (ImageView) panelBinding.loadingIcon;
        // While loading, the send button becomes INVISIBLE (4), keeping its layout space, and the
        // spinner becomes VISIBLE (0); otherwise the send button shows again and the spinner is
        // GONE (8).
        buttonSend.setVisibility(visible ? 4 : 0);
        sendingMessageLoading.setVisibility(visible ? 0 : 8);
        if (visible) {
            // Rotates from 0 to 360 degrees around the view's center (type 1 is relative to self,
            // with a pivot of 0.5 on both axes), one turn per 500 ms, repeating forever (-1) at
            // linear speed so there is no pause between turns.
            RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
            rotateAnimation.setDuration(500L);
            rotateAnimation.setRepeatCount(-1);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            sendingMessageLoading.startAnimation(rotateAnimation);
            return;
        }
        // Stops the endless rotation started in the loading branch.
        sendingMessageLoading.clearAnimation();
    }

    public final void setOnSendClickListener(Function1<? super String, Unit> onSend) {
        ViewUtils.setOnClick((FloatingActionButton) binding.sendButton, new ClickAdapter(7, this, onSend));
    }

    /**
     * addTextChangedListener adds rather than replaces, so each call registers one more watcher
     * and earlier watchers keep firing.
     */
    public final void setOnTextChangeListener(Function1<? super String, Unit> callback) {
        ((TextInputEditText) binding.messageInput).addTextChangedListener(new MultiTextWatcher(callback, 2));
    }

    public final void setSendButtonEnabled(boolean enabled) {
        InputPanelBinding panelBinding = binding;
        ((FloatingActionButton) panelBinding.sendButton).setEnabled(enabled);
        ((FloatingActionButton) panelBinding.sendButton).setAlpha(enabled ? 1.0F : 0.5F);
    }

    /**
     * Besides toggling the spinner, this disables the start icon while sending so it cannot be
     * clicked then.
     */
    public final void setSending(boolean loading) {
        setLoadingVisible(loading);
        ((ImageView) binding.startIcon).setEnabled(!loading);
    }

    public final void setStartIcon(Drawable icon) {
        InputPanelBinding panelBinding = binding;
        // A null icon hides the view with GONE; a non-null icon is set and made visible again.
        if (icon == null) {
            ((ImageView) panelBinding.startIcon).setVisibility(8);
            return;
        }
        ((ImageView) panelBinding.startIcon).setImageDrawable(icon);
        ((ImageView) panelBinding.startIcon).setVisibility(0);
    }

    public final void setStartIconOnClickListener(Function0<Unit> startIconClick) {
        ViewUtils.setOnClick((ImageView) binding.startIcon, new CallbackFunctionAdapter(0, startIconClick));
    }

    // A color of 0 leaves the icon untinted
    public final void setStartIconTint(int color) {
        // A nonzero color sets a color filter that stays until another nonzero color replaces it;
        // a later 0 does not clear it.
        if (color != 0) {
            ((ImageView) binding.startIcon).setColorFilter(color);
        }
    }

    /**
     * Passes 4, which keeps attrs so the start icon and tint can be read.
     */
    public ChatInputPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    /**
     * Passes 6, which drops attrs, so no start icon or tint is read.
     */
    public ChatInputPanel(Context context) {
        this(context, null, 6);
    }

    // the ticket chat's panel settings (ChatTicketEffectsCollector).
    public final void applyInputSettings(unnamed.ChatInputSettings settings) {
        // Either sending or loading shows the spinner and disables the start icon; the input
        // returns to idle only when both are false.
        setSending(settings.isSending() || settings.isLoading());
    }
}

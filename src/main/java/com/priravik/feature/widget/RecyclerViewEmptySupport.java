/*
 * Lets a RecyclerView trade places with a caller-supplied empty view according to the adapter's
 * item count. updateEmptyState shows the empty view and makes the list INVISIBLE when the count is
 * 0, optionally with a fade-and-rise entrance, and does the reverse otherwise. It does nothing
 * until both an adapter and an empty view are set. setAdapter moves emptyObserver from the old
 * adapter to the new one and fires its onChanged once. registeredObserver remembers which observer
 * is on the adapter, so swapping emptyObserver later still lets the old one be removed.
 */
package com.priravik.feature.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import android.view.animation.DecelerateInterpolator;
import unnamed.EmptyStateObserver;
import kotlin.Result;
import unnamed.UiUtils;
import unnamed.ViewUtils;

public class RecyclerViewEmptySupport extends RecyclerView {
    public View emptyView;
    public boolean customEmptyViewAnimate;
    public RecyclerView.AdapterDataObserver emptyObserver;
    /** Whether the empty view is detached while the list has items; CountriesCitiesFragment keeps it (false). */
    public boolean isRemoveEmptyView;
    private RecyclerView.AdapterDataObserver registeredObserver;

    public RecyclerViewEmptySupport(Context context) {
        // Mask 6 has the 2 bit set, so attrs become null, while mask 4 keeps them.
        this(context, (AttributeSet) null, 6, 0);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        this(context, attrs, 4, 0);
    }

    /**
     * defStyleAttr is not forwarded, and super always gets 0. The observer is created here, so
     * emptyObserver is set before any adapter arrives.
     */
    public RecyclerViewEmptySupport(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        this.emptyObserver = new EmptyStateObserver(this, 3);
    }

    // Bit 2 of the mask means that no attributes were passed
    public RecyclerViewEmptySupport(Context context, AttributeSet attrs, int mask, int marker) {
        this(context, (mask & 2) != 0 ? null : attrs, 0);
    }

    public final RecyclerView.AdapterDataObserver getEmptyObserver() {
        return this.emptyObserver;
    }

    public final void setEmptyObserver(RecyclerView.AdapterDataObserver observer) {
        this.emptyObserver = observer;
    }

    public final View getCustomEmptyView() {
        return this.emptyView;
    }

    public final void setCustomEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public final boolean getCustomEmptyViewAnimate() {
        return this.customEmptyViewAnimate;
    }

    public final void setCustomEmptyViewAnimate(boolean value) {
        this.customEmptyViewAnimate = value;
    }

    /**
     * With no adapter or no empty view, neither view's visibility changes.
     */
    public void updateEmptyState() {
        RecyclerView.Adapter adapter = this.getAdapter();
        if (adapter != null && this.emptyView != null) {
            if (adapter.getItemCount() == 0) {
                if (this.customEmptyViewAnimate) {
                    View emptyView = this.emptyView;
                    Boolean isVisible;
                    if (emptyView != null) {
                        isVisible = emptyView.getVisibility() == 0;
                    } else {
                        isVisible = null;
                    }
                    // Animate the empty view in only when it is not shown yet
                    if (isVisible != null ? !isVisible.booleanValue() : true) {
                        // A running entrance is cancelled before the start values are reset, so a
                        // half-finished animation cannot overwrite them.
                        View cancelTarget = this.emptyView;
                        if (cancelTarget != null) {
                            ViewPropertyAnimator animator = cancelTarget.animate();
                            if (animator != null) {
                                animator.cancel();
                            }
                        }
                        View resetTarget = this.emptyView;
                        if (resetTarget != null) {
                            // The start state is transparent, 80% size and 32dp below its place.
                            // The animation below brings it to alpha 1, scale 1 and offset 0 over
                            // 200 ms, decelerating with factor 2.
                            resetTarget.setAlpha(0.0F);
                            resetTarget.setScaleX(0.8F);
                            resetTarget.setScaleY(0.8F);
                            Context context = resetTarget.getContext();
                            resetTarget.setTranslationY(UiUtils.dpToPxInt(32, context));
                        }
                        View showTarget = this.emptyView;
                        if (showTarget != null) {
                            showTarget.setVisibility(0);
                        }
                        View animateTarget = this.emptyView;
                        if (animateTarget != null) {
                            ViewPropertyAnimator animator = animateTarget.animate();
                            if (animator != null) {
                                ViewPropertyAnimator alphaAnimator = animator.alpha(1.0F);
                                if (alphaAnimator != null) {
                                    ViewPropertyAnimator scaleXAnimator = alphaAnimator.scaleX(1.0F);
                                    if (scaleXAnimator != null) {
                                        ViewPropertyAnimator scaleYAnimator = scaleXAnimator.scaleY(1.0F);
                                        if (scaleYAnimator != null) {
                                            ViewPropertyAnimator translationAnimator = scaleYAnimator.translationY(0.0F);
                                            if (translationAnimator != null) {
                                                ViewPropertyAnimator timedAnimator = translationAnimator.setDuration(200L);
                                                if (timedAnimator != null) {
                                                    ViewPropertyAnimator interpolatedAnimator = timedAnimator.setInterpolator(new DecelerateInterpolator(2));
                                                    if (interpolatedAnimator != null) {
                                                        interpolatedAnimator.start();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // INVISIBLE (4) rather than GONE keeps the list's space in the layout.
                        this.setVisibility(4);
                        return;
                    }
                }
                // Reached without animation, or when the empty view is already VISIBLE. The view
                // is simply shown, so repeated empty updates never restart the entrance.
                View emptyView = this.emptyView;
                if (emptyView != null) {
                    emptyView.setVisibility(0);
                }
                this.setVisibility(4);
                return;
            }
            // With one or more items, the empty view is hidden and the list is shown again.
            ViewUtils.hide(this.emptyView);
            this.setVisibility(0);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The previous observer is removed first so the old adapter stops notifying it. An
        // IllegalStateException, which the adapter's observable throws for an observer it does not
        // hold, is ignored.
        RecyclerView.Adapter oldAdapter = this.getAdapter();
        if (oldAdapter != null && this.registeredObserver != null) {
            try {
                oldAdapter.unregisterAdapterDataObserver(this.registeredObserver);
            } catch (IllegalStateException ignored) {
            }
            this.registeredObserver = null;
        }
        super.setAdapter(adapter);
        // Registering an observer the adapter already holds throws IllegalStateException. That and
        // any other throwable is ignored, and registeredObserver is only set after a successful
        // register.
        try {
            Result.Companion companion = Result.Companion;
            if (adapter != null) {
                RecyclerView.AdapterDataObserver observer = this.emptyObserver;
                adapter.registerAdapterDataObserver(observer);
                this.registeredObserver = observer;
            }
        } catch (Throwable error) {
            Result.Companion companion = Result.Companion;
        }

        // Called directly, even for a null adapter, so the observer reacts to every adapter change
        // without waiting for the adapter's first notification.
        this.emptyObserver.onChanged();
    }
}

/*
 * Adds a shimmer loading view on top of RecyclerViewEmptySupport. While forceShow is set, the
 * loading view is shown and both the list and the empty view are hidden; otherwise it is hidden
 * and the parent's empty-view logic runs.
 */
package com.priravik.feature.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import unnamed.ViewUtils;

public final class RecyclerViewLoadingSupport extends RecyclerViewEmptySupport {
    public boolean forceShow;
    public ShimmerPriravikLayout loadingView;
    public final boolean loadingEnabled;

    public RecyclerViewLoadingSupport(Context context) {
        // Masks 6 and 4 choose null or the given attrs, as in the parent's constructors.
        this(context, (AttributeSet) null, 6);
    }

    public RecyclerViewLoadingSupport(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    public RecyclerViewLoadingSupport(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, (defStyleAttr & 2) != 0 ? null : attrs, 0);
        // loadingEnabled is final and always true, so the test in updateEmptyState depends only on
        // forceShow.
        this.loadingEnabled = true;
    }

    /**
     * Only stores the flag, and the views change on the next updateEmptyState, which setLoading
     * calls.
     */
    public final void setForceShow(boolean value) {
        this.forceShow = value;
    }

    public final void setLoadingView(ShimmerPriravikLayout loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public final void updateEmptyState() {
        RecyclerView.Adapter adapter = this.getAdapter();
        // Without a loading view nothing is updated, not even the parent's empty view, so
        // setLoadingView must come first.
        if (adapter != null && this.loadingView != null) {
            int count = adapter.getItemCount();
            // forceShow keeps the loading view up, with or without items, and hides both the list
            // and the empty view.
            if (count == 0 && this.loadingEnabled && this.forceShow || count != 0 && this.forceShow) {
                ViewUtils.show(this.loadingView);
                ViewUtils.hide(this.getCustomEmptyView());
                this.setVisibility(4);
                return;
            }

            // The list is made visible before super runs, which then hides it again for an empty
            // adapter when an empty view is set.
            ViewUtils.hide(this.loadingView);
            this.setVisibility(0);
            super.updateEmptyState();
        }
    }

    /** The list's loading state as FeedBackActivity sets it: forceShow, then the views redraw. */
    public final void setLoading(boolean loading) {
        setForceShow(loading);
        updateEmptyState();
    }
}

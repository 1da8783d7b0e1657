/*
 * Holds the feedback screen's already inflated views in public final fields, each set once by the
 * constructor from the argument in the same position. getRoot hands back the root frame, so
 * anything working through the ViewBinding interface can attach the whole layout with it.
 */
package unnamed;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priravik.feature.widget.RecyclerViewLoadingSupport;

/**
 * View binding of layout/activity_feed_back (FeedBackActivity builds it field by field): the tickets list with its
 * shimmer, empty and unauthorized states, and the new-ticket button.
 */
public final class FeedBackBinding implements ViewBinding {
    public final FrameLayout root;
    public final FloatingActionButton addTicket;
    public final AppBarBinding appbar;
    public final EmptyLayoutBinding emptyLayout;
    public final FrameLayout feedbackTickets;
    public final SharedHelper shimmerEmpty;
    public final RecyclerViewLoadingSupport ticketsList;
    public final ViewBinding unauthorized;

    public FeedBackBinding(FrameLayout root, FloatingActionButton addTicket, AppBarBinding appbar, EmptyLayoutBinding emptyLayout,
            FrameLayout feedbackTickets, SharedHelper shimmerEmpty, RecyclerViewLoadingSupport ticketsList, ViewBinding unauthorized) {
        this.root = root;
        this.addTicket = addTicket;
        this.appbar = appbar;
        this.emptyLayout = emptyLayout;
        this.feedbackTickets = feedbackTickets;
        this.shimmerEmpty = shimmerEmpty;
        this.ticketsList = ticketsList;
        this.unauthorized = unauthorized;
    }

    /**
     * Returns the stored root field, so every call gives the same FrameLayout; the return type
     * narrows ViewBinding's View to FrameLayout.
     */
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}

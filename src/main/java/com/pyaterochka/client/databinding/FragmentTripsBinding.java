/*
 * Binds the trips list screen. inflate creates the layout under an optional parent and hands it to
 * bind, which requires the empty state, shimmer placeholder, list, pull-to-refresh layout and
 * unauthorized block by id. Three of them are included layouts wrapped in their own bindings,
 * while the list and refresh layout are cast directly. The root must be a FrameLayout.
 */
package com.pyaterochka.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.priravik.feature.widget.RecyclerViewEmptySupport;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.pyaterochka.client.R;
import unnamed.EmptyLayoutBinding;
import unnamed.ShimmerBinding;
import unnamed.UnauthorizedBinding;

/** View binding of layout/fragment_trips. */
public final class FragmentTripsBinding implements ViewBinding {
    public final FrameLayout root;
    public final EmptyLayoutBinding emptyLayout;
    public final ShimmerBinding shimmerEmpty;
    public final RecyclerViewEmptySupport trips;
    public final SwipeRefreshLayout tripsRefresh;
    public final UnauthorizedBinding unauthorized;

    public FragmentTripsBinding(FrameLayout root, EmptyLayoutBinding emptyLayout, ShimmerBinding shimmerEmpty, RecyclerViewEmptySupport trips, SwipeRefreshLayout tripsRefresh, UnauthorizedBinding unauthorized) {
        this.root = root;
        this.emptyLayout = emptyLayout;
        this.shimmerEmpty = shimmerEmpty;
        this.trips = trips;
        this.tripsRefresh = tripsRefresh;
        this.unauthorized = unauthorized;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static FragmentTripsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root's layout_ parameters be
        // resolved from it; attaching is done separately.
        View view = inflater.inflate(R.layout.fragment_trips, parent, false);
        // If attachToParent is true and parent is null, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after any attach, so a missing view throws with the root already added to
        // parent.
        return bind(view);
    }

    public static FragmentTripsBinding bind(View view) {
        // Lookups are checked in field order; the first absent id ends binding with its resource
        // name in the message.
        View emptyLayoutView = view.findViewById(R.id.emptyLayout);
        if (emptyLayoutView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.emptyLayout));
        }
        View shimmerEmptyView = view.findViewById(R.id.shimmerEmpty);
        if (shimmerEmptyView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.shimmerEmpty));
        }
        View tripsView = view.findViewById(R.id.trips);
        if (tripsView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.trips));
        }
        View tripsRefreshView = view.findViewById(R.id.tripsRefresh);
        if (tripsRefreshView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tripsRefresh));
        }
        View unauthorizedView = view.findViewById(R.id.unauthorized);
        if (unauthorizedView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.unauthorized));
        }
        // Nested bindings receive the included layouts' root views; a list or refresh view of
        // another type throws ClassCastException.
        return new FragmentTripsBinding((FrameLayout) view, EmptyLayoutBinding.bind(emptyLayoutView), ShimmerBinding.bind(shimmerEmptyView), (RecyclerViewEmptySupport) tripsView, (SwipeRefreshLayout) tripsRefreshView, UnauthorizedBinding.bind(unauthorizedView));
    }
}

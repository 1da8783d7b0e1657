/*
 * Holds the countries and cities list screen: a search toolbar binding, the content frame and its
 * loading-aware list, the not-found text and the shimmer holder, all stored as passed.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.priravik.feature.widget.RecyclerViewLoadingSupport;

/** View binding of layout/fragment_countries_cities. */
public final class FragmentCountriesCitiesBinding implements ViewBinding {
    public final CoordinatorLayout root;
    /**
     * A nested binding; the toolbar's views are reached through it, not through this class.
     */
    public final ToolbarSearchBinding toolbarRoot;
    public final FrameLayout contentLayout;
    public final RecyclerViewLoadingSupport list;
    public final TextView notFoundView;
    /**
     * A SharedHelper, not a view or a ShimmerBinding, so it is used only through that class's own
     * members.
     */
    public final SharedHelper shimmerEmpty;

    public FragmentCountriesCitiesBinding(CoordinatorLayout root, ToolbarSearchBinding toolbarRoot,
            FrameLayout contentLayout, RecyclerViewLoadingSupport list, TextView notFoundView,
            SharedHelper shimmerEmpty) {
        this.root = root;
        this.toolbarRoot = toolbarRoot;
        this.contentLayout = contentLayout;
        this.list = list;
        this.notFoundView = notFoundView;
        this.shimmerEmpty = shimmerEmpty;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }
}

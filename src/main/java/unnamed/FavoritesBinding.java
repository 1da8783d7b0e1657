/*
 * Holds the favourites layout's views, which the caller passes in, plus the content section's
 * binding, which the constructor looks up itself. Every field is final and set once when the
 * binding is built.
 */
package unnamed;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.RecyclerViewEmptySupport;
import com.priravik.feature.widget.TextAccentButton;

/** View binding of layout/fragment_favorites, written by hand; FavoritesFragment binds it itself. */
public final class FavoritesBinding implements ViewBinding {
    /**
     * Exposed through getRoot, the one member ViewBinding requires.
     */
    private final CoordinatorLayout rootView;
    public final TextAccentButton addButton;
    public final EmptyLayoutBinding emptyLayout;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerViewEmptySupport favorites;
    public final CoordinatorLayout coordinator;
    public final ShimmerBinding shimmerEmpty;
    public final UnauthorizedBinding unauthorized;
    /** The list's LinearLayout (layout id content; FavoritesFragmentActions 4 fades it while loading). */
    public final ContentBinding contentBinding;

    public FavoritesBinding(CoordinatorLayout rootView, TextAccentButton addButton, EmptyLayoutBinding emptyLayout, SwipeRefreshLayout refreshLayout,
            RecyclerViewEmptySupport favorites, CoordinatorLayout coordinator, ShimmerBinding shimmerEmpty, UnauthorizedBinding unauthorized) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.emptyLayout = emptyLayout;
        this.refreshLayout = refreshLayout;
        this.favorites = favorites;
        this.coordinator = coordinator;
        this.shimmerEmpty = shimmerEmpty;
        this.unauthorized = unauthorized;
        // The content view is searched for under the root that was passed in, so it must already
        // be in that layout tree at construction. The other bindings arrive already made.
        this.contentBinding = ContentBinding.bind(rootView.findViewById(com.pyaterochka.client.R.id.content));
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}

/*
 * Holds the edit trip screen's views under a FrameLayout root and exposes several of them again
 * under extra getter names, so one view may be reached by more than one name. The constructor only
 * stores what it is given. The one view it does not take, the colour selection block, is looked up
 * from the root on the first getSelectionBlock call, bound, and then cached.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.priravik.feature.widget.CustomProgressBar;
import com.priravik.feature.widget.RoutePointView;
import com.priravik.priravik.feature.options.OptionsListView;

/** View binding of layout/activity_edit_trip; EditTripActivity looks its views up and builds it. */
public final class ActivityEditTripBinding implements ViewBinding {
    public final FrameLayout root;
    public final ConstraintLayout scrollContainer;
    public final FavoriteNameBinding favoriteName;
    public final FooterPanelBinding footerPanel;
    public final LoaderBinding loader;
    public final OptionsListView requiredOptions;
    public final CustomProgressBar initLoader;
    public final RoutePointView rpvFrom;
    public final RoutePointView rpvTo;
    public final RecyclerView nonPointsRoute;
    public final ToolbarBinding toolbar;
    public final View routePointsBackground;
    public final NestedScrollView scrollView;
    public final View separator;
    public final View toolbarShadow;

    /**
     * Takes fifteen arguments in field order. rpvFrom and rpvTo share a type, as do the three
     * plain Views, so a swap compiles without error.
     */
    public ActivityEditTripBinding(FrameLayout root, ConstraintLayout scrollContainer, FavoriteNameBinding favoriteName,
            FooterPanelBinding footerPanel, LoaderBinding loader, OptionsListView requiredOptions,
            CustomProgressBar initLoader, RoutePointView rpvFrom, RoutePointView rpvTo, RecyclerView nonPointsRoute,
            ToolbarBinding toolbar, View routePointsBackground, NestedScrollView scrollView, View separator,
            View toolbarShadow) {
        this.root = root;
        this.scrollContainer = scrollContainer;
        this.favoriteName = favoriteName;
        this.footerPanel = footerPanel;
        this.loader = loader;
        this.requiredOptions = requiredOptions;
        this.initLoader = initLoader;
        this.rpvFrom = rpvFrom;
        this.rpvTo = rpvTo;
        this.nonPointsRoute = nonPointsRoute;
        this.toolbar = toolbar;
        this.routePointsBackground = routePointsBackground;
        this.scrollView = scrollView;
        this.separator = separator;
        this.toolbarShadow = toolbarShadow;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    // The names EditTripUiObserver, EditTripCallback and EditTripCoroutine(2) read for these views.
    public FooterPanelBinding getAddPointViews() {
        return footerPanel;
    }

    public FooterPanelBinding getPointViews() {
        return footerPanel;
    }

    public FooterPanelBinding getOrderActions() {
        return footerPanel;
    }

    public LoaderBinding getProgress() {
        return loader;
    }

    public ConstraintLayout getContentLayout() {
        return scrollContainer;
    }

    public CustomProgressBar getLoadingView() {
        return initLoader;
    }

    /**
     * Returns the route points background view, not a separate loading overlay.
     */
    public View getLoadingBackground() {
        return routePointsBackground;
    }

    public OptionsListView getOptionsLayout() {
        return requiredOptions;
    }

    /**
     * rpvFrom is the first point and rpvTo the second. getRoutePointView also returns rpvTo.
     */
    public RoutePointView getButtonEndFirst() {
        return rpvFrom;
    }

    public RoutePointView getButtonEndSecond() {
        return rpvTo;
    }

    public RoutePointView getRoutePointView() {
        return rpvTo;
    }

    /**
     * Neither final nor set by the constructor, so it stays null until getSelectionBlock first
     * runs.
     */
    private SelectionBlockBinding selectionBlock;

    /** The favorite's colour choice (EditTripUiObserver kind 11), bound from its include on first use. */
    public SelectionBlockBinding getSelectionBlock() {
        // The lookup and bind run only on the first call; later calls return the stored binding.
        if (selectionBlock == null) {
            // Searches the whole tree under root for the include's id and wraps that view in its
            // binding.
            selectionBlock = SelectionBlockBinding.bind(root.findViewById(com.pyaterochka.client.R.id.selectionBlock));
        }
        return selectionBlock;
    }

    /** The scroll content EditTripScrollRunnable 0 sizes to the footer panel's height. */
    public ConstraintLayout getContent() {
        return scrollContainer;
    }

    /** The footer panel under the name EditTripScrollRunnable reads it. */
    public FooterPanelBinding getPanel() {
        return footerPanel;
    }
}

/*
 * Holds the edit favorite address screen's views as final fields. These are the save button, the
 * scroll content and its ScrollView, the favorite name and toolbar sub-bindings, two loaders, the
 * route point view, and the background, separator and toolbar shadow views. The constructor stores
 * each argument without lookup or checks, so whoever builds the binding must find every view
 * first. getRoot returns the CoordinatorLayout root.
 */
package unnamed;

import android.view.View;
import android.widget.ScrollView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.CustomProgressBar;
import com.priravik.feature.widget.RoutePointView;
import com.priravik.feature.widget.TextAccentButton;

/** View binding of layout/activity_edit_favorite_address, written by hand; EditFavoriteAddressActivity binds it itself. */
public final class ActivityEditFavoriteAddressBinding implements ViewBinding {
    /**
     * Private, so the root is reached only through getRoot.
     */
    private final CoordinatorLayout rootView;
    public final TextAccentButton bSave;
    public final ConstraintLayout clScrollContainer;
    public final FavoriteNameBinding favoriteName;
    public final LoaderBinding loader;
    public final CustomProgressBar pbInitLoader;
    public final RoutePointView rpvPoint;
    public final ToolbarBinding toolbar;
    public final View vRoutePointsBackground;
    public final ScrollView vScroll;
    public final View vSeparator;
    public final View vToolbarShadow;

    /**
     * Takes twelve arguments in field order. Swapping two of the same type, such as the three
     * plain Views, still compiles but binds the wrong view.
     */
    public ActivityEditFavoriteAddressBinding(CoordinatorLayout rootView, TextAccentButton bSave, ConstraintLayout clScrollContainer,
            FavoriteNameBinding favoriteName, LoaderBinding loader, CustomProgressBar pbInitLoader, RoutePointView rpvPoint,
            ToolbarBinding toolbar, View vRoutePointsBackground, ScrollView vScroll, View vSeparator, View vToolbarShadow) {
        this.rootView = rootView;
        this.bSave = bSave;
        this.clScrollContainer = clScrollContainer;
        this.favoriteName = favoriteName;
        this.loader = loader;
        this.pbInitLoader = pbInitLoader;
        this.rpvPoint = rpvPoint;
        this.toolbar = toolbar;
        this.vRoutePointsBackground = vRoutePointsBackground;
        this.vScroll = vScroll;
        this.vSeparator = vSeparator;
        this.vToolbarShadow = vToolbarShadow;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}

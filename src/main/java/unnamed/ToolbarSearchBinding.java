/*
 * Holds a search app bar's views in public final fields, each set once by the constructor with no
 * checks, so a null passed in stays null; getRoot returns the same object as appbar.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;

/** View binding of the search app bar in layout/fragment_countries_cities (ablToolbarRoot). */
public final class ToolbarSearchBinding implements ViewBinding {
    public final AppBarLayout appbar;
    public final LinearLayout searchContainer;
    public final TextInputEditText searchInput;
    public final Toolbar toolbar;
    public final View toolbarShadow;

    public ToolbarSearchBinding(AppBarLayout appbar, LinearLayout searchContainer, TextInputEditText searchInput,
            Toolbar toolbar, View toolbarShadow) {
        this.appbar = appbar;
        this.searchContainer = searchContainer;
        this.searchInput = searchInput;
        this.toolbar = toolbar;
        this.toolbarShadow = toolbarShadow;
    }

    /**
     * The narrowed return type lets callers use the root as an AppBarLayout without a cast.
     */
    @Override
    public AppBarLayout getRoot() {
        return appbar;
    }
}

package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.pyaterochka.client.R;

/** View binding of layout/app_bar: the screens' app bar with its toolbar and bottom divider. */
public final class AppBarBinding implements ViewBinding {
    public final AppBarLayout rootView;
    public final View divider;
    public final Toolbar toolbar;

    private AppBarBinding(AppBarLayout rootView, View divider, Toolbar toolbar) {
        this.rootView = rootView;
        this.divider = divider;
        this.toolbar = toolbar;
    }

    @Override
    public AppBarLayout getRoot() {
        return rootView;
    }

    public static AppBarBinding bind(View rootView) {
        int id = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            id = R.id.toolbar;
            // Children only: a screen may include app_bar under the id toolbar, which the root then carries.
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
                return new AppBarBinding((AppBarLayout) rootView, divider, toolbar);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}

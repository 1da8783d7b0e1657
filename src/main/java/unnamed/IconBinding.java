/*
 * Binds an inflated round-icon layout: bind finds the icon inside the given root and keeps both
 * views for callers.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pyaterochka.client.R;

/** View binding of layout/layout_circle_icon (a round icon); FragmentOrderPreparationBinding's route icons. */
public final class IconBinding implements ViewBinding {
    public final FrameLayout root;
    public final AppCompatImageView icon;

    public IconBinding(FrameLayout root, AppCompatImageView icon) {
        this.root = root;
        this.icon = icon;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static IconBinding bind(View view) {
        // findChildViewById searches the root's descendants but not the root itself.
        AppCompatImageView icon = ViewBindings.findChildViewById(view, R.id.icon);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.icon));
        }
        // The root must be a FrameLayout, because any other view fails this cast.
        return new IconBinding((FrameLayout) view, icon);
    }
}

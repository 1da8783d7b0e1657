/*
 * Binds the shimmer list placeholder. bind requires a LinearLayout with id container under the
 * root and fails fast without one. The root view serves as both the binding's root and its
 * shimmerLayout.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.ShimmerPriravikLayout;
import com.pyaterochka.client.R;

/** View binding of layout/shimmer_list (a shimmering list placeholder), written by hand. */
public final class ShimmerListBinding implements ViewBinding {
    private final ShimmerPriravikLayout rootView;
    public final LinearLayout container;
    public final ShimmerPriravikLayout shimmerLayout;

    public ShimmerListBinding(ShimmerPriravikLayout rootView, LinearLayout container, ShimmerPriravikLayout shimmerLayout) {
        this.rootView = rootView;
        this.container = container;
        this.shimmerLayout = shimmerLayout;
    }

    @Override
    public ShimmerPriravikLayout getRoot() {
        return rootView;
    }

    public static ShimmerListBinding bind(View view) {
        LinearLayout container = view.findViewById(R.id.container);
        if (container == null) {
            // The message carries the id's resource name rather than its number, so a layout
            // missing the container is easy to spot.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.container));
        }
        // Only a ShimmerPriravikLayout root is accepted; any other view type fails this cast.
        ShimmerPriravikLayout root = (ShimmerPriravikLayout) view;
        // The same root object fills rootView and shimmerLayout, so starting or stopping the
        // shimmer acts on the whole layout.
        return new ShimmerListBinding(root, container, root);
    }
}

/*
 * Wraps a shimmering placeholder layout. bind finds the content LinearLayout under the given root
 * and throws at once if it is absent. It then returns a binding whose rootView and shimmer refer
 * to the same ShimmerPriravikLayout.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.ShimmerPriravikLayout;
import com.pyaterochka.client.R;

/** View binding of layout/shimmer_empty_list (a shimmering placeholder list), written by hand. */
public final class ShimmerBinding implements ViewBinding {
    private final ShimmerPriravikLayout rootView;
    public final LinearLayout container;
    public final ShimmerPriravikLayout shimmer;

    public ShimmerBinding(ShimmerPriravikLayout rootView, LinearLayout container, ShimmerPriravikLayout shimmer) {
        this.rootView = rootView;
        this.container = container;
        this.shimmer = shimmer;
    }

    @Override
    public ShimmerPriravikLayout getRoot() {
        return rootView;
    }

    public static ShimmerBinding bind(View view) {
        LinearLayout container = view.findViewById(R.id.shimmerContent);
        if (container == null) {
            // getResourceName turns the numeric id into its resource name, so the error names the
            // missing view.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.shimmerContent));
        }
        // The cast throws ClassCastException unless the view passed in is itself a
        // ShimmerPriravikLayout.
        ShimmerPriravikLayout root = (ShimmerPriravikLayout) view;
        // The root is passed twice because the layout's root is the shimmer view, so rootView and
        // shimmer hold one object.
        return new ShimmerBinding(root, container, root);
    }
}

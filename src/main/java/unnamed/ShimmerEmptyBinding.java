package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.priravik.feature.widget.ShimmerPriravikLayout;
import com.pyaterochka.client.R;

/** View binding of layout/shimmer_horizontal: the loading shimmer and the container its placeholders go in. */
public final class ShimmerEmptyBinding implements ViewBinding {
    public final ShimmerPriravikLayout shimmer;
    public final LinearLayout container;

    private ShimmerEmptyBinding(ShimmerPriravikLayout shimmer, LinearLayout container) {
        this.shimmer = shimmer;
        this.container = container;
    }

    @Override
    public ShimmerPriravikLayout getRoot() {
        return shimmer;
    }

    public static ShimmerEmptyBinding bind(View rootView) {
        LinearLayout container = rootView.findViewById(R.id.shimmer_items_container);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.shimmer_items_container));
        }
        return new ShimmerEmptyBinding((ShimmerPriravikLayout) rootView, container);
    }
}

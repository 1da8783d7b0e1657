package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.ShimmerPriravikLayout;
import com.pyaterochka.client.R;

/**
 * View binding of the countries/cities list's shimmer (fragment_countries_cities' shimmer_empty:
 * a ShimmerPriravikLayout around shimmer_items_container), written by hand; CountriesCitiesFragment
 * binds it under the name SharedHelper.
 */
public final class ShimmerItemsBinding implements ViewBinding {
    public final ShimmerPriravikLayout shimmerLayout;
    public final LinearLayout shimmerContainer;

    public ShimmerItemsBinding(ShimmerPriravikLayout shimmerLayout, LinearLayout shimmerContainer) {
        this.shimmerLayout = shimmerLayout;
        this.shimmerContainer = shimmerContainer;
    }

    @Override
    public ShimmerPriravikLayout getRoot() {
        return shimmerLayout;
    }

    public static ShimmerItemsBinding bind(View view) {
        LinearLayout container = view.findViewById(R.id.shimmer_items_container);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.shimmer_items_container));
        }
        return new ShimmerItemsBinding((ShimmerPriravikLayout) view, container);
    }
}

package unnamed;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.priravik.feature.order.preparation.ui.OrderPreparationFragment;
import com.priravik.feature.widget.ShimmerPriravikLayout;

/**
 * Hides one of the binding's shimmer layouts and then calls c() on it. The index picks which
 * layout.
 */
public final class ShimmerStartTask implements Runnable {
    public final DetailsItemBinding binding;
    public final int index;

    public ShimmerStartTask(DetailsItemBinding itemBinding, int i) {
        this.index = i;
        this.binding = itemBinding;
    }

    @Override
    public final void run() {
        int a = this.index;
        DetailsItemBinding b = this.binding;
        switch (a) {
            case 0:
                PropertyRef[] uds = OrderPreparationFragment.properties;
                ((ShimmerFrameLayout) ((CallbackHub) b.shimmerLayout).first).setVisibility(8);
                ((ShimmerFrameLayout) ((CallbackHub) b.shimmerLayout).first).c();
                break;
            default:
                uds = OrderPreparationFragment.properties;
                ((ShimmerPriravikLayout) ((ActionHandler2) b.shimmerPriravikLayout).second).setVisibility(4);
                ((ShimmerPriravikLayout) ((ActionHandler2) b.shimmerPriravikLayout).second).c();
        }
    }
}

/*
 * Runnable that ends a loading shimmer on the order preparation screen: index 0 ends the status
 * slot's shimmer, and any other index ends the item slot's.
 */
package unnamed;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.priravik.feature.order.preparation.ui.OrderPreparationFragment;
import com.priravik.feature.widget.ShimmerPriravikLayout;

public final class ShimmerStartTask implements Runnable {
    public final FragmentOrderPreparationBinding binding;
    public final int index;

    public ShimmerStartTask(FragmentOrderPreparationBinding itemBinding, int i) {
        this.index = i;
        this.binding = itemBinding;
    }

    @Override
    public final void run() {
        int a = this.index;
        FragmentOrderPreparationBinding b = this.binding;
        switch (a) {
            // The status shimmer is set to 8, View.GONE, so it gives up its layout space before it
            // stops.
            case 0:
                kotlin.reflect.KProperty[] uds = OrderPreparationFragment.properties;
                ((ShimmerFrameLayout) b.getStatusSlot().shimmer).setVisibility(8);
                ((ShimmerFrameLayout) b.getStatusSlot().shimmer).stopShimmer();
                break;
            // The item shimmer is set to 4, View.INVISIBLE, so it keeps its layout space while
            // hidden.
            default:
                uds = OrderPreparationFragment.properties;
                ((ShimmerPriravikLayout) b.getItemSlot().shimmer).setVisibility(4);
                ((ShimmerPriravikLayout) b.getItemSlot().shimmer).stopShimmer();
        }
    }
}

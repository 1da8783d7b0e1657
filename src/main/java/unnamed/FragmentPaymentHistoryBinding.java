/*
 * Holds the payment-history screen's three parts: the root frame, the history list and an included
 * empty-state binding. All three are final and set once in the constructor, and getRoot returns
 * the frame.
 */
package unnamed;

import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/fragment_payment_history; PaymentHistoryFragment binds it. */
public final class FragmentPaymentHistoryBinding implements ViewBinding {
    public final FrameLayout root;
    public final EmptyLayoutBinding emptyLayout;
    public final RecyclerView historyList;

    public FragmentPaymentHistoryBinding(FrameLayout root, EmptyLayoutBinding emptyLayout, RecyclerView historyList) {
        this.root = root;
        this.emptyLayout = emptyLayout;
        this.historyList = historyList;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}

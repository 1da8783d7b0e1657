/*
 * Holds the ticket-list screen's views. The constructor takes root and list as two separate
 * RecyclerView arguments, and getRoot returns root.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/fragment_ticket_list; FragmentViewBindingDelegate (14) builds it for TicketListFragment. */
public final class FragmentTicketListBinding implements ViewBinding {
    public final RecyclerView root;
    public final RecyclerView list;

    public FragmentTicketListBinding(RecyclerView root, RecyclerView list) {
        this.root = root;
        this.list = list;
    }

    @Override
    public RecyclerView getRoot() {
        return root;
    }
}

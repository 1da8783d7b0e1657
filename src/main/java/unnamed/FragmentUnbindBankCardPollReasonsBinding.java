/*
 * Holds the card-unbind reasons screen's views: the reasons list, an included app-bar binding and
 * the linear-layout root that getRoot returns. Each one is stored once by the constructor.
 */
package unnamed;

import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/fragment_unbind_bank_card_poll_reasons; FragmentViewBindingDelegate (17) builds it. */
public final class FragmentUnbindBankCardPollReasonsBinding implements ViewBinding {
    public final LinearLayout root;
    public final RecyclerView recyclerView;
    public final AppBarBinding appBar;

    public FragmentUnbindBankCardPollReasonsBinding(LinearLayout root, RecyclerView recyclerView, AppBarBinding appBar) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.appBar = appBar;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}

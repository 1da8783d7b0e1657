/*
 * Holds the panel's root layout, its action button, the nested header binding and the cards list.
 * The constructor only stores the references it is given, and getRoot returns the root.
 */
package unnamed;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/** View binding of layout/suggest_card_payment_panel, built by SuggestCardPaymentPanel from the views it looks up. */
public final class SuggestCardPaymentPanelBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final MaterialButton bAction;
    /**
     * This is the binding of an included layout, not a view.
     */
    public final HeaderBinding header;
    public final RecyclerView rvCards;

    public SuggestCardPaymentPanelBinding(LinearLayout rootView, MaterialButton bAction, HeaderBinding header, RecyclerView rvCards) {
        this.rootView = rootView;
        this.bAction = bAction;
        this.header = header;
        this.rvCards = rvCards;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}

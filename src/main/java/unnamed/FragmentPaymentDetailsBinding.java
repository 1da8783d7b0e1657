/*
 * Keeps the payment-details screen's views as final fields, so the fragment can show, hide and
 * fill each panel without repeated lookups. The constructor only stores the eighteen references,
 * and getRoot returns the outer linear layout. The views fall into card, SBP, premial, history and
 * debt groups, and several groups have a divider view of their own.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/fragment_payment_details; PaymentDetailsFragment binds it. */
public final class FragmentPaymentDetailsBinding implements ViewBinding {
    public final LinearLayout root;
    public final View cardsDivider;
    public final RecyclerView cardsList;
    public final LinearLayout cardsPanel;
    public final RelativeLayout debtPanel;
    public final TextView debtValue;
    public final View historyDivider;
    public final LinearLayout historyPanel;
    public final TextView premialDescription;
    public final View premialDivider;
    public final LinearLayout premialPanel;
    public final TextView premialSubtitle;
    public final View realDivider;
    public final TextView realSubtitle;
    public final TextView replenishment;
    public final View sbpDivider;
    public final RecyclerView sbpList;
    public final LinearLayout sbpPanel;

    /**
     * Arguments bind by position. Many neighbouring parameters share a type (View, TextView,
     * LinearLayout), so swapping two of them still compiles and silently binds the wrong view.
     */
    public FragmentPaymentDetailsBinding(LinearLayout root, View cardsDivider, RecyclerView cardsList, LinearLayout cardsPanel, RelativeLayout debtPanel, TextView debtValue, View historyDivider, LinearLayout historyPanel, TextView premialDescription, View premialDivider, LinearLayout premialPanel, TextView premialSubtitle, View realDivider, TextView realSubtitle, TextView replenishment, View sbpDivider, RecyclerView sbpList, LinearLayout sbpPanel) {
        this.root = root;
        this.cardsDivider = cardsDivider;
        this.cardsList = cardsList;
        this.cardsPanel = cardsPanel;
        this.debtPanel = debtPanel;
        this.debtValue = debtValue;
        this.historyDivider = historyDivider;
        this.historyPanel = historyPanel;
        this.premialDescription = premialDescription;
        this.premialDivider = premialDivider;
        this.premialPanel = premialPanel;
        this.premialSubtitle = premialSubtitle;
        this.realDivider = realDivider;
        this.realSubtitle = realSubtitle;
        this.replenishment = replenishment;
        this.sbpDivider = sbpDivider;
        this.sbpList = sbpList;
        this.sbpPanel = sbpPanel;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}

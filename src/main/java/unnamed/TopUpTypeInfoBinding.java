/*
 * Holds the top-up type info layout's views in public final fields, each set once by the
 * constructor. The two ScrollView fields come from separate arguments, and getRoot returns root,
 * never scrollView.
 */
package unnamed;

import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/fragment_kaspro_wallet_top_up_type_info; KasproWalletTopUpTypeInfoFragment binds it. */
public final class TopUpTypeInfoBinding implements ViewBinding {
    public final ScrollView root;
    public final CardView accountCard;
    public final AppCompatImageView accountCopy;
    public final RecyclerView instructions;
    public final TextView accountNumber;
    public final TextView footerText;
    public final TextView headerText;
    public final ScrollView scrollView;

    /**
     * Arguments are stored as given, unchecked; the three TextView parameters share a type, so
     * swapping accountNumber, footerText or headerText at a call site still compiles and fills the
     * wrong fields.
     */
    public TopUpTypeInfoBinding(ScrollView root, CardView accountCard, AppCompatImageView accountCopy, RecyclerView instructions, TextView accountNumber, TextView footerText, TextView headerText, ScrollView scrollView) {
        this.root = root;
        this.accountCard = accountCard;
        this.accountCopy = accountCopy;
        this.instructions = instructions;
        this.accountNumber = accountNumber;
        this.footerText = footerText;
        this.headerText = headerText;
        this.scrollView = scrollView;
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }
}

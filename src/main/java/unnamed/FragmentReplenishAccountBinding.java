/*
 * Gathers the replenish-account views the fragment has already found, so the rest of its code
 * reaches them through fields. The constructor stores six references, and getRoot returns the
 * outer linear layout.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding of fragment_replenish_account (ReplenishAccountFragment builds it after its own
 * lookups). etReplenishSum is a CurrencyEditText and replenishDone a TextAccentButton.
 */
public final class FragmentReplenishAccountBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * The sum field and the done control are declared by their base types, so any EditText or View
     * is accepted here. Code that needs subclass members must cast, and a mismatch shows up only
     * at that cast.
     */
    public final EditText etReplenishSum;
    public final TextView replenishDescription;
    public final View replenishDone;
    public final LinearLayout replenishPanel;
    public final TextInputLayout tilReplenishSum;

    public FragmentReplenishAccountBinding(LinearLayout root, EditText etReplenishSum, TextView replenishDescription,
            View replenishDone, LinearLayout replenishPanel, TextInputLayout tilReplenishSum) {
        this.root = root;
        this.etReplenishSum = etReplenishSum;
        this.replenishDescription = replenishDescription;
        this.replenishDone = replenishDone;
        this.replenishPanel = replenishPanel;
        this.tilReplenishSum = tilReplenishSum;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}

/*
 * Holds the required-profile screen's views once the fragment has looked them up. These are the
 * item list, a subtitle and an edit notice, the continue and skip buttons in their row, and two
 * loading indicators: an included loader binding and a progress bar. All fields are final and set
 * only in the constructor, and getRoot returns the constraint layout.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.priravik.feature.widget.CustomProgressBar;

/**
 * View binding of fragment_required_profile (RequiredProfileFragment builds it after its own
 * lookups). bContinue is the TextAccentButton the fragment casts it to.
 */
public final class FragmentRequiredProfileBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * Declared as a plain View, so this field's type does not enforce the button class the
     * fragment expects.
     */
    public final View bContinue;
    public final MaterialButton bSkip;
    public final LinearLayout llButtons;
    public final LoaderBinding loader;
    public final CustomProgressBar pbLoading;
    public final RecyclerView rvItems;
    public final TextView tvProfileEditNotice;
    public final TextView tvSubtitle;

    public FragmentRequiredProfileBinding(ConstraintLayout rootView, View bContinue, MaterialButton bSkip,
            LinearLayout llButtons, LoaderBinding loader, CustomProgressBar pbLoading, RecyclerView rvItems,
            TextView tvProfileEditNotice, TextView tvSubtitle) {
        this.rootView = rootView;
        this.bContinue = bContinue;
        this.bSkip = bSkip;
        this.llButtons = llButtons;
        this.loader = loader;
        this.pbLoading = pbLoading;
        this.rvItems = rvItems;
        this.tvProfileEditNotice = tvProfileEditNotice;
        this.tvSubtitle = tvSubtitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

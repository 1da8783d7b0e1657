/*
 * Plain holder of the about screen's views. The constructor stores each view it is given, with no
 * lookup or null check, so whoever builds it must pass the views of the inflated layout.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.textview.MaterialTextView;

/** View binding of layout/fragment_about; FragmentViewBindingDelegate (0) builds it for AboutFragment. */
public final class FragmentAboutBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView aboutText;
    public final TextView aboutTittle;
    public final MaterialTextView legalInformationText;
    public final LinearLayout llScrollContainer;
    public final RecyclerView rvAboutLinks;
    public final ShimmerFrameLayout shimmerAbout;
    /**
     * A plain TextView; this class sets no text on it or on any other field.
     */
    public final TextView version;

    public FragmentAboutBinding(LinearLayout root, TextView aboutText, TextView aboutTittle, MaterialTextView legalInformationText, LinearLayout llScrollContainer, RecyclerView rvAboutLinks, ShimmerFrameLayout shimmerAbout, TextView version) {
        this.root = root;
        this.aboutText = aboutText;
        this.aboutTittle = aboutTittle;
        this.legalInformationText = legalInformationText;
        this.llScrollContainer = llScrollContainer;
        this.rvAboutLinks = rvAboutLinks;
        this.shimmerAbout = shimmerAbout;
        this.version = version;
    }

    /**
     * Returns the root stored by the constructor, the view that ViewBinding callers place on
     * screen.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}

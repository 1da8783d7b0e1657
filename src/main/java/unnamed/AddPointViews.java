/*
 * Holds the views of a route point row as a view binding: a card root, address images, two end
 * buttons that each carry a plain ImageView and an "Old" AppCompatImageView, a comment chip and
 * card, and several texts. The constructor stores every argument unchanged, and getRoot returns
 * the private root card. No view is inflated, found or checked here, so the builder must pass all
 * seventeen in parameter order.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.chip.Chip;

/** View binding of layout/view_route_point (RoutePointView binds it itself), written by hand. */
public final class AddPointViews implements ViewBinding {
    /**
     * This field is private while all the others are public, so callers reach the root only
     * through getRoot.
     */
    private final CardView rootView;
    public final Chip cComment;
    public final CardView cvComment;
    public final CardView cvRoot;
    public final CardView flButtonEndFirstIcon;
    public final CardView flButtonEndSecondIcon;
    public final AppCompatImageView ivAddressIcon;
    public final AppCompatImageView ivAddressLoader;
    public final ImageView ivButtonEndFirstIcon;
    /**
     * Both this and ivButtonEndFirstIcon are kept for the same button, and this class chooses
     * neither.
     */
    public final AppCompatImageView ivButtonEndFirstIconOld;
    public final ImageView ivButtonEndSecondIcon;
    public final AppCompatImageView ivButtonEndSecondIconOld;
    public final TextView tvButtonHint;
    public final TextView tvButtonSubtitle;
    public final TextView tvButtonTitle;
    public final TextView tvComment;
    public final TextView tvRemainingTrip;

    /**
     * Several parameters share a type: five CardViews, four AppCompatImageViews and five
     * TextViews. A misordered pair of the same type still compiles and binds the wrong view.
     */
    public AddPointViews(CardView rootView, Chip cComment, CardView cvComment, CardView cvRoot,
            CardView flButtonEndFirstIcon, CardView flButtonEndSecondIcon, AppCompatImageView ivAddressIcon,
            AppCompatImageView ivAddressLoader, ImageView ivButtonEndFirstIcon, AppCompatImageView ivButtonEndFirstIconOld,
            ImageView ivButtonEndSecondIcon, AppCompatImageView ivButtonEndSecondIconOld, TextView tvButtonHint,
            TextView tvButtonSubtitle, TextView tvButtonTitle, TextView tvComment, TextView tvRemainingTrip) {
        this.rootView = rootView;
        this.cComment = cComment;
        this.cvComment = cvComment;
        this.cvRoot = cvRoot;
        this.flButtonEndFirstIcon = flButtonEndFirstIcon;
        this.flButtonEndSecondIcon = flButtonEndSecondIcon;
        this.ivAddressIcon = ivAddressIcon;
        this.ivAddressLoader = ivAddressLoader;
        this.ivButtonEndFirstIcon = ivButtonEndFirstIcon;
        this.ivButtonEndFirstIconOld = ivButtonEndFirstIconOld;
        this.ivButtonEndSecondIcon = ivButtonEndSecondIcon;
        this.ivButtonEndSecondIconOld = ivButtonEndSecondIconOld;
        this.tvButtonHint = tvButtonHint;
        this.tvButtonSubtitle = tvButtonSubtitle;
        this.tvButtonTitle = tvButtonTitle;
        this.tvComment = tvComment;
        this.tvRemainingTrip = tvRemainingTrip;
    }

    /**
     * Narrows ViewBinding's View return type to CardView, so callers get the card without a cast.
     */
    @Override
    public CardView getRoot() {
        return rootView;
    }
}

package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

/** SearchResultsAdapter's footer row (the card after the results). */
public final class FooterViewHolder extends ItemViewHolder {
    public FooterViewHolder(ConstraintLayout root) {
        super(root);
    }
}

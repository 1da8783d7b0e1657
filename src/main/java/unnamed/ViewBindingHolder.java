package unnamed;

import android.view.View;
import android.widget.ImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textview.MaterialTextView;

/** View binding of layout/attached_trip_panel_layout; AttachedTripPanel builds it (secondView the clear button, thirdView the divider, fourthView the subtitle, fifthView the title). */
public final class ViewBindingHolder implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageButton secondView;
    public final View thirdView;
    public final MaterialTextView fourthView;
    public final MaterialTextView fifthView;

    public ViewBindingHolder(ConstraintLayout root, ImageButton secondView, View thirdView, MaterialTextView fourthView, MaterialTextView fifthView) {
        this.root = root;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.fifthView = fifthView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}

package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.TextAccentButton;

/**
 * View binding of layout/fragment_denied_create_order (DeniedCreateOrderPanel binds it itself),
 * written by hand; target is the call-centre button, as the panel reads it.
 */
public final class FragmentDeniedCreateOrderBinding implements ViewBinding {
    public final TextAccentButton target;
    private final ConstraintLayout rootView;

    public FragmentDeniedCreateOrderBinding(TextAccentButton target, ConstraintLayout rootView) {
        this.target = target;
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

package unnamed;

import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.TextAccentButton;

/** View binding of layout/fragment_edit_route; EditRoutePanel builds it (firstView the root, secondView the add button, fourthView the list). */
public final class FragmentEditRouteBinding implements ViewBinding {
    public final FrameLayout firstView;
    public final TextAccentButton secondView;
    public final FrameLayout root;
    public final RecyclerView fourthView;

    public FragmentEditRouteBinding(FrameLayout firstView, TextAccentButton secondView, FrameLayout root, RecyclerView fourthView) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.root = root;
        this.fourthView = fourthView;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}

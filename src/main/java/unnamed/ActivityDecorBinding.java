package unnamed;

import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/activity_decor; DecorActivity builds it (first the root, second the icons, third the theme panel, fourth its subtitle). */
public final class ActivityDecorBinding implements ViewBinding {
    public final ConstraintLayout first;
    public final RecyclerView second;
    public final RelativeLayout third;
    public final TextView fourth;

    public ActivityDecorBinding(ConstraintLayout first, RecyclerView second, RelativeLayout third, TextView fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public ConstraintLayout getRoot() {
        return first;
    }
}

/*
 * Bundles five views of one layout as a view binding. The constructor stores each argument as
 * given, and getRoot returns root. Nothing here inflates, looks up or checks the views, so the
 * caller must pass them in the declared order.
 */
package unnamed;

import android.widget.ImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.PriravikProgressBar;
import com.priravik.priravik.feature.photo.DraggableCoordinatorLayout;

/** View binding of layout/activity_view_photo; ViewPhotoActivity builds it (first the loader, second the photo, third the draggable root, fourth the toolbar). */
public final class ActivityViewPhotoBinding implements ViewBinding {
    public final DraggableCoordinatorLayout root;
    public final PriravikProgressBar first;
    public final ImageView second;
    /**
     * Has the same type as root, and the class does not require the two to be distinct instances.
     */
    public final DraggableCoordinatorLayout third;
    public final Toolbar fourth;

    /**
     * Swapping root and third compiles without error because both have the same type.
     */
    public ActivityViewPhotoBinding(DraggableCoordinatorLayout root, PriravikProgressBar first, ImageView second, DraggableCoordinatorLayout third, Toolbar fourth) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public DraggableCoordinatorLayout getRoot() {
        return root;
    }
}

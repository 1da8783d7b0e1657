/*
 * Binds the app update screen. inflate builds the layout without a parent and looks up the mascot
 * image and the progress bar. It stores them with the FrameLayout root and throws
 * NullPointerException if either view is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.pyaterochka.client.R;

/** View binding of layout/activity_app_update (AppUpdateActivity): the mascot shown on an error, and the progress. */
public final class ActivityAppUpdateBinding implements ViewBinding {
    public final FrameLayout root;
    public final ImageView mascot;
    public final ProgressBar progress;

    public ActivityAppUpdateBinding(FrameLayout root, ImageView mascot, ProgressBar progress) {
        this.root = root;
        this.mascot = mascot;
        this.progress = progress;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ActivityAppUpdateBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_app_update, null, false);
        ImageView mascot = ViewBindings.findChildViewById(view, R.id.mascot);
        ProgressBar progress = ViewBindings.findChildViewById(view, R.id.progress);
        // Both lookups run before this check. When both views are missing, the message names the
        // mascot id, because the ternary tests the mascot first.
        if (mascot == null || progress == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(mascot == null ? R.id.mascot : R.id.progress));
        }
        // The cast assumes the layout's top view is a FrameLayout.
        return new ActivityAppUpdateBinding((FrameLayout) view, mascot, progress);
    }
}

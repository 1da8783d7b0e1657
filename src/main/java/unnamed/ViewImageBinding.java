package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.priravik.feature.widget.PriravikProgressBar;

/** View binding of layout/activity_view_image: the image, the back button and the loader. */
public final class ViewImageBinding implements ViewBinding {
    public final FrameLayout root;
    public final ImageView image;
    public final FrameLayout actionButton;
    public final PriravikProgressBar loadingView;

    public ViewImageBinding(FrameLayout root, ImageView image, FrameLayout actionButton, PriravikProgressBar loadingView) {
        this.root = root;
        this.image = image;
        this.actionButton = actionButton;
        this.loadingView = loadingView;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /** The loader and the image under the names CallbackAdapter2 17 (the image load's target) reads. */
    public PriravikProgressBar getProgressBar() {
        return loadingView;
    }

    public ImageView getImageView() {
        return image;
    }

    /** The bar the top inset goes to (ViewImageCallback 0: the back button's frame, which the activity hands the insets of). */
    public FrameLayout getHeader() {
        return actionButton;
    }

    /** The image ViewImageCallback 2 loads the url into. */
    public ImageView getPhoto() {
        return image;
    }
}

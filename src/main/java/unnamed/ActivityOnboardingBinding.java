/*
 * Holds the onboarding screen's views: the FrameLayout root, an action button and a floating
 * button, the picture area with its watermark and picture, a scroll content column, two loaders
 * and the title and description texts. The constructor only stores its arguments and sets
 * container to the root itself.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** View binding of layout/activity_onboarding; BindingProvider builds it. */
public final class ActivityOnboardingBinding implements ViewBinding {
    public final FrameLayout root;
    /** The root again: window insets go to it. */
    public final FrameLayout container;
    public final MaterialButton action;
    public final FloatingActionButton fab;
    public final FrameLayout pictureContainer;
    public final AppCompatImageView watermark;
    public final AppCompatImageView picture;
    public final LinearLayout scrollContent;
    public final ProgressBar contentLoader;
    public final ProgressBar imageLoader;
    public final TextView description;
    public final TextView title;

    /**
     * Several parameters share a type (watermark and picture, contentLoader and imageLoader,
     * description and title), so swapped arguments still compile but bind the wrong views.
     */
    public ActivityOnboardingBinding(FrameLayout root, MaterialButton action, FloatingActionButton fab,
            FrameLayout pictureContainer, AppCompatImageView watermark, AppCompatImageView picture,
            LinearLayout scrollContent, ProgressBar contentLoader, ProgressBar imageLoader, TextView description,
            TextView title) {
        this.root = root;
        // Assigned from root, not from a parameter, so both fields name one view and any padding
        // or listener set through one shows on the other.
        this.container = root;
        this.action = action;
        this.fab = fab;
        this.pictureContainer = pictureContainer;
        this.watermark = watermark;
        this.picture = picture;
        this.scrollContent = scrollContent;
        this.contentLoader = contentLoader;
        this.imageLoader = imageLoader;
        this.description = description;
        this.title = title;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}

/*
 * Holds the views of the confirm-driver layout so screen code can reach them without lookups. The
 * constructor stores each view it is handed, getRoot returns the top ConstraintLayout, and the
 * getters at the end return the same field objects under the names their readers use.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.priravik.feature.widget.CustomProgressBar;
import com.priravik.feature.widget.LogoImageVIew;
import com.priravik.feature.widget.TextAccentButton;

/** View binding of layout/activity_confirm_driver. */
public final class ConfirmDriverBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextAccentButton bConfirm;
    public final CoordinatorLayout clSnackbarBorder;
    /**
     * A nested binding rather than a single view, so the code block's own views are reached
     * through it.
     */
    public final CodeInputBinding confirmCode;
    public final ShapeableImageView ivDriverPhoto;
    public final LogoImageVIew ivLogotype;
    public final CustomProgressBar loading;
    public final TextView tvAdditionalInfo;
    public final TextView tvDriverInfo;

    /**
     * Stores each argument as given, with no null checks or lookups, so the caller must pass the
     * views in this order.
     */
    public ConfirmDriverBinding(ConstraintLayout root, TextAccentButton bConfirm, CoordinatorLayout clSnackbarBorder, CodeInputBinding confirmCode, ShapeableImageView ivDriverPhoto, LogoImageVIew ivLogotype, CustomProgressBar loading, TextView tvAdditionalInfo, TextView tvDriverInfo) {
        this.root = root;
        this.bConfirm = bConfirm;
        this.clSnackbarBorder = clSnackbarBorder;
        this.confirmCode = confirmCode;
        this.ivDriverPhoto = ivDriverPhoto;
        this.ivLogotype = ivLogotype;
        this.loading = loading;
        this.tvAdditionalInfo = tvAdditionalInfo;
        this.tvDriverInfo = tvDriverInfo;
    }

    @Override
    public ConstraintLayout getRoot() {
        // The view a screen shows as its content; every other field is a view inside it.
        return root;
    }

    // The names the screen's state observer and actions read (UiUpdateConsumer, ConfirmDriverAction).
    public TextView getInfoText() { return tvDriverInfo; }
    /**
     * Each getter returns the field object itself, so a change made through a getter also shows
     * through the public field.
     */
    public TextView getNoteText() { return tvAdditionalInfo; }
    public ShapeableImageView getPhotoImage() { return ivDriverPhoto; }
    public LogoImageVIew getLogoImage() { return ivLogotype; }
    public CodeInputBinding getCodeBlock() { return confirmCode; }
    /**
     * Returns the confirm button itself, bConfirm, not a layout around it.
     */
    public TextAccentButton getButtonContainer() { return bConfirm; }
    public CustomProgressBar getProgressBar() { return loading; }
}

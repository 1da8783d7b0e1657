/*
 * Holds the root and the cancel and retry rows of the upload actions layout, all set once by the
 * constructor; the two actions are plain LinearLayout rows rather than button widgets.
 */
package unnamed;

import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/fragment_image_upload_actions; FragmentViewBindingDelegate (7) builds it for ImageUploadActionsFragment. */
public final class FragmentImageUploadActionsBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout btnCancel;
    public final LinearLayout btnRetry;

    public FragmentImageUploadActionsBinding(LinearLayout root, LinearLayout btnCancel, LinearLayout btnRetry) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.btnRetry = btnRetry;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}

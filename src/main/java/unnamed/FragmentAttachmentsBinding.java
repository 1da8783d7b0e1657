/*
 * Holds the attachments panel's root and its three option rows, gallery, photo and trip, each a
 * LinearLayout stored as passed.
 */
package unnamed;

import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/fragment_attachments; FragmentViewBindingDelegate (1) builds it for AttachmentsFragment. */
public final class FragmentAttachmentsBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout btnGallery;
    public final LinearLayout btnPhoto;
    public final LinearLayout btnTrip;

    /**
     * The three rows share one type, so argument order alone decides which field gets which row.
     */
    public FragmentAttachmentsBinding(LinearLayout root, LinearLayout btnGallery, LinearLayout btnPhoto, LinearLayout btnTrip) {
        this.root = root;
        this.btnGallery = btnGallery;
        this.btnPhoto = btnPhoto;
        this.btnTrip = btnTrip;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}

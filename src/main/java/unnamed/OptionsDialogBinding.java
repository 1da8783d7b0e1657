/*
 * Holds the views of one options dialog layout so callers reach them as fields instead of finding
 * them by id. The constructor stores each view it is given, and getRoot hands back the outer
 * LinearLayout. The header and footer arrive as their own bindings, so their views are reached one
 * level down, as in footer.comment.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.priravik.feature.widget.TextAccentButton;

/** View binding of RecreateOptionsDialog's layout, written by hand; the dialog binds it itself. */
public final class OptionsDialogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextAccentButton actionButton;
    public final TextInputEditText deliveryInfo;
    public final FrameLayout headerContainer;
    /**
     * Nested bindings: the footer's own root is reached as footer.root, which is how its
     * visibility gets toggled.
     */
    public final HeaderBinding header;
    public final LinearLayout deliveryOptions;
    public final LinearLayout options;
    public final OptionsFooterBinding footer;

    public OptionsDialogBinding(LinearLayout rootView, TextAccentButton actionButton, TextInputEditText deliveryInfo, FrameLayout headerContainer, HeaderBinding header, LinearLayout deliveryOptions, LinearLayout options, OptionsFooterBinding footer) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.deliveryInfo = deliveryInfo;
        this.headerContainer = headerContainer;
        this.header = header;
        this.deliveryOptions = deliveryOptions;
        this.options = options;
        this.footer = footer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}

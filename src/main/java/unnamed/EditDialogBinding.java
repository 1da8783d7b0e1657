package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the text and phone bottom sheets (layout_dialog_edit_text_bottom_sheet,
 * layout_dialog_edit_phone_bottom_sheet): action button, text field, header, input layout. The
 * callers cast each view to the type their layout holds.
 */
public final class EditDialogBinding implements ViewBinding {
    public final View root;
    public final View bAction;
    public final View etText;
    public final Object header;
    public final View tilText;

    public EditDialogBinding(View root, View bAction, View etText, Object header, View tilText) {
        this.root = root;
        this.bAction = bAction;
        this.etText = etText;
        this.header = header;
        this.tilText = tilText;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

package unnamed;

import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.feature.widget.TextAccentButton;
import com.priravik.priravik.feature.options.OptionsListView;

/**
 * View binding of layout/fragment_delivery_options (DeliveryOptionsPanel binds it itself), written
 * by hand; the fields keep the names the panel reads.
 */
public final class FragmentDeliveryOptionsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextAccentButton button;
    public final OptionsListView content;
    public final TextInputEditText input;
    public final TextInputLayout inputLayout;

    public FragmentDeliveryOptionsBinding(LinearLayout rootView, TextAccentButton button, OptionsListView content,
            TextInputEditText input, TextInputLayout inputLayout) {
        this.rootView = rootView;
        this.button = button;
        this.content = content;
        this.input = input;
        this.inputLayout = inputLayout;
    }

    /** DeliveryPanelUpdater's names of the input, its layout and the options list. */
    public TextInputEditText getPhoneField() { return input; }
    public TextInputLayout getPhoneLayout() { return inputLayout; }
    public OptionsListView getOptionsList() { return content; }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}

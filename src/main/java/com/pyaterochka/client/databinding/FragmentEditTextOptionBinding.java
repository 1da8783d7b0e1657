/*
 * Binds an already inflated option editor. bind finds the save button, amount field, input layout
 * and three text views, and requires each of them; the root must itself be a LinearLayout.
 */
package com.pyaterochka.client.databinding;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.pyaterochka.client.R;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.priravik.feature.widget.CurrencyEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.feature.widget.TextAccentButton;

/** View binding of layout/fragment_edit_text_option, written by hand. */
public final class FragmentEditTextOptionBinding implements ViewBinding {
    /**
     * Private; read it through getRoot.
     */
    private final LinearLayout rootView;
    public final TextAccentButton bSave;
    public final CurrencyEditText etText;
    public final TextInputLayout tilInput;
    public final TextView tvPrice;
    public final TextView tvSubtitle;
    public final TextView tvTitle;

    public FragmentEditTextOptionBinding(LinearLayout rootView, TextAccentButton bSave, CurrencyEditText etText, TextInputLayout tilInput, TextView tvPrice, TextView tvSubtitle, TextView tvTitle) {
        this.rootView = rootView;
        this.bSave = bSave;
        this.etText = etText;
        this.tilInput = tilInput;
        this.tvPrice = tvPrice;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentEditTextOptionBinding bind(View view) {
        // The position of each id here is the index its view takes in views and in the constructor
        // call below, so both must be changed together.
        int[] ids = {R.id.bSave, R.id.etText, R.id.tilInput, R.id.tvPrice, R.id.tvSubtitle, R.id.tvTitle};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = view.findViewById(ids[i]);
            // The first absent id stops the loop and is named by its resource name in the
            // exception.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // Casts follow the array indices; views[1], for example, must be a CurrencyEditText.
        return new FragmentEditTextOptionBinding((LinearLayout) view, (TextAccentButton) views[0], (CurrencyEditText) views[1], (TextInputLayout) views[2], (TextView) views[3], (TextView) views[4], (TextView) views[5]);
    }
}

/*
 * Holds the views of the name-entry panel as final fields filled once by the constructor, with
 * getRoot handing the scroll view to whoever attaches the panel. Three accessor methods expose the
 * surname, name and patronymic edit texts under a second set of names, so callers reading either
 * the fields or the getters reach the same objects.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.priravik.feature.widget.TextAccentButton;

/** View binding of layout/fragment_fio_panel, built by FioPanel from the views it looks up. */
public final class FragmentFioPanelBinding implements ViewBinding {
    public final NestedScrollView rootView;
    public final TextAccentButton bAction;
    public final TextInputEditText etName;
    public final TextInputEditText etPatronymic;
    public final TextInputEditText etSurname;
    public final DialogHeaderBinding header;
    public final SwitchCompat sWithoutPatronymic;
    public final TextInputLayout tilName;
    public final TextInputLayout tilPatronymic;
    public final TextInputLayout tilSurname;
    public final View vNameClickInterceptor;
    public final View vPatronymicClickInterceptor;
    public final View vSurnameClickInterceptor;

    /**
     * Stores each argument unchanged and looks nothing up or checks anything, so the caller must
     * pass views from the same inflated layout; the header arrives already wrapped in its own
     * binding object.
     */
    public FragmentFioPanelBinding(NestedScrollView rootView, TextAccentButton bAction, TextInputEditText etName,
            TextInputEditText etPatronymic, TextInputEditText etSurname, DialogHeaderBinding header,
            SwitchCompat sWithoutPatronymic, TextInputLayout tilName, TextInputLayout tilPatronymic,
            TextInputLayout tilSurname, View vNameClickInterceptor, View vPatronymicClickInterceptor,
            View vSurnameClickInterceptor) {
        this.rootView = rootView;
        this.bAction = bAction;
        this.etName = etName;
        this.etPatronymic = etPatronymic;
        this.etSurname = etSurname;
        this.header = header;
        this.sWithoutPatronymic = sWithoutPatronymic;
        this.tilName = tilName;
        this.tilPatronymic = tilPatronymic;
        this.tilSurname = tilSurname;
        this.vNameClickInterceptor = vNameClickInterceptor;
        this.vPatronymicClickInterceptor = vPatronymicClickInterceptor;
        this.vSurnameClickInterceptor = vSurnameClickInterceptor;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    // TaggedHolder 1 (FioPanel's ActionButtonCallbacks) reads the three inputs under these names.
    public TextInputEditText getSurnameField() {
        // Returns the same object as the etSurname field, not a copy, so text read here matches
        // text read through the field.
        return etSurname;
    }

    public TextInputEditText getNameField() {
        return etName;
    }

    public TextInputEditText getPatronymicField() {
        return etPatronymic;
    }
}

/*
 * Holds the CPF form's views under a ConstraintLayout root: the confirm and skip buttons, the CPF
 * and date inputs, the loader's binding, and the toolbar and its shadow. Each field's doc comment
 * gives the view id it holds. The constructor stores the arguments in order without checks.
 * getLayoutProgress returns the same loader field under a second name.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.priravik.feature.widget.TextAccentButton;

/** View binding of layout/activity_cpf, with the field names CPFActivity and CpfFieldObserver read. */
public final class ActivityCpfBinding implements ViewBinding {
    public final ConstraintLayout root;
    /** bConfirm */
    public final TextAccentButton apiKey;
    /** bSkip */
    public final MaterialButton analytics;
    /** etCpf */
    public final TextInputEditText helper;
    /** etDate */
    public final TextInputEditText cache;
    public final LoaderBinding loader;
    /** vToolbar */
    public final Toolbar toolbar;
    /** vToolbarShadow */
    public final View toolbarShadow;

    /**
     * Argument order follows field order: confirm button, skip button, CPF input, date input,
     * loader, toolbar, shadow.
     */
    public ActivityCpfBinding(ConstraintLayout root, TextAccentButton apiKey, MaterialButton analytics,
            TextInputEditText helper, TextInputEditText cache, LoaderBinding loader, Toolbar toolbar,
            View toolbarShadow) {
        this.root = root;
        this.apiKey = apiKey;
        this.analytics = analytics;
        this.helper = helper;
        this.cache = cache;
        this.loader = loader;
        this.toolbar = toolbar;
        this.toolbarShadow = toolbarShadow;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    // the loader under the name CpfActivityHandler 1 reads it by.
    public LoaderBinding getLayoutProgress() {
        return loader;
    }
}

/*
 * Binds the secure-login settings screen from an inflated view. The static bind finds each child
 * by id, binds the included app bar and hands the results to the private constructor. The
 * constructor also copies the root, the biometric panel and its switch into second fields, so both
 * names point at the same view objects.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.pyaterochka.client.R;

/** View binding of layout/fragment_secure_login_settings. */
public final class FragmentSecureLoginSettingsBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppBarBinding appbar;
    public final MaterialTextView changePin;
    public final MaterialTextView clearPin;
    public final LinearLayout biometricUnlockPanel;
    public final SwitchMaterial biometricUnlockSwitch;
    /** SecureLoginSettingsAction's names: the settings list, the biometric row and its switch. */
    public final LinearLayout container;
    public final LinearLayout pinSection;
    public final SwitchMaterial switchView;

    /**
     * Being private, this constructor can only be reached through bind, which keeps each alias
     * field set from the same argument as its original.
     */
    private FragmentSecureLoginSettingsBinding(LinearLayout root, AppBarBinding appbar, MaterialTextView changePin,
            MaterialTextView clearPin, LinearLayout biometricUnlockPanel, SwitchMaterial biometricUnlockSwitch) {
        this.root = root;
        this.appbar = appbar;
        this.changePin = changePin;
        this.clearPin = clearPin;
        this.biometricUnlockPanel = biometricUnlockPanel;
        this.biometricUnlockSwitch = biometricUnlockSwitch;
        this.container = root;
        this.pinSection = biometricUnlockPanel;
        this.switchView = biometricUnlockSwitch;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static FragmentSecureLoginSettingsBinding bind(View view) {
        // The given view is cast to LinearLayout, so it must be the layout's root. If an id is
        // absent, findViewById returns null, and that null goes unchecked into the final field.
        return new FragmentSecureLoginSettingsBinding((LinearLayout) view,
                AppBarBinding.bind(view.findViewById(R.id.appbar)), view.findViewById(R.id.changePin),
                view.findViewById(R.id.clearPin), view.findViewById(R.id.biometricUnlockPanel),
                view.findViewById(R.id.biometricUnlockSwitch));
    }
}

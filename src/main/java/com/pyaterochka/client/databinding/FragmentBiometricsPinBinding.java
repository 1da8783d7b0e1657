/*
 * Binds an already inflated PIN screen: the root as a LinearLayout plus the PIN field, the keypad
 * grid, the backspace, skip and logout buttons, the title, the fingerprint container and an icon,
 * each found by id under the root.
 */
package com.pyaterochka.client.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.pyaterochka.client.R;

/** View binding of layout/fragment_biometrics_pin. */
public final class FragmentBiometricsPinBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppCompatEditText pin;
    public final GridLayout keyboard;
    public final MaterialButton btnBackspace;
    public final MaterialButton btnSkip;
    public final MaterialButton btnLogout;
    public final TextView titleText;
    public final FrameLayout fingerprintContainer;
    public final ImageView icon;

    /**
     * Private, so bind is the only way to build one.
     */
    private FragmentBiometricsPinBinding(LinearLayout root, AppCompatEditText pin, GridLayout keyboard,
            MaterialButton btnBackspace, MaterialButton btnSkip, MaterialButton btnLogout, TextView titleText,
            FrameLayout fingerprintContainer, ImageView icon) {
        this.root = root;
        this.pin = pin;
        this.keyboard = keyboard;
        this.btnBackspace = btnBackspace;
        this.btnSkip = btnSkip;
        this.btnLogout = btnLogout;
        this.titleText = titleText;
        this.fingerprintContainer = fingerprintContainer;
        this.icon = icon;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static FragmentBiometricsPinBinding bind(View view) {
        // Each findViewById is typed by the parameter it fills, so a view of the wrong class
        // throws ClassCastException here, while an absent id leaves that field null. Arguments
        // follow the constructor's order, so a new view must be added to both lists in the same
        // place.
        return new FragmentBiometricsPinBinding((LinearLayout) view,
                view.findViewById(R.id.pin), view.findViewById(R.id.keyboard),
                view.findViewById(R.id.btnBackspace), view.findViewById(R.id.btnSkip),
                view.findViewById(R.id.btnLogout), view.findViewById(R.id.titleText),
                view.findViewById(R.id.fingerprintContainer), view.findViewById(R.id.icon));
    }
}

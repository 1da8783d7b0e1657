package com.pyaterochka.client.databinding;

import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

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

    private FragmentBiometricsPinBinding(LinearLayout root, AppCompatEditText pin, GridLayout keyboard,
            MaterialButton btnBackspace, MaterialButton btnSkip, MaterialButton btnLogout) {
        this.root = root;
        this.pin = pin;
        this.keyboard = keyboard;
        this.btnBackspace = btnBackspace;
        this.btnSkip = btnSkip;
        this.btnLogout = btnLogout;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static FragmentBiometricsPinBinding bind(View view) {
        return new FragmentBiometricsPinBinding((LinearLayout) view,
                view.findViewById(R.id.pin), view.findViewById(R.id.keyboard),
                view.findViewById(R.id.btnBackspace), view.findViewById(R.id.btnSkip),
                view.findViewById(R.id.btnLogout));
    }
}

/*
 * Binds an already inflated enroll screen. bind takes the root as a LinearLayout and looks up the
 * fingerprint image and the enroll and skip buttons by id.
 */
package com.pyaterochka.client.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.priravik.feature.widget.TextAccentButton;
import com.pyaterochka.client.R;

/** View binding of layout/fragment_biometrics_enroll. */
public final class FragmentBiometricsEnrollBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppCompatImageView fingerprint;
    public final TextAccentButton btnEnroll;
    public final MaterialButton btnSkip;

    private FragmentBiometricsEnrollBinding(LinearLayout root, AppCompatImageView fingerprint,
            TextAccentButton btnEnroll, MaterialButton btnSkip) {
        this.root = root;
        this.fingerprint = fingerprint;
        this.btnEnroll = btnEnroll;
        this.btnSkip = btnSkip;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static FragmentBiometricsEnrollBinding bind(View view) {
        // Each findViewById result takes its type from the constructor parameter it fills, so a
        // view of another class throws ClassCastException here, and an absent id yields null for
        // that field.
        return new FragmentBiometricsEnrollBinding((LinearLayout) view, view.findViewById(R.id.fingerprint),
                view.findViewById(R.id.btnEnroll), view.findViewById(R.id.btnSkip));
    }
}

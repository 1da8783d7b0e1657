/*
 * Holds the views of the biometric login screen, built by inflate, which inflates the layout and
 * looks up each child by id. The root is the inflated view cast to ConstraintLayout, and the app
 * bar is wrapped in its own binding.
 */
package com.pyaterochka.client.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priravik.feature.widget.LogoImageVIew;
import com.priravik.feature.widget.PriravikProgressBar;
import com.pyaterochka.client.R;

import unnamed.AppBarBinding;

/** View binding of layout/activity_biometric_login. */
public final class ActivityBiometricLoginBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final AppBarBinding appBar;
    public final LogoImageVIew logo;
    public final PriravikProgressBar progressBar;

    /**
     * Private, so instances come only from inflate.
     */
    private ActivityBiometricLoginBinding(ConstraintLayout root, AppBarBinding appBar, LogoImageVIew logo,
            PriravikProgressBar progressBar) {
        this.root = root;
        this.appBar = appBar;
        this.logo = logo;
        this.progressBar = progressBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ActivityBiometricLoginBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's own layout_ parameters are not resolved until it is
        // attached somewhere.
        View view = inflater.inflate(R.layout.activity_biometric_login, null, false);
        return new ActivityBiometricLoginBinding((ConstraintLayout) view,
                AppBarBinding.bind(view.findViewById(R.id.appBar)), view.findViewById(R.id.logo),
                view.findViewById(R.id.progressBar));
    }
}

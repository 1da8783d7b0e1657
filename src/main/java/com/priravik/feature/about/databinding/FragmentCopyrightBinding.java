package com.priravik.feature.about.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/fragment_copyright; FragmentViewBindingDelegate (4) builds it for CopyrightFragment. */
public final class FragmentCopyrightBinding implements ViewBinding {
    public final FrameLayout root;
    public final TextView tvAbout;

    /**
     * Takes views the caller has already found; nothing is inflated here.
     */
    public FragmentCopyrightBinding(FrameLayout root, TextView tvAbout) {
        this.root = root;
        this.tvAbout = tvAbout;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}

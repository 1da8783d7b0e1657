/*
 * Gives the authorization fragment's views to callers as fields, so they need no lookups by id;
 * getRoot hands back the LinearLayout stored as rootView.
 */
package com.priravik.feature.support.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/** View binding of layout/fragment_authorization: the sign-in button (a TextAccentButton) and the picture. */
public final class FragmentAuthorizationBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * Declared only as View, so callers cast it to reach anything beyond View's own methods.
     */
    public final View buttonOpenTelegram;
    public final ImageView image;

    public FragmentAuthorizationBinding(LinearLayout rootView, View buttonOpenTelegram, ImageView image) {
        this.rootView = rootView;
        this.buttonOpenTelegram = buttonOpenTelegram;
        this.image = image;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}

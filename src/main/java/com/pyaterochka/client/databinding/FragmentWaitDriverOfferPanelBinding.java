/*
 * Binds a panel with a header, a title, a subtitle and one action button. inflate creates it under
 * an optional parent, and bind requires the action button, the included header and both text views
 * by id. The root must itself be a LinearLayout, and the header is wrapped in its own binding.
 */
package com.pyaterochka.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.TextAccentButton;
import com.pyaterochka.client.R;
import unnamed.HeaderBinding;

/** View binding of layout/fragment_wait_driver_offer_panel. */
public final class FragmentWaitDriverOfferPanelBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextAccentButton bAction;
    public final HeaderBinding header;
    public final TextView tvSubtitle;
    public final TextView tvTitle;

    public FragmentWaitDriverOfferPanelBinding(LinearLayout root, TextAccentButton bAction, HeaderBinding header, TextView tvSubtitle, TextView tvTitle) {
        this.root = root;
        this.bAction = bAction;
        this.header = header;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static FragmentWaitDriverOfferPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters for the root without attaching it; attaching, when
        // asked for, happens just after.
        View view = inflater.inflate(R.layout.fragment_wait_driver_offer_panel, parent, false);
        // If attachToParent is true and parent is null, this throws NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static FragmentWaitDriverOfferPanelBinding bind(View view) {
        // Views are required in field order: the first missing id throws, naming its resource,
        // before later ones are looked up.
        View bActionView = view.findViewById(R.id.bAction);
        if (bActionView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bAction));
        }
        View headerView = view.findViewById(R.id.header);
        if (headerView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.header));
        }
        View tvSubtitleView = view.findViewById(R.id.tvSubtitle);
        if (tvSubtitleView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvSubtitle));
        }
        View tvTitleView = view.findViewById(R.id.tvTitle);
        if (tvTitleView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tvTitle));
        }
        // The header's root view goes to HeaderBinding.bind. bAction must be a TextAccentButton
        // and both text ids must be TextViews, or the cast throws ClassCastException.
        return new FragmentWaitDriverOfferPanelBinding((LinearLayout) view, (TextAccentButton) bActionView, HeaderBinding.bind(headerView), (TextView) tvSubtitleView, (TextView) tvTitleView);
    }
}

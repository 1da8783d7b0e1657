/*
 * Binds a panel holding a header, a message and one action button. inflate creates it under an
 * optional parent and passes it to bind, which requires each view by id, wraps the included header
 * in its own binding and casts the root to LinearLayout.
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

/** View binding of layout/fragment_wait_time_notification_panel. */
public final class FragmentWaitTimeNotificationPanelBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextAccentButton bAction;
    public final HeaderBinding header;
    public final TextView messageView;

    public FragmentWaitTimeNotificationPanelBinding(LinearLayout root, TextAccentButton bAction, HeaderBinding header, TextView messageView) {
        this.root = root;
        this.bAction = bAction;
        this.header = header;
        this.messageView = messageView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static FragmentWaitTimeNotificationPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only resolves the root's layout parameters here. The root is added to parent
        // afterwards only when attachToParent is true, which then needs a non-null parent.
        View view = inflater.inflate(R.layout.fragment_wait_time_notification_panel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static FragmentWaitTimeNotificationPanelBinding bind(View view) {
        // Checks run in field order, so when both bAction and header are absent the exception
        // names bAction.
        View bActionView = view.findViewById(R.id.bAction);
        if (bActionView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.bAction));
        }
        View headerView = view.findViewById(R.id.header);
        if (headerView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.header));
        }
        View messageViewView = view.findViewById(R.id.messageView);
        if (messageViewView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.messageView));
        }
        // A messageView of a class other than TextView throws ClassCastException here.
        return new FragmentWaitTimeNotificationPanelBinding((LinearLayout) view, (TextAccentButton) bActionView, HeaderBinding.bind(headerView), (TextView) messageViewView);
    }
}

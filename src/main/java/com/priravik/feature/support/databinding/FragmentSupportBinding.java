/*
 * Keeps the support fragment's views as public final fields set once in the constructor, so a
 * screen reads each card, badge and subtitle directly. getRoot returns the same LinearLayout that
 * was passed in as rootView, and it is the only method.
 */
package com.priravik.feature.support.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/fragment_support: the live chat card and the tickets card, each with a badge. */
public final class FragmentSupportBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final FrameLayout livechatBadge;
    public final CardView cardChatWithSupport;
    public final TextView livechatSubtitle;
    public final FrameLayout ticketsBadge;
    public final CardView cardCall8800;

    /**
     * Takes views that are already found and checks none of them, so a null argument stays null in
     * its field until something reads it.
     */
    public FragmentSupportBinding(LinearLayout rootView, FrameLayout livechatBadge, CardView cardChatWithSupport, TextView livechatSubtitle, FrameLayout ticketsBadge, CardView cardCall8800) {
        this.rootView = rootView;
        this.livechatBadge = livechatBadge;
        this.cardChatWithSupport = cardChatWithSupport;
        this.livechatSubtitle = livechatSubtitle;
        this.ticketsBadge = ticketsBadge;
        this.cardCall8800 = cardCall8800;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}

/*
 * Holds the chat ticket screen's views as given to the constructor. trip and bar are typed as
 * plain View, so no panel method can be reached through these fields without a cast.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View binding of layout/fragment_chat_ticket: trip is the AttachedTripPanel, bar the ChatInputPanel, toBottom the
 * scroll-down button inside chatError (its container), badgeContainer the unread badge.
 */
public final class FragmentChatTicketBinding implements ViewBinding {
    /**
     * Public and also returned by getRoot; both reach the same layout.
     */
    public final ConstraintLayout rootView;
    public final View trip;
    public final FrameLayout badgeContainer;
    public final FloatingActionButton toBottom;
    public final FrameLayout chatError;
    public final View bar;
    public final RecyclerView list;

    /**
     * No argument is checked, so a null passed here stays null in its field.
     */
    public FragmentChatTicketBinding(ConstraintLayout rootView, View trip, FrameLayout badgeContainer, FloatingActionButton toBottom, FrameLayout chatError, View bar, RecyclerView list) {
        this.rootView = rootView;
        this.trip = trip;
        this.badgeContainer = badgeContainer;
        this.toBottom = toBottom;
        this.chatError = chatError;
        this.bar = bar;
        this.list = list;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

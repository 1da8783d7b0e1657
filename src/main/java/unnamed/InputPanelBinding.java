/*
 * Holds direct references to the chat input panel's views so callers reach them without lookups.
 * The constructor only stores the six views it is given, and getRoot returns the ConstraintLayout
 * passed as rootView.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

/** View binding of layout/chat_input_panel_layout (ChatInputPanel): send button, input, spinner and start icon. */
public final class InputPanelBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final FloatingActionButton sendButton;
    public final View divider;
    public final TextInputEditText messageInput;
    public final ImageView loadingIcon;
    public final ImageView startIcon;

    public InputPanelBinding(ConstraintLayout rootView, FloatingActionButton sendButton, View divider, TextInputEditText messageInput, ImageView loadingIcon, ImageView startIcon) {
        this.rootView = rootView;
        this.sendButton = sendButton;
        this.divider = divider;
        this.messageInput = messageInput;
        this.loadingIcon = loadingIcon;
        this.startIcon = startIcon;
    }

    /**
     * ViewBinding users attach the panel through this root. It is whatever layout the constructor
     * received, with no null check.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

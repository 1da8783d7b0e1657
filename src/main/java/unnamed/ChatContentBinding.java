/*
 * Holds the ticket thread's views as public final fields, each set once by the constructor from
 * views the caller has already found, so readers use them without lookups. No argument is checked
 * for null here, so whatever the builder passes is what readers see.
 */
package unnamed;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.priravik.feature.widget.CustomProgressBar;
import com.priravik.feature.widget.PriravikProgressBar;

/** View binding of the ticket thread (id chat_content of activity_ticket), built by TicketActivity. */
public final class ChatContentBinding implements ViewBinding {
    /**
     * The outermost layout; getRoot returns this same object.
     */
    public final LinearLayout root;
    public final AppCompatImageView bindRideButton;
    public final LinearLayout boundTrip;
    public final BoundTripBinding boundTripContent;
    /** TicketActivityHandler 6's name for boundTripContent. */
    public final BoundTripBinding tripInfoHolder;
    public final LinearLayout chatFooter;
    public final LinearLayout footerMessage;
    public final TextView footerMessageText;
    public final TextView footerMessageTitle;
    public final EditText messageInput;
    public final RecyclerView chatMessages;
    public final AppCompatImageView sendButton;
    public final CustomProgressBar sendProgress;
    public final ContactDriverPanelBinding livechat;
    public final LinearLayout emptyView;
    public final PriravikProgressBar progressBar;

    /**
     * Takes the views by position, in field order except tripInfoHolder, which has no parameter of
     * its own. Swapping two arguments of one type, such as the two footer TextViews, still
     * compiles but binds each field to the other view.
     */
    public ChatContentBinding(LinearLayout root, AppCompatImageView bindRideButton, LinearLayout boundTrip, BoundTripBinding boundTripContent,
            LinearLayout chatFooter, LinearLayout footerMessage, TextView footerMessageText, TextView footerMessageTitle,
            EditText messageInput, RecyclerView chatMessages, AppCompatImageView sendButton, CustomProgressBar sendProgress,
            ContactDriverPanelBinding livechat, LinearLayout emptyView, PriravikProgressBar progressBar) {
        this.root = root;
        this.bindRideButton = bindRideButton;
        this.boundTrip = boundTrip;
        this.boundTripContent = boundTripContent;
        // Both fields hold the same reference, so a change made through either one shows in the
        // other.
        this.tripInfoHolder = boundTripContent;
        this.chatFooter = chatFooter;
        this.footerMessage = footerMessage;
        this.footerMessageText = footerMessageText;
        this.footerMessageTitle = footerMessageTitle;
        this.messageInput = messageInput;
        this.chatMessages = chatMessages;
        this.sendButton = sendButton;
        this.sendProgress = sendProgress;
        this.livechat = livechat;
        this.emptyView = emptyView;
        this.progressBar = progressBar;
    }

    /**
     * The return type narrows ViewBinding's View-typed getRoot to LinearLayout, so callers need no
     * cast.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}

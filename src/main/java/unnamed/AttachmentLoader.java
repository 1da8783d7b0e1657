package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;

/** Loads a chat author's avatar (MessageAdapter's incoming rows): the image view, its progress and the picture's address (ChatTicketFragment.loadMessageAvatar). */
public interface AttachmentLoader {
    void load(ImageView avatar, ProgressBar progress, String url);
}

/*
 * Holds the unbind-card rationale screen's views: a title, a rationale text and three buttons,
 * stored once by the constructor. The getters hand out the same five fields under other names, so
 * either name reaches the same view. getRoot returns the linear layout.
 */
package unnamed;

import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/** View binding of layout/fragment_unbind_bank_card_poll_rationale; FragmentViewBindingDelegate (16) builds it. */
public final class FragmentUnbindBankCardPollRationaleBinding implements ViewBinding {
    public final LinearLayout root;
    public final MaterialButton btnCancel;
    public final MaterialButton btnDelete;
    public final MaterialButton btnSupport;
    public final MaterialTextView rationale;
    public final MaterialTextView title;

    /**
     * The three buttons are adjacent MaterialButton parameters, so only their position orders
     * them. Swapping two still compiles and gives the getters the wrong buttons.
     */
    public FragmentUnbindBankCardPollRationaleBinding(LinearLayout root, MaterialButton btnCancel, MaterialButton btnDelete, MaterialButton btnSupport, MaterialTextView rationale, MaterialTextView title) {
        this.root = root;
        this.btnCancel = btnCancel;
        this.btnDelete = btnDelete;
        this.btnSupport = btnSupport;
        this.rationale = rationale;
        this.title = title;
    }

    /** The rationale fragment's names: title and rationale text, support = live chat, delete = on to the reasons, cancel = back to the main screen. */
    public MaterialTextView getTitleTv() { return title; }
    public MaterialTextView getSubtitleTv() { return rationale; }
    public MaterialButton getToLiveChatButton() { return btnSupport; }
    public MaterialButton getToReasonsButton() { return btnDelete; }
    public MaterialButton getToMainButton() { return btnCancel; }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}

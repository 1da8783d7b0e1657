/*
 * Serves two layouts with one class. The public constructor takes a CardView root, three child
 * views and the layout index, and uses that card as both root and card. inflate builds the search
 * footer layout, finds its card and calls the private constructor, which leaves the three child
 * views null. getRoot returns whichever root was given.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pyaterochka.client.R;

/**
 * View binding of layout/item_quick_address (MultiTypeAdapter 5): the chip, its icon (first), subtitle (second)
 * and title (third), with the layout index the adapter passes; and of layout/item_address_search_footer
 * (SearchResultsAdapter's footer: a ConstraintLayout root holding the card).
 */
public final class ActivityBinding implements ViewBinding {
    public final ViewGroup root;
    public final View first;
    public final View second;
    public final View third;
    public final int layout;
    public final CardView card;

    public ActivityBinding(CardView root, View first, View second, View third, int layout) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
        this.layout = layout;
        this.card = root;
    }

    /**
     * Fixes layout to the footer layout, so this kind can be told apart from the chip kind by its
     * layout field. first, second and third stay null here.
     */
    private ActivityBinding(ConstraintLayout root, CardView card) {
        this.root = root;
        this.first = null;
        this.second = null;
        this.third = null;
        this.layout = R.layout.item_address_search_footer;
        this.card = card;
    }

    public static ActivityBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_address_search_footer, parent, false);
        CardView card = (CardView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.card);
        // Reports the missing card through Failures.fail, with the card id's resource name.
        if (card == null) {
            Failures.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.card)));
        }
        return new ActivityBinding((ConstraintLayout) view, card);
    }

    @Override
    public ViewGroup getRoot() {
        return root;
    }
}

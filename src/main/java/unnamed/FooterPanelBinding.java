/*
 * Holds typed references to the footer layout's views so callers skip repeated lookups. The
 * constructor is private, so bind is the only way to build one. bind looks up each required child
 * by id and stops at the first missing one. It then casts the found views into fields in a fixed
 * order. The getters after it return the same fields under the names other screen classes read, so
 * several getters return one view.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.priravik.feature.widget.OrderActionButtonView;
import com.priravik.feature.widget.PriceTextAccentButton;
import com.pyaterochka.client.R;

/**
 * View binding of layout/footer_panel, EditTripActivity's footer: services list with its shimmer,
 * the three order action buttons with their icons, the agreement text and the price button.
 */
public final class FooterPanelBinding implements ViewBinding {
    /**
     * The view passed to bind itself, cast to ConstraintLayout; getRoot, getContent and
     * getBottomPanel all return this same object.
     */
    public final ConstraintLayout root;
    public final MaterialTextView agreementText;
    public final ShapeableImageView leadingIcon;
    public final PriceTextAccentButton priceButton;
    public final OrderActionButtonView primaryActionButton;
    public final OrderActionButtonView secondaryActionButton;
    public final RecyclerView servicesList;
    /**
     * Not a view but a nested binding, built by ShimmerBinding.bind over the view found for the
     * shimmer id.
     */
    public final ShimmerBinding shimmer;
    public final OrderActionButtonView tertiaryActionButton;
    public final ShapeableImageView trailingIcon;
    public final ProgressBar paymentMethodLoader;
    public final ProgressBar actionButtonLoader;

    private FooterPanelBinding(ConstraintLayout root, MaterialTextView agreementText, ShapeableImageView leadingIcon,
            PriceTextAccentButton priceButton, OrderActionButtonView primaryActionButton,
            OrderActionButtonView secondaryActionButton, RecyclerView servicesList, ShimmerBinding shimmer,
            OrderActionButtonView tertiaryActionButton, ShapeableImageView trailingIcon,
            ProgressBar paymentMethodLoader, ProgressBar actionButtonLoader) {
        this.root = root;
        this.agreementText = agreementText;
        this.leadingIcon = leadingIcon;
        this.priceButton = priceButton;
        this.primaryActionButton = primaryActionButton;
        this.secondaryActionButton = secondaryActionButton;
        this.servicesList = servicesList;
        this.shimmer = shimmer;
        this.tertiaryActionButton = tertiaryActionButton;
        this.trailingIcon = trailingIcon;
        this.paymentMethodLoader = paymentMethodLoader;
        this.actionButtonLoader = actionButtonLoader;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static FooterPanelBinding bind(View view) {
        // The order of ids fixes each view's index in views: 0 is agreementText, 6 the shimmer and
        // 10 the action-button loader. The constructor call below reads the views by those
        // indexes, so adding or reordering an id means changing both places.
        int[] ids = {R.id.agreementText, R.id.leadingIcon, R.id.priceButton, R.id.primaryActionButton,
                R.id.secondaryActionButton, R.id.servicesList, R.id.shimmer, R.id.tertiaryActionButton,
                R.id.trailingIcon, R.id.paymentMethodLoader, R.id.actionButtonLoader};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = view.findViewById(ids[i]);
            // findViewById returns null when the id is absent from the tree. The loop stops at the
            // first such id and names it through getResourceName, so a layout missing a view fails
            // here rather than later where the view is used.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // A cast throws ClassCastException if a found view is of another class than expected. The
        // root cast assumes bind is given the layout's top view, not one of its children.
        return new FooterPanelBinding((ConstraintLayout) view, (MaterialTextView) views[0], (ShapeableImageView) views[1],
                (PriceTextAccentButton) views[2], (OrderActionButtonView) views[3], (OrderActionButtonView) views[4],
                (RecyclerView) views[5], ShimmerBinding.bind(views[6]), (OrderActionButtonView) views[7],
                (ShapeableImageView) views[8], (ProgressBar) views[9], (ProgressBar) views[10]);
    }

    // The names EditTripUiObserver and EditTripCallback read: the primary button carries the order
    // action, the secondary the payment method (EditTripCoroutine 0), the tertiary the time
    // (runEditTripAction 0); the services list and its shimmer show the tariffs.
    public OrderActionButtonView getActionButton() {
        return primaryActionButton;
    }

    /**
     * Returns the same object as getActionButton, so anything set through one name shows through
     * the other.
     */
    public OrderActionButtonView getOrderActionButton() {
        return primaryActionButton;
    }

    public OrderActionButtonView getPaymentMethodButton() {
        return secondaryActionButton;
    }

    public OrderActionButtonView getTimeButton() {
        return tertiaryActionButton;
    }

    public RecyclerView getTariffList() {
        return servicesList;
    }

    public ShimmerBinding getTariffShimmer() {
        return shimmer;
    }

    /**
     * getContent and getBottomPanel both return root, the same object getRoot returns.
     */
    public ConstraintLayout getContent() {
        return root;
    }

    public ConstraintLayout getBottomPanel() {
        return root;
    }
}

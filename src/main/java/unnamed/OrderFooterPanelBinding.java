/*
 * Holds the views of the order footer panel as public fields. bind looks up eleven required views
 * under the given root and fails at once if any is absent. It passes them to the constructor in a
 * fixed order. The constructor also sets alias fields that point at the same views, and looks up
 * five optional views itself. getRoot hands back the LinearLayout all of these lookups were made
 * under.
 */
package unnamed;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.pyaterochka.client.R;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.priravik.feature.widget.OrderActionButtonView;
import com.priravik.feature.widget.PriceTextAccentButton;
import com.priravik.feature.widget.SearchJointTripsButton;

/** View binding of layout/order_footer_panel, written by hand. */
public final class OrderFooterPanelBinding implements ViewBinding {
    /**
     * The view bind was called with, cast to LinearLayout; the five optional lookups in the
     * constructor search under it.
     */
    private final LinearLayout rootView;
    public final MaterialButton additionalActionButton;
    public final View extraActionBadge;
    public final OrderActionButtonView extraActionButton;
    public final View paymentBadge;
    public final OrderActionButtonView paymentButton;
    public final PriceTextAccentButton priceButton;
    public final RecyclerView rvTariffs;
    public final SearchJointTripsButton searchJointTripsButton;
    public final ShimmerListBinding shimmerTariffs;
    public final OrderActionButtonView timeButton;
    public final MaterialTextView tvRentCarAgreement;
    /** The names the service screen's observers (ObserverDispatcher) read these views by. */
    public final RecyclerView tariffsList;
    public final ShimmerListBinding tariffsShimmer;
    public final PriceTextAccentButton orderButton;
    /** The placeholders, tip and warning buttons and their container (ObserverDispatcher 1, 12, 18, 19, else). */
    public final ShapeableImageView optionsButtonPlaceholder;
    public final ShapeableImageView paymentButtonPlaceholder;
    public final OrderActionButtonView jointTripsTipButton;
    public final OrderActionButtonView calculationWarningButton;
    public final ConstraintLayout container;

    public OrderFooterPanelBinding(LinearLayout rootView, MaterialButton additionalActionButton, View extraActionBadge, OrderActionButtonView extraActionButton, View paymentBadge, OrderActionButtonView paymentButton, PriceTextAccentButton priceButton, RecyclerView rvTariffs, SearchJointTripsButton searchJointTripsButton, ShimmerListBinding shimmerTariffs, OrderActionButtonView timeButton, MaterialTextView tvRentCarAgreement) {
        this.rootView = rootView;
        this.additionalActionButton = additionalActionButton;
        this.extraActionBadge = extraActionBadge;
        this.extraActionButton = extraActionButton;
        this.paymentBadge = paymentBadge;
        this.paymentButton = paymentButton;
        this.priceButton = priceButton;
        this.rvTariffs = rvTariffs;
        this.searchJointTripsButton = searchJointTripsButton;
        this.shimmerTariffs = shimmerTariffs;
        this.timeButton = timeButton;
        this.tvRentCarAgreement = tvRentCarAgreement;
        // The alias fields hold the very objects passed for rvTariffs, shimmerTariffs and
        // priceButton, so anything done through either name acts on the same view.
        this.tariffsList = rvTariffs;
        this.tariffsShimmer = shimmerTariffs;
        this.orderButton = priceButton;
        // Unlike the eleven views bind checks, these five are looked up with no null check, so
        // each is null when the layout has no view with that id. A view of the wrong type throws
        // ClassCastException at this assignment.
        this.optionsButtonPlaceholder = rootView.findViewById(R.id.optionsButtonPlaceholder);
        this.paymentButtonPlaceholder = rootView.findViewById(R.id.paymentButtonPlaceholder);
        this.jointTripsTipButton = rootView.findViewById(R.id.jointTripsTipButton);
        this.calculationWarningButton = rootView.findViewById(R.id.calculationWarningButton);
        this.container = rootView.findViewById(R.id.container);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static OrderFooterPanelBinding bind(View view) {
        // The position of each id here must match the views[] index cast in the constructor call
        // below. Inserting an id in the middle shifts every later index, so the array and the call
        // must change together.
        int[] ids = {R.id.additionalActionButton, R.id.extraActionBadge, R.id.extraActionButton, R.id.paymentBadge, R.id.paymentButton, R.id.priceButton, R.id.rvTariffs, R.id.searchJointTripsButton, R.id.shimmerTariffs, R.id.timeButton, R.id.tvRentCarAgreement};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = view.findViewById(ids[i]);
            // The first absent id aborts the whole bind. getResourceName puts the id's full
            // resource name into the message, so the failure names the missing view.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // views[8] is not stored as a view but wrapped through ShimmerListBinding.bind, so
        // shimmerTariffs is a nested binding. The root itself must be a LinearLayout, or this cast
        // throws.
        return new OrderFooterPanelBinding((LinearLayout) view, (MaterialButton) views[0], views[1], (OrderActionButtonView) views[2], views[3], (OrderActionButtonView) views[4], (PriceTextAccentButton) views[5], (RecyclerView) views[6], (SearchJointTripsButton) views[7], ShimmerListBinding.bind(views[8]), (OrderActionButtonView) views[9], (MaterialTextView) views[10]);
    }
}

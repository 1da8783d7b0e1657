/*
 * Holds the order panel's views in one object: the constructor stores the root and thirty-three
 * other arguments under their layout names and then searches the root for five more by id.
 * Passed-in values are taken as given, while the five looked-up fields hold whatever findViewById
 * returns, which is null when the layout lacks that id. getRoot hands back the private root
 * constraint layout that the searches start from.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.priravik.feature.widget.OrderActionButtonView;
import com.priravik.feature.widget.PriceTextAccentButton;
import com.priravik.feature.widget.RoutePointView;
import com.priravik.feature.widget.SearchJointTripsButton;
import com.priravik.priravik.feature.franchise_banner.FranchiseBannerView;

/** View binding of layout/fragment_order_panel, written by hand; OrderPanelFragment binds it itself. */
public final class FragmentOrderPanelBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * bDetails, bPayment and bTime each have a second view in the bNew fields, and bDetails,
     * bPayment and bTariff each have a matching shimmer image beside them.
     */
    public final OrderActionButtonView bDetails;
    public final ShapeableImageView bDetailsShimmer;
    public final OrderActionButtonView bNewDetails;
    public final OrderActionButtonView bNewPayment;
    public final OrderActionButtonView bNewTime;
    public final PriceTextAccentButton bOrder;
    public final OrderActionButtonView bPayment;
    public final ShapeableImageView bPaymentShimmer;
    public final SearchJointTripsButton bSearchJointTrips;
    public final OrderActionButtonView bTariff;
    public final ShapeableImageView bTariffShimmer;
    public final OrderActionButtonView bTime;
    public final OrderActionButtonView bTipJointTrips;
    public final OrderActionButtonView bWarning;
    public final ConstraintLayout clPanelContainer;
    public final FrameLayout flCategoriesContainer;
    public final FrameLayout flMapContainer;
    public final FrameLayout flQuickAddresses;
    public final FranchiseBannerView franchiseBanner;
    /**
     * groupActionButtons is a ConstraintLayout Group, a helper whose visibility setting applies to
     * the views it references.
     */
    public final Group groupActionButtons;
    public final AppCompatImageView ivDemand;
    public final LinearLayout newActionButtonsContainer;
    /**
     * rpvEmpty is a CardView while rpvFrom and rpvTo are RoutePointView, so code treating the
     * three alike can only rely on their common View supertype.
     */
    public final CardView rpvEmpty;
    public final RoutePointView rpvFrom;
    public final RoutePointView rpvTo;
    public final RecyclerView rvCategories;
    public final RecyclerView rvNewCategories;
    public final RecyclerView rvNewTariffs;
    public final RecyclerView rvQuickAddresses;
    /**
     * The two shimmer fields are SharedHelper objects rather than bare views, so their views are
     * reached through that type.
     */
    public final SharedHelper shimmerCategories;
    public final SharedHelper shimmerQuickAddresses;
    public final MaterialTextView tvRentCarAgreement;
    public final View vOrderSpace;
    /**
     * Four of the five looked-up fields are typed as plain View; only tariffSheetCardTitle is
     * narrowed, to TextView.
     */
    public final View scrollButton;
    public final View tariffSheetCard;
    public final android.widget.TextView tariffSheetCardTitle;
    public final View dimView;
    public final View detailsView;

    /**
     * The five lookups run after every passed-in field is set and depend only on rootView, so
     * rootView must be non-null or the first lookup throws NullPointerException.
     */
    public FragmentOrderPanelBinding(ConstraintLayout rootView, OrderActionButtonView bDetails, ShapeableImageView bDetailsShimmer, OrderActionButtonView bNewDetails, OrderActionButtonView bNewPayment, OrderActionButtonView bNewTime, PriceTextAccentButton bOrder, OrderActionButtonView bPayment, ShapeableImageView bPaymentShimmer, SearchJointTripsButton bSearchJointTrips, OrderActionButtonView bTariff, ShapeableImageView bTariffShimmer, OrderActionButtonView bTime, OrderActionButtonView bTipJointTrips, OrderActionButtonView bWarning, ConstraintLayout clPanelContainer, FrameLayout flCategoriesContainer, FrameLayout flMapContainer, FrameLayout flQuickAddresses, FranchiseBannerView franchiseBanner, Group groupActionButtons, AppCompatImageView ivDemand, LinearLayout newActionButtonsContainer, CardView rpvEmpty, RoutePointView rpvFrom, RoutePointView rpvTo, RecyclerView rvCategories, RecyclerView rvNewCategories, RecyclerView rvNewTariffs, RecyclerView rvQuickAddresses, SharedHelper shimmerCategories, SharedHelper shimmerQuickAddresses, MaterialTextView tvRentCarAgreement, View vOrderSpace) {
        this.rootView = rootView;
        this.bDetails = bDetails;
        this.bDetailsShimmer = bDetailsShimmer;
        this.bNewDetails = bNewDetails;
        this.bNewPayment = bNewPayment;
        this.bNewTime = bNewTime;
        this.bOrder = bOrder;
        this.bPayment = bPayment;
        this.bPaymentShimmer = bPaymentShimmer;
        this.bSearchJointTrips = bSearchJointTrips;
        this.bTariff = bTariff;
        this.bTariffShimmer = bTariffShimmer;
        this.bTime = bTime;
        this.bTipJointTrips = bTipJointTrips;
        this.bWarning = bWarning;
        this.clPanelContainer = clPanelContainer;
        this.flCategoriesContainer = flCategoriesContainer;
        this.flMapContainer = flMapContainer;
        this.flQuickAddresses = flQuickAddresses;
        this.franchiseBanner = franchiseBanner;
        this.groupActionButtons = groupActionButtons;
        this.ivDemand = ivDemand;
        this.newActionButtonsContainer = newActionButtonsContainer;
        this.rpvEmpty = rpvEmpty;
        this.rpvFrom = rpvFrom;
        this.rpvTo = rpvTo;
        this.rvCategories = rvCategories;
        this.rvNewCategories = rvNewCategories;
        this.rvNewTariffs = rvNewTariffs;
        this.rvQuickAddresses = rvQuickAddresses;
        this.shimmerCategories = shimmerCategories;
        this.shimmerQuickAddresses = shimmerQuickAddresses;
        this.tvRentCarAgreement = tvRentCarAgreement;
        this.vOrderSpace = vOrderSpace;
        // The scroll button (OrderPanelObserver 12), looked up in the same layout.
        this.scrollButton = rootView.findViewById(com.pyaterochka.client.R.id.scrollButton);
        // The draft's tariff card (OrderPanelCoroutine3 7), looked up in the same layout.
        this.tariffSheetCard = rootView.findViewById(com.pyaterochka.client.R.id.tariffSheetCard);
        // findViewById is generic, so the result is cast to TextView on assignment; a view of
        // another type under that id throws ClassCastException here.
        this.tariffSheetCardTitle = rootView.findViewById(com.pyaterochka.client.R.id.tariffSheetCardTitle);
        // The panel's dim and the details view it dims (ScreenStateHandler 16), looked up in the same layout.
        this.dimView = rootView.findViewById(com.pyaterochka.client.R.id.dimView);
        // Because the lookups run during construction, views added under these ids after the
        // binding is built are not picked up; the fields keep what was found at that moment.
        this.detailsView = rootView.findViewById(com.pyaterochka.client.R.id.detailsView);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}

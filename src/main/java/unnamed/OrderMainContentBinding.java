/*
 * Holds the views of the order form's scrolling content as public fields. Unlike the footer
 * binding it has no bind method, so the caller must find every view and pass them to the
 * constructor in its parameter order. The constructor stores each view as given and fills two
 * alias fields. getRoot returns the NestedScrollView passed first.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.priravik.feature.widget.RoutePointView;
import com.priravik.priravik.feature.options.OptionsListView;

/** View binding of layout/order_main_content (the order form of OrderServiceFragment), written by hand; the fragment binds it itself. */
public final class OrderMainContentBinding implements ViewBinding {
    private final NestedScrollView rootView;
    public final ConstraintLayout clScrollContainer;
    public final FrameLayout flQuickAddresses;
    public final Group groupGeneralTariff;
    public final Group groupParcelDelivery;
    public final Group groupServiceTariff;
    public final OptionsListView olvAllOptions;
    public final OptionsListView olvRequiredOptions;
    /**
     * optionsFooter is a nested binding, not a view, so its own views are reached through its
     * fields.
     */
    public final OptionsFooterBinding optionsFooter;
    public final RoutePointView rpvFrom;
    public final RoutePointView rpvTo;
    public final RecyclerView rvNonPointsRoute;
    public final RecyclerView rvParcelDeliveryTariffs;
    public final RecyclerView rvQuickAddresses;
    public final ShimmerListBinding shimmerQuickAddresses;
    public final View vRoutePointsBackground;
    /**
     * scrollView is a separate parameter from rootView; the constructor stores each as passed and
     * does not check whether they are the same object.
     */
    public final NestedScrollView scrollView;
    public final View vSeparator1;
    public final View vSeparator2;
    public final View vSeparator3;
    public final View vSeparatorParcelDeliveryBottom;
    public final View vSeparatorParcelDeliveryTop;
    /** The names the service screen's observers (ObserverDispatcher 10/11) read the option lists by. */
    public final OptionsListView optionsList;
    public final OptionsListView extraOptionsList;

    /**
     * Twenty-two arguments arrive by position, and many share the type View, RecyclerView or
     * OptionsListView. A swapped pair still compiles and only shows up as the wrong view being
     * driven. No argument is checked for null.
     */
    public OrderMainContentBinding(NestedScrollView rootView, ConstraintLayout clScrollContainer, FrameLayout flQuickAddresses, Group groupGeneralTariff, Group groupParcelDelivery, Group groupServiceTariff, OptionsListView olvAllOptions, OptionsListView olvRequiredOptions, OptionsFooterBinding optionsFooter, RoutePointView rpvFrom, RoutePointView rpvTo, RecyclerView rvNonPointsRoute, RecyclerView rvParcelDeliveryTariffs, RecyclerView rvQuickAddresses, ShimmerListBinding shimmerQuickAddresses, View vRoutePointsBackground, NestedScrollView scrollView, View vSeparator1, View vSeparator2, View vSeparator3, View vSeparatorParcelDeliveryBottom, View vSeparatorParcelDeliveryTop) {
        this.rootView = rootView;
        this.clScrollContainer = clScrollContainer;
        this.flQuickAddresses = flQuickAddresses;
        this.groupGeneralTariff = groupGeneralTariff;
        this.groupParcelDelivery = groupParcelDelivery;
        this.groupServiceTariff = groupServiceTariff;
        this.olvAllOptions = olvAllOptions;
        this.olvRequiredOptions = olvRequiredOptions;
        this.optionsFooter = optionsFooter;
        this.rpvFrom = rpvFrom;
        this.rpvTo = rpvTo;
        this.rvNonPointsRoute = rvNonPointsRoute;
        this.rvParcelDeliveryTariffs = rvParcelDeliveryTariffs;
        this.rvQuickAddresses = rvQuickAddresses;
        this.shimmerQuickAddresses = shimmerQuickAddresses;
        this.vRoutePointsBackground = vRoutePointsBackground;
        this.scrollView = scrollView;
        this.vSeparator1 = vSeparator1;
        this.vSeparator2 = vSeparator2;
        this.vSeparator3 = vSeparator3;
        this.vSeparatorParcelDeliveryBottom = vSeparatorParcelDeliveryBottom;
        this.vSeparatorParcelDeliveryTop = vSeparatorParcelDeliveryTop;
        // optionsList and extraOptionsList are the same objects as olvAllOptions and
        // olvRequiredOptions. This pairing, all options to optionsList and required options to
        // extraOptionsList, decides which list each observer reading these names drives.
        this.optionsList = olvAllOptions;
        this.extraOptionsList = olvRequiredOptions;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}

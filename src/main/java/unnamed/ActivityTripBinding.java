/*
 * Binds the trip screen by looking its views up itself: bind casts the inflated view to
 * CoordinatorLayout and hands it to the private constructor, which calls findViewById once per id
 * and stores each result in a final field. Included layouts become nested bindings, mostly through
 * their own static bind methods. Nothing is checked: an absent id leaves its field null, and a
 * view of another type under an id throws ClassCastException while binding. Lookups happen only at
 * bind time, so views added later are not seen; a new bind call is the way to refresh.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.priravik.feature.widget.PriravikProgressBar;

import com.pyaterochka.client.R;

/** View binding of activity_trip: the trip screen's map controls, action buttons, payment block and panels. */
public final class ActivityTripBinding implements ViewBinding {
    /**
     * The CoordinatorLayout passed to bind; public here as well as returned by getRoot, and the
     * starting point of every lookup in the constructor.
     */
    public final CoordinatorLayout rootView;
    public final MaterialButton actionButton;
    public final LinearLayout actionPanel;
    public final ProgressBar actionProgress;
    public final MaterialButton alternativeActionButton;
    public final FrameLayout badgeHolder;
    public final FloatingActionButton buttonAction;
    public final TextView buttonActionTitle;
    public final FrameLayout compactBadgeHolder;
    public final FrameLayout contentContainer;
    public final ConstraintLayout contentLayout;
    public final View controlsBackground;
    public final LinearLayout controlsContainer;
    public final View controlsDivider;
    public final TextView debugInfo;
    public final MaterialButton documentsButton;
    public final LinearLayout documentsContainer;
    public final ShapeableImageView driverPhoto;
    /**
     * The action buttons and their caption TextViews are separate fields found by separate ids;
     * nothing here ties a button to its caption, so showing or hiding a pair is left to the
     * caller.
     */
    public final FloatingActionButton fabCall;
    public final FloatingActionButton fabCallDriver;
    public final LinearLayout fabCallDriverContainer;
    public final TextView fabCallDriverTitle;
    public final FloatingActionButton fabCallOperator;
    public final TextView fabCallOperatorTitle;
    public final TextView fabCallTitle;
    public final FloatingActionButton fabCancel;
    public final TextView fabCancelTitle;
    public final FloatingActionButton fabDocument;
    public final TextView fabDocumentTitle;
    public final FloatingActionButton fabEdit;
    public final ProgressBar fabEditProgress;
    public final TextView fabEditTitle;
    public final FloatingActionButton fabRepeat;
    public final TextView fabRepeatTitle;
    public final FloatingActionButton fabShare;
    public final TextView fabShareTitle;
    public final FloatingActionButton fabSos;
    public final LinearLayout fabSosContainer;
    public final FloatingActionButton fabSpeedUp;
    public final TextView fabSpeedUpTitle;
    /**
     * loadingContainer, loadingView and loadingLayout come from three separate ids; the binding
     * does not relate them to one another.
     */
    public final FrameLayout loadingContainer;
    public final View loadingView;
    public final TextView offersTitle;
    /** the drivers' offers list (TripActivity.offersAdapter). */
    public final RecyclerView offersList;
    public final FrameLayout panelContainer;
    public final MaterialButton paymentButton;
    public final FrameLayout paymentButtonContainer;
    public final LinearLayout paymentInfo;
    public final TextView paymentMethod;
    public final TextView paymentTitle;
    public final View paymentTitleDivider;
    public final RecyclerView paymentsList;
    public final FrameLayout progressOverlay;
    /** A RatingView (widget still in pending/); typed View until it compiles. */
    public final View ratingView;
    public final TextView remainingRouteInfo;
    public final MaterialButton retryButton;
    /** A TextAccentButton (widget still in pending/); typed View until it compiles. */
    public final View sberPayButton;
    public final LinearLayout speedUpPanel;
    public final TextView statusHint;
    public final TextView statusText;
    public final TextView trackingLink;
    public final LinearLayout tripInfoContainer;
    public final LinearLayout waitTimeContainer;
    public final TextView waitTimePaidHint;
    public final ProgressBar waitTimeProgress;
    public final TextView waitTimeText;
    public final TextView waitTimeTitle;
    public final TextView carComment;
    public final FrameLayout floatingPanel;
    public final FrameLayout logoContainer;
    public final ImageView logoImage;
    public final FrameLayout mapContainer;
    public final View mapPlaceholder;
    public final FrameLayout parallaxContainer;
    public final NestedScrollView scrollView;
    /**
     * The last five fields wrap included layouts rather than single views: four come from the
     * included type's static bind, and loadingLayout is built directly from one progress view.
     */
    public final ZoomControlsBinding zoomControls;
    public final ActiveOrderBannerBinding activeOrderBanner;
    public final LoaderBinding loadingLayout;
    public final PinCodeLayoutBinding pinCodeLayout;
    public final AppBarBinding toolbar;

    /**
     * Private, so bind is the only way in. Each field is final and assigned exactly once here, as
     * Java requires, so no field can be re-pointed after binding.
     */
    private ActivityTripBinding(CoordinatorLayout rootView) {
        this.rootView = rootView;
        // findViewById searches rootView and its descendants and returns the first view with the
        // id, or null; if an id repeats, for example inside two includes, the first one found
        // wins. The result is cast to each field's type, so a mismatched view fails here rather
        // than later.
        actionButton = rootView.findViewById(R.id.actionButton);
        actionPanel = rootView.findViewById(R.id.actionPanel);
        actionProgress = rootView.findViewById(R.id.actionProgress);
        alternativeActionButton = rootView.findViewById(R.id.alternativeActionButton);
        badgeHolder = rootView.findViewById(R.id.badgeHolder);
        buttonAction = rootView.findViewById(R.id.buttonAction);
        buttonActionTitle = rootView.findViewById(R.id.buttonActionTitle);
        compactBadgeHolder = rootView.findViewById(R.id.compactBadgeHolder);
        contentContainer = rootView.findViewById(R.id.contentContainer);
        contentLayout = rootView.findViewById(R.id.contentLayout);
        controlsBackground = rootView.findViewById(R.id.controlsBackground);
        controlsContainer = rootView.findViewById(R.id.controlsContainer);
        controlsDivider = rootView.findViewById(R.id.controlsDivider);
        debugInfo = rootView.findViewById(R.id.debugInfo);
        documentsButton = rootView.findViewById(R.id.documentsButton);
        documentsContainer = rootView.findViewById(R.id.documentsContainer);
        driverPhoto = rootView.findViewById(R.id.driverPhoto);
        fabCall = rootView.findViewById(R.id.fabCall);
        fabCallDriver = rootView.findViewById(R.id.fabCallDriver);
        fabCallDriverContainer = rootView.findViewById(R.id.fabCallDriverContainer);
        fabCallDriverTitle = rootView.findViewById(R.id.fabCallDriverTitle);
        fabCallOperator = rootView.findViewById(R.id.fabCallOperator);
        fabCallOperatorTitle = rootView.findViewById(R.id.fabCallOperatorTitle);
        fabCallTitle = rootView.findViewById(R.id.fabCallTitle);
        fabCancel = rootView.findViewById(R.id.fabCancel);
        fabCancelTitle = rootView.findViewById(R.id.fabCancelTitle);
        fabDocument = rootView.findViewById(R.id.fabDocument);
        fabDocumentTitle = rootView.findViewById(R.id.fabDocumentTitle);
        fabEdit = rootView.findViewById(R.id.fabEdit);
        fabEditProgress = rootView.findViewById(R.id.fabEditProgress);
        fabEditTitle = rootView.findViewById(R.id.fabEditTitle);
        fabRepeat = rootView.findViewById(R.id.fabRepeat);
        fabRepeatTitle = rootView.findViewById(R.id.fabRepeatTitle);
        fabShare = rootView.findViewById(R.id.fabShare);
        fabShareTitle = rootView.findViewById(R.id.fabShareTitle);
        fabSos = rootView.findViewById(R.id.fabSos);
        fabSosContainer = rootView.findViewById(R.id.fabSosContainer);
        fabSpeedUp = rootView.findViewById(R.id.fabSpeedUp);
        fabSpeedUpTitle = rootView.findViewById(R.id.fabSpeedUpTitle);
        loadingContainer = rootView.findViewById(R.id.loadingContainer);
        loadingView = rootView.findViewById(R.id.loadingView);
        offersTitle = rootView.findViewById(R.id.offersTitle);
        offersList = rootView.findViewById(R.id.offersList);
        panelContainer = rootView.findViewById(R.id.panelContainer);
        paymentButton = rootView.findViewById(R.id.paymentButton);
        paymentButtonContainer = rootView.findViewById(R.id.paymentButtonContainer);
        paymentInfo = rootView.findViewById(R.id.paymentInfo);
        paymentMethod = rootView.findViewById(R.id.paymentMethod);
        paymentTitle = rootView.findViewById(R.id.paymentTitle);
        paymentTitleDivider = rootView.findViewById(R.id.paymentTitleDivider);
        paymentsList = rootView.findViewById(R.id.paymentsList);
        progressOverlay = rootView.findViewById(R.id.progressOverlay);
        // Assigned to a View field, so any view type under this id passes without a cast failure;
        // callers must cast to use widget methods.
        ratingView = rootView.findViewById(R.id.ratingView);
        remainingRouteInfo = rootView.findViewById(R.id.remainingRouteInfo);
        retryButton = rootView.findViewById(R.id.retryButton);
        // As with ratingView, typed View, so this lookup cannot fail on type.
        sberPayButton = rootView.findViewById(R.id.sberPayButton);
        speedUpPanel = rootView.findViewById(R.id.speedUpPanel);
        statusHint = rootView.findViewById(R.id.statusHint);
        statusText = rootView.findViewById(R.id.statusText);
        trackingLink = rootView.findViewById(R.id.trackingLink);
        tripInfoContainer = rootView.findViewById(R.id.tripInfoContainer);
        waitTimeContainer = rootView.findViewById(R.id.waitTimeContainer);
        waitTimePaidHint = rootView.findViewById(R.id.waitTimePaidHint);
        waitTimeProgress = rootView.findViewById(R.id.waitTimeProgress);
        waitTimeText = rootView.findViewById(R.id.waitTimeText);
        waitTimeTitle = rootView.findViewById(R.id.waitTimeTitle);
        carComment = rootView.findViewById(R.id.carComment);
        floatingPanel = rootView.findViewById(R.id.floatingPanel);
        logoContainer = rootView.findViewById(R.id.logoContainer);
        logoImage = rootView.findViewById(R.id.logoImage);
        mapContainer = rootView.findViewById(R.id.mapContainer);
        mapPlaceholder = rootView.findViewById(R.id.mapPlaceholder);
        parallaxContainer = rootView.findViewById(R.id.parallaxContainer);
        scrollView = rootView.findViewById(R.id.scrollView);
        // The include's root is found by id in rootView and passed to ZoomControlsBinding.bind;
        // the same pattern follows for the banner, the pin code layout and the toolbar.
        zoomControls = ZoomControlsBinding.bind(rootView.findViewById(R.id.zoomControls));
        activeOrderBanner = ActiveOrderBannerBinding.bind(rootView.findViewById(R.id.activeOrderBanner));
        // The loader include is looked up as the custom progress bar class, so the view under this
        // id must be that type or binding throws ClassCastException.
        PriravikProgressBar loader = rootView.findViewById(R.id.loadingLayout);
        // The same view is passed as both LoaderBinding arguments, so both refer to the one
        // progress bar.
        loadingLayout = new LoaderBinding(loader, loader);
        pinCodeLayout = PinCodeLayoutBinding.bind(rootView.findViewById(R.id.pinCodeLayout));
        toolbar = AppBarBinding.bind(rootView.findViewById(R.id.toolbar));
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Casts before binding: a root of another type throws ClassCastException here, while a null
     * view passes the cast and fails with NullPointerException at the first findViewById. Every
     * call builds a new binding and repeats all the lookups, so keeping the instance avoids that
     * repeated work.
     */
    public static ActivityTripBinding bind(View view) {
        return new ActivityTripBinding((CoordinatorLayout) view);
    }
}

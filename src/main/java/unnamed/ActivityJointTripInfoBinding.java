/*
 * Holds the joint-trip info screen's views as final fields that the constructor fills from views
 * the caller has already found, so building it does no lookups of its own. getRoot hands back the
 * top ConstraintLayout, and a group of accessors returns some of the same fields under the names
 * that the screen's layout and callback code uses. Three accessors instead search the root by id
 * on every call, so nothing they return is cached and each yields null when its id is absent.
 * getCenterButton reaches into the nested zoom-controls binding.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.priravik.feature.widget.CustomProgressBar;
import com.priravik.feature.widget.RatingView;
import com.priravik.feature.widget.TextAccentButton;

/** View binding of layout/activity_joint_trip_info; JointTripInfoActivity looks its views up and builds it. */
public final class ActivityJointTripInfoBinding implements ViewBinding {
    /**
     * The top view of the layout: getRoot returns it, and getBottomPanel, getSheetHandle and
     * getNoticeView search beneath it by id.
     */
    public final ConstraintLayout root;
    public final TextAccentButton bFooter;
    public final MaterialButton bReportTrip;
    public final FloatingActionButton backButton;
    public final Chip chipSeatsCount;
    public final ConstraintLayout clInformationPanel;
    /**
     * A ConstraintLayout received separately from root; nothing here checks whether the two are
     * one view, so code choosing between them must know which one it wants.
     */
    public final ConstraintLayout rootLayout;
    public final ConstraintLayout clScrollContainer;
    public final CardView cvRatingContainer;
    public final FloatingActionButton fabCall;
    public final FloatingActionButton fabCancel;
    public final FloatingActionButton fabChatToDriver;
    public final FloatingActionButton fabFeedback;
    public final CustomProgressBar fabFeedbackLoader;
    public final FloatingActionButton fabShare;
    public final FrameLayout flChatToDriverContainer;
    public final FrameLayout flDriverPhotoFrame;
    public final View halfStateLineView;
    public final ShapeableImageView ivDriverPhoto;
    public final LinearLayout llRatingContainer;
    public final LinearLayout llRouteInfoContainer;
    public final LinearLayout llTripButtons;
    /**
     * Nested binding of an included loader layout rather than a single view.
     */
    public final LoaderBinding loader;
    public final FrameLayout mapPanel;
    public final CustomProgressBar mapProgress;
    public final CustomProgressBar pbPhotoLoader;
    public final RatingView rvRating;
    public final Barrier statusBottomBarrier;
    public final Barrier toolbarBottomBarrier;
    public final Guideline toolbarTopGuideline;
    public final NestedScrollView tripContent;
    public final TextView tvCallTitle;
    public final TextView tvCancelTitle;
    public final TextView tvChatTitle;
    public final TextView tvComment;
    public final TextView tvFeedbackTitle;
    public final TextView tvPrice;
    public final TextView tvPriceDescription;
    public final TextView tvRatingValue;
    public final TextView tvTripDate;
    public final TextView tvTripStatus;
    public final View vInitPlaceholder;
    public final View vRatingDivider;
    /**
     * Nested binding of the zoom controls; getCenterButton reads its myLocationButton, so this
     * must be set before that accessor is used.
     */
    public final ZoomControlsBinding zoomControls;

    /**
     * Stores each argument as given, with no lookups and no null checks, so a null shows up only
     * when its field is used. Parameters follow the field order and many share a type, such as the
     * five FloatingActionButtons from fabCall to fabShare or the ten TextViews from tvCallTitle to
     * tvTripStatus; swapping two of one type still compiles but binds the wrong views, so
     * positional callers must keep this order.
     */
    public ActivityJointTripInfoBinding(ConstraintLayout root,
            TextAccentButton bFooter,
            MaterialButton bReportTrip,
            FloatingActionButton backButton,
            Chip chipSeatsCount,
            ConstraintLayout clInformationPanel,
            ConstraintLayout rootLayout,
            ConstraintLayout clScrollContainer,
            CardView cvRatingContainer,
            FloatingActionButton fabCall,
            FloatingActionButton fabCancel,
            FloatingActionButton fabChatToDriver,
            FloatingActionButton fabFeedback,
            CustomProgressBar fabFeedbackLoader,
            FloatingActionButton fabShare,
            FrameLayout flChatToDriverContainer,
            FrameLayout flDriverPhotoFrame,
            View halfStateLineView,
            ShapeableImageView ivDriverPhoto,
            LinearLayout llRatingContainer,
            LinearLayout llRouteInfoContainer,
            LinearLayout llTripButtons,
            LoaderBinding loader,
            FrameLayout mapPanel,
            CustomProgressBar mapProgress,
            CustomProgressBar pbPhotoLoader,
            RatingView rvRating,
            Barrier statusBottomBarrier,
            Barrier toolbarBottomBarrier,
            Guideline toolbarTopGuideline,
            NestedScrollView tripContent,
            TextView tvCallTitle,
            TextView tvCancelTitle,
            TextView tvChatTitle,
            TextView tvComment,
            TextView tvFeedbackTitle,
            TextView tvPrice,
            TextView tvPriceDescription,
            TextView tvRatingValue,
            TextView tvTripDate,
            TextView tvTripStatus,
            View vInitPlaceholder,
            View vRatingDivider,
            ZoomControlsBinding zoomControls) {
        this.root = root;
        this.bFooter = bFooter;
        this.bReportTrip = bReportTrip;
        this.backButton = backButton;
        this.chipSeatsCount = chipSeatsCount;
        this.clInformationPanel = clInformationPanel;
        this.rootLayout = rootLayout;
        this.clScrollContainer = clScrollContainer;
        this.cvRatingContainer = cvRatingContainer;
        this.fabCall = fabCall;
        this.fabCancel = fabCancel;
        this.fabChatToDriver = fabChatToDriver;
        this.fabFeedback = fabFeedback;
        this.fabFeedbackLoader = fabFeedbackLoader;
        this.fabShare = fabShare;
        this.flChatToDriverContainer = flChatToDriverContainer;
        this.flDriverPhotoFrame = flDriverPhotoFrame;
        this.halfStateLineView = halfStateLineView;
        this.ivDriverPhoto = ivDriverPhoto;
        this.llRatingContainer = llRatingContainer;
        this.llRouteInfoContainer = llRouteInfoContainer;
        this.llTripButtons = llTripButtons;
        this.loader = loader;
        this.mapPanel = mapPanel;
        this.mapProgress = mapProgress;
        this.pbPhotoLoader = pbPhotoLoader;
        this.rvRating = rvRating;
        this.statusBottomBarrier = statusBottomBarrier;
        this.toolbarBottomBarrier = toolbarBottomBarrier;
        this.toolbarTopGuideline = toolbarTopGuideline;
        this.tripContent = tripContent;
        this.tvCallTitle = tvCallTitle;
        this.tvCancelTitle = tvCancelTitle;
        this.tvChatTitle = tvChatTitle;
        this.tvComment = tvComment;
        this.tvFeedbackTitle = tvFeedbackTitle;
        this.tvPrice = tvPrice;
        this.tvPriceDescription = tvPriceDescription;
        this.tvRatingValue = tvRatingValue;
        this.tvTripDate = tvTripDate;
        this.tvTripStatus = tvTripStatus;
        this.vInitPlaceholder = vInitPlaceholder;
        this.vRatingDivider = vRatingDivider;
        this.zoomControls = zoomControls;
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns root, the first constructor argument, rather than rootLayout.
        return root;
    }

    // JointTripLayoutRunnable's names for this screen's views: its steps 0/3 show and hide what the screen's
    // footer animations start and end with (bFooter), 5 ends the photo loader's fade (pbPhotoLoader), 4 runs
    // after tripContent is laid out and measures the sheet to the half-state line.
    public TextAccentButton getHeaderBox() {
        return bFooter;
    }

    public CustomProgressBar getOverlay() {
        return pbPhotoLoader;
    }

    public NestedScrollView getSheetContent() {
        return tripContent;
    }

    public View getPeekAnchor() {
        return halfStateLineView;
    }

    // JointTripLayoutRunnable's bottom panel (slides with the sheet, steps 1/2/6) and the sheet's drag handle
    // (step 4 measures it), looked up in the root; its centre button is the map's my-location button.
    public ViewBinding getBottomPanel() {
        // Searches root for the id on each call, with no caching. The lambda fits because
        // ViewBinding declares only getRoot; it captures the panel found now, so its getRoot keeps
        // returning that view, or null if the id was absent. Each call builds a new wrapper, so
        // two calls give different objects, and a view of another type under that id throws
        // ClassCastException here.
        ConstraintLayout panel = root.findViewById(com.pyaterochka.client.R.id.bottom_panel);
        return () -> panel;
    }

    public View getSheetHandle() {
        // Looked up afresh on each call; returns null when root holds no view with this id.
        return root.findViewById(com.pyaterochka.client.R.id.sheet_handle);
    }

    // CallbackDispatcher4 5: the trip's notice line, hidden until it has a title.
    public TextView getNoticeView() {
        // Also a fresh search per call; a missing id gives null, and a view that is not a TextView
        // under the id throws ClassCastException on return.
        return root.findViewById(com.pyaterochka.client.R.id.noticeView);
    }

    public FloatingActionButton getCenterButton() {
        // Goes through zoomControls on each call, so a null zoomControls throws
        // NullPointerException here.
        return zoomControls.myLocationButton;
    }

    // the placeholder shown until the first trip load ends (JointTripPresenter).
    public View getLoadingView() {
        return vInitPlaceholder;
    }
}

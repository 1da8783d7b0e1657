/*
 * One Function1 class stands for several handlers of the joint-trip activity. The action code
 * given to the constructor picks the handler, and invoke always returns Unit.INSTANCE. Codes 0, 1,
 * 2 and the default are click handlers that run only while activity.isClickAllowed() is true.
 * Codes 3 to 5 fill in a dialog builder or message settings passed as arg, and code 6 shares a
 * link. Code 1 tracks analytics, then shows a cancel confirmation built by another instance with
 * code 3, whose buttons are JointTripDialogAction instances. Trip data comes from the activity's
 * JointTripInfoViewModel, where trip may be null.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.priravik.feature.dialog.ui.AlertDialogFragment;
import com.priravik.priravik.feature.joint_trip.JointTripInfoActivity;
import com.priravik.priravik.feature.trip.call.CallMethodsPanel;
import com.priravik.priravik.struct.JointTrip;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Click handlers and dialog builders of the joint trip screen, chosen by {@code action}.
 */
public final class JointTripInfoAction implements Function1 {
    public final int action;
    public final JointTripInfoActivity activity;

    public JointTripInfoAction(JointTripInfoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg) {
        // Stays null unless the default branch finds a trip.
        Long orderId = null;
        JointTripInfoActivity activity = this.activity;
        switch (action) {
            case 0:
                {
                    if (activity.isClickAllowed()) {
                        // Code 0 only shows a short "Chat" toast.
                        Toast.makeText(activity.getApplicationContext(), "Chat", Toast.LENGTH_SHORT).show();
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    if (activity.isClickAllowed()) {
                        JointTripAnalytics analytics = activity.getJointTripAnalytics();
                        JointTrip trip = ((JointTripInfoViewModel) activity.getViewModel()).trip;
                        int myCount = ((JointTripInfoViewModel) activity.getViewModel()).getMyCount();
                        AnalyticsTracker tracker = analytics.tracker;
                        String empty = "";
                        Number orderIdNumber;
                        Pair orderIdPair;
                        // Example: order id 42 gives ("oid", "42"). A null trip or order id puts a
                        // pair of two empty strings in that slot instead, and the count pair below
                        // follows the same rule.
                        if (trip != null && (orderIdNumber = trip.getOrderId()) != null) {
                            String value = String.valueOf(orderIdNumber.longValue());
                            orderIdPair = new Pair<>("oid", value);
                        } else {
                            orderIdPair = new Pair<>("", "");
                        }
                        Number countNumber;
                        Pair countPair;
                        if (trip != null && (countNumber = trip.getCount()) != null) {
                            String value = String.valueOf(countNumber.intValue());
                            countPair = new Pair<>("count", value);
                        } else {
                            countPair = new Pair<>("", "");
                        }
                        String myCountValue = String.valueOf(myCount);
                        Pair myCountPair = new Pair<>("count_my", myCountValue);
                        // A null status becomes the empty string, so o_status is always present.
                        String status = JointTripAnalytics.getStatus(trip);
                        String statusValue = status != null ? status : empty;
                        LinkedHashMap params = kotlin.collections.MapsKt.linkedMapOf(orderIdPair, countPair, myCountPair,
                                new Pair<>("o_status", statusValue));
                        // The click is tracked as GDriveCancelClk before the confirmation appears.
                        tracker.track(new AnalyticsEvent(4, "GDriveCancelClk", params));
                        // The dialog content comes from code 3 of this same class.
                        AlertDialogFragment dialog = AlertDialogFactory.create(new JointTripInfoAction(activity, 3));
                        AnalyticsTracker notificationTracker = activity.getNotificationAnalytics().tracker;
                        Map notificationParams = kotlin.collections.MapsKt.mapOf(new Pair<>("code", "trip_cancel_confirm"),
                                new Pair<>("channel", "LocalDialog"));
                        // Showing the confirmation is also logged as wNotification with code
                        // trip_cancel_confirm and channel LocalDialog.
                        notificationTracker.track(new AnalyticsEvent(4, "wNotification", notificationParams));
                        ActivityDialogs.show(activity, dialog, "ACTIVITY_DIALOG_TAG");
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    if (activity.isClickAllowed()) {
                        // Progress is made visible before the request task is launched with the
                        // view model's exception handler.
                        activity.setProgressVisible(true);
                        JointTripInfoViewModel viewModel = (JointTripInfoViewModel) activity.getViewModel();
                        viewModel.launchWithHandler(viewModel.getExceptionHandler(),
                                new JointTripRequestTask(viewModel, activity, null));
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    // arg must be a DialogBuilder, or the cast throws ClassCastException.
                    AlertDialogBuilder2 builder = (AlertDialogBuilder2) arg;
                    builder.setTitle(activity.getResourceProvider().getString(com.pyaterochka.client.R.string.WantToCancelTrip));
                    // Dismissing runs JointTripDialogAction code 2. The back button runs code 0
                    // and the cancel-trip button runs code 1.
                    builder.options.onDismiss = new JointTripDialogAction(activity, 2);
                    DialogButtons buttons = builder.buttons;
                    DialogButtons.addNegativeButtonDefault(buttons,
                            activity.getResourceProvider().getString(com.pyaterochka.client.R.string.back),
                            new JointTripDialogAction(activity, 0), 2);
                    DialogButtons.addPositiveButtonDefault(buttons,
                            activity.getResourceProvider().getString(com.pyaterochka.client.R.string.CancelTrip),
                            new JointTripDialogAction(activity, 1), 2);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    // Codes 4 and 5 do the same thing: they set the message to ProgramErrorMsg on
                    // the snackbar builder passed in.
                    SnackDatasetBuilder settings = (SnackDatasetBuilder) arg;
                    settings.setMessage(activity.getResourceProvider().getString(com.pyaterochka.client.R.string.ProgramErrorMsg));
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    SnackDatasetBuilder settings = (SnackDatasetBuilder) arg;
                    settings.setMessage(activity.getResourceProvider().getString(com.pyaterochka.client.R.string.ProgramErrorMsg));
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    JointTrip trip = ((JointTripInfoViewModel) activity.getViewModel()).trip;
                    ShareInfo shareInfo;
                    String link;
                    // A missing trip, share info or link leaves link null, and then nothing is
                    // shared.
                    if (trip != null && (shareInfo = trip.getShareInfo()) != null) {
                        link = shareInfo.getLink();
                    } else {
                        link = null;
                    }
                    if (link != null) {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.SUBJECT", ((AppInfo) activity.getAppInfo()).getAppName());
                        // The share_track format gets the app name first and the link second;
                        // copyOf to length 2 yields an array with those same two items.
                        intent.putExtra("android.intent.extra.TEXT",
                                String.format(activity.getResourceProvider().getString(com.pyaterochka.client.R.string.share_track),
                                Arrays.copyOf(new Object[]{((AppInfo) activity.getAppInfo()).getAppName(), link}, 2)));
                        // The chooser is opened with a null title.
                        activity.startActivity(Intent.createChooser(intent, null));
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    if (activity.isClickAllowed()) {
                        // The call click is tracked as GDriveCallClk with no parameters.
                        activity.getJointTripAnalytics().tracker.track(new AnalyticsEvent(6, "GDriveCallClk", null));
                        JointTrip trip = ((JointTripInfoViewModel) activity.getViewModel()).trip;
                        if (trip != null) {
                            orderId = trip.getOrderId();
                        }
                        // The panel reports back through an IndexedActivityCallback bound to this
                        // activity.
                        IndexedActivityCallback callback = new IndexedActivityCallback(activity, 23);
                        CallMethodsPanel panel = new CallMethodsPanel();
                        panel.listener = callback;
                        Bundle bundle = new Bundle();
                        // Example: with no trip, or no order id, ride_id is -1; order id 42 gives
                        // 42.
                        bundle.putLong("ride_id", orderId != null ? orderId.longValue() : -1L);
                        bundle.putString("call_methods_fragment_place", "driver");
                        bundle.putBoolean("call_methods_fragment_for_feedback", false);
                        bundle.putBoolean("call_methods_fragment_add_ticket", false);
                        panel.setArguments(bundle);
                        // Uses the same dialog tag as the cancel confirmation.
                        panel.show(activity.getSupportFragmentManager(), "ACTIVITY_DIALOG_TAG");
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}

/*
 * Routes many unrelated UI callbacks through one class: the int kind, fixed at construction, picks
 * the behaviour an instance has, and the two untyped slots target and extra hold the objects that
 * behaviour casts and acts on. Some constructors fix kind themselves (4, 8, 12, 13, 25) and others
 * take it as an argument; the single-int constructor also builds a tone generator and a map of
 * call tones. Callbacks such as the dialog buttons, birthday picker, image loading and selection
 * handlers cast the slots to the types their kind expects, so calling one on an instance built for
 * another kind can fail with a ClassCastException. The image callbacks rebuild a status text with
 * or without a bitmap icon and catch any Throwable on the way.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.pyaterochka.client.R;
import com.priravik.feature.webview.ui.WebViewActivity;
import com.priravik.feature.widget.BadgeView;
import com.priravik.feature.widget.ShimmerPriravikLayout;
import com.priravik.priravik.feature.trip.TripActivity;
import com.priravik.priravik.ui.fragments.ServicesDialogFragment;

import java.io.File;
import java.io.FileWriter;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.pjsip.pjsua2.ToneDesc;
import org.pjsip.pjsua2.ToneDescVector;
import org.pjsip.pjsua2.ToneGenerator;

/**
 * Shared implementation of several listeners and helpers; {@link #kind} selects which one an instance acts as.
 */
public final class SharedHelper implements
        DialogButtonsCallback, coil.target.Target, BirthdayPickerListener, DismissListener, SelectionListener, SectionCallbacks {
    /**
     * Chosen once by the constructor and never changed; onSuccess, onError, onSelected and the
     * single-int constructor switch on it, and any value without its own case takes the default
     * branch.
     */
    public final int kind;

    /**
     * Holds the object a callback acts on; its runtime type depends on kind, and each method casts
     * it without checking.
     */
    public Object target;

    /**
     * Holds the second object a callback needs, such as a dialog fragment, a controller, a package
     * name or the tone map; like target, its type depends on kind.
     */
    public Object extra;

    /** The call tone VoIpAccount stops and deletes when a call ends (its audioMedia helper). */
    public Object toneGenerator;

    /**
     * Only kind is stored: flag is not read, and target and extra stay null.
     */
    public SharedHelper(int kind, boolean flag) {
        this.kind = kind;
    }

    public SharedHelper(int kind) {
        this.kind = kind;
        // Kind 27 gets two empty androidx collections; every other kind takes the default branch
        // and becomes a tone holder.
        switch (kind) {
            case 27:
                this.target = new androidx.collection.SimpleArrayMap(0);
                this.extra = new androidx.collection.LongSparseArray();
                return;
            default:
                {
                    ToneGenerator generator = new ToneGenerator();
                    this.target = generator;
                    this.extra = new LinkedHashMap<>();
                    // Per the pjsua2 signature the arguments are a clock rate of 16000 and a
                    // channel count of 1; it runs before addTone, which fills the map just
                    // assigned to extra.
                    generator.createToneGenerator(16000L, 1L);
                    // If either addTone throws, the catch drops the error, so the map may hold no
                    // tones or only RINGING.
                    try {
                        kotlin.Result.Companion companion = kotlin.Result.Companion;
                        // Ringing plays 800 ms on and 3200 ms off, a 4000 ms cycle; busy
                        // alternates 400 ms on and 400 ms off.
                        this.addTone(ToneType.RINGING, 800, 3200);
                        this.addTone(ToneType.BUSY, 400, 400);
                    } catch (Throwable e) {
                        kotlin.Result.Companion companion = kotlin.Result.Companion;
                    }
                    return;
                }
        }
    }

    /**
     * Requires extra to be the LinkedHashMap set by the single-int constructor. Each call puts a
     * new one-entry vector under type, so calling it twice with the same type keeps only the later
     * timing.
     */
    public void addTone(ToneType type, int onMillis, int offMillis) {
        Map tones = (LinkedHashMap) this.extra;
        ToneDescVector vector = new ToneDescVector();
        ToneDesc desc = new ToneDesc();
        // Both frequencies are 425, so the tone is a single pitch rather than a mix of two.
        desc.setFreq1((short) 425);
        desc.setFreq2((short) 425);
        // The casts to short keep only the low 16 bits, so durations above 32767 ms would wrap to
        // negative values; 800, 3200 and 400 all fit.
        desc.setOn_msec((short) onMillis);
        desc.setOff_msec((short) offMillis);
        vector.add(desc);
        tones.put(type, vector);
    }

    /**
     * badgeView is not stored; only the text view and the extra view are kept, under kind 25.
     */
    public SharedHelper(BadgeView badgeView, TextView target, View extra) {
        this.kind = 25;
        this.target = target;
        this.extra = extra;
    }

    public SharedHelper(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    /**
     * The two tokens are not stored; only kind, target and extra are kept.
     */
    public SharedHelper(BindingToken first, BindingToken second, Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    public SharedHelper(ScreenHost screenHost, ActionReducer actionReducer) {
        this.kind = 12;
        this.target = screenHost;
        this.extra = actionReducer;
    }

    /**
     * The byte only separates this overload from the one above; its value is ignored, and the sole
     * difference is kind 13 instead of 12.
     */
    public SharedHelper(ScreenHost screenHost, ActionReducer actionReducer, byte variant) {
        this.kind = 13;
        this.target = screenHost;
        this.extra = actionReducer;
    }

    private void onNoOp() {}

    private void ignoreLoaded(Drawable drawable) {}

    private void ignoreFailed(Drawable drawable) {}

    private void ignoreCleared(Drawable drawable) {}

    @Override
    public void onPositiveClick(DialogInterface dialogInterface) {
        ServicesDialogListener x = ((ServicesDialogFragment) this.target).listener;
        if (x != null) {
            x.onServicesShown((ServicesDialogFragment) this.extra);
        }
    }

    @Override
    public void onBirthdayCleared() {
        ((RequiredProfileFragment) this.target).getProfileAnalytics().trackField("birthday", false);
    }

    /**
     * Records the field as filled before updating the view model, so analytics logs the choice
     * even if the update throws.
     */
    @Override
    public void onBirthdaySet(int day, int month, int year) {
        RequiredProfileFragment requiredProfileFragment = (RequiredProfileFragment) this.target;
        requiredProfileFragment.getProfileAnalytics().trackField("birthday", true);
        // extra supplies the id of the field being edited; the date is passed to the formatter as
        // year, month, day, the reverse of this method's parameter order.
        requiredProfileFragment.getViewModel().updateField(((InputFieldDataset) this.extra).item.id,
                AppUtils.formatVersion(year, month, day));
    }

    @Override
    public void onNegativeClick(DialogInterface dialogInterface) {
        ServicesDialogListener x = ((ServicesDialogFragment) this.target).listener;
        if (x != null) {
            x.onServicesCancelled((ServicesDialogFragment) this.extra);
        }
    }

    /**
     * Marks every slot of the int array in target as -1 and drops extra; a null array is skipped,
     * so calling it on an instance without an array only clears extra.
     */
    public void clear() {
        int[] data = (int[]) this.target;
        if (data != null) {
            Arrays.fill(data, -1);
        }
        this.extra = null;
    }

    @Override
    public void onBirthdayDismissed() {
        ((RequiredProfileFragment) this.target).getProfileAnalytics().trackFieldCancelled("birthday");
    }

    @Override
    public void onNeutralClick(DialogInterface dialogInterface) {
        ServicesDialogListener x = ((ServicesDialogFragment) this.target).listener;
        if (x != null) {
            x.onServicesDismissed((ServicesDialogFragment) this.extra);
        }
    }

    @Override
    public void onDismiss() {
        // Only a default branch exists, so every kind runs it and target must be a TripActivity.
        switch (this.kind) {
            default:
                {
                    TripActivity activity = (TripActivity) this.target;
                    activity.getServicesPresenter().dismiss(activity, activity.pendingSelection);
                    // The pending selection is cleared after being handed to dismiss, so a second
                    // dismiss passes null instead of reusing the same selection.
                    activity.pendingSelection = null;
                    break;
                }
        }
    }

    public void finishWithMessage(String message) {
        Activity activity = (WebViewActivity) this.target;
        Intent intent = new Intent();
        intent.putExtra("extraExitMessage", message);
        // -1 is Activity.RESULT_OK; the message rides in the result intent under
        // "extraExitMessage" for whoever started the activity for a result.
        activity.setResult(-1, intent);
        activity.finish();
    }

    // Kind 4, the tariffs' update over the order form: Navigator = OrderFlowController, NavigatorImpl = OrderFlowViewModel,
    // its state the draft (OrderData), updateTariffs = applyTariffs, TariffSelection = SelectedInfo (names mended in place).
    public SharedHelper(OrderFlowController navigator, SuggestAddressController suggestAddressController) {
        this.kind = 4;
        this.target = navigator;
        this.extra = suggestAddressController;
    }

    /**
     * Receives the new tariff list and selection; target must be the flow view model and extra the
     * suggest-address controller.
     */
    public void onTariffsUpdated(List list, SelectedInfo selection) {
        OrderFlowViewModel navigator = (OrderFlowViewModel) this.target;
        // The state is read before applyTariffs, so previous and recent come from the draft as it
        // was before this update.
        OrderData state = (OrderData) navigator.getStateHolder().getState().getValue();
        List previous = state.getTariffs();
        navigator.applyTariffs(list, selection, false, true);
        // Null lists become EmptyItemList, so firstOrNull yields null rather than throwing.
        List oldList = previous == null ? EmptyItemList.INSTANCE : previous;
        List newList = list == null ? EmptyItemList.INSTANCE : list;
        TaxiTariff oldFirst = (TaxiTariff) CollectionsKt.firstOrNull(oldList);
        TaxiTariff newFirst = (TaxiTariff) CollectionsKt.firstOrNull(newList);
        List recent = CollectionsKt.take(state.routePoints, 2);
        // Returns without refreshing when neither the old nor the new first tariff has details;
        // both lists empty counts as that case.
        if ((newFirst != null ? newFirst.getDetails() : null) == null
                && (oldFirst != null ? oldFirst.getDetails() : null) == null) {
            return;
        }
        navigator.refresh();
        Boolean oldFlag = oldFirst != null ? oldFirst.getNeedsUpdate() : null;
        // A null flag counts as false. Example: old first needsUpdate null and new first
        // needsUpdate true skip the clear, so pending is set and the first two route points are
        // restored; with both false or null the suggestions are cleared and the method returns.
        if (oldFlag != null ? !oldFlag.booleanValue() : true) {
            Boolean newFlag = newFirst != null ? newFirst.getNeedsUpdate() : null;
            if (newFlag != null ? !newFlag.booleanValue() : true) {
                ((SuggestAddressController) this.extra).clear();
                return;
            }
        }
        navigator.setPending(true);
        navigator.setRoutePoints(recent);
    }

    @Override
    public void onStart(Drawable drawable) {
        // Nothing is drawn when loading starts; the current text stays until onSuccess or onError
        // replaces it.
        int currentKind = this.kind;
    }

    @Override
    public void onSuccess(Drawable drawable) {
        switch (this.kind) {
            case 22:
                {
                    TripActivity tripActivity = (TripActivity) this.extra;
                    StatusBannerSpec spec = (StatusBannerSpec) this.target;
                    try {
                        kotlin.Result.Companion companion = kotlin.Result.Companion;
                        // The drawable is rasterised at its intrinsic size so the text builder can
                        // embed it as an icon.
                        Bitmap bitmap = androidx.core.graphics.drawable.DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
                        SpannableString spannableString = (SpannableString) spec.textBuilder.invoke(tripActivity, bitmap);
                        String title = spec.title;
                        // The builder runs a second time with a null bitmap to get a plain string
                        // without the icon, passed as the banner's third argument.
                        String string = ((SpannableString) spec.textBuilder.invoke(tripActivity, null)).toString();
                        int defaultMode = TripActivity.DEFAULT_MODE;
                        tripActivity.showStatusBanner(title, spannableString, string);
                        tripActivity.applyBannerStyle(spec.style);
                    } catch (Throwable e) {
                        kotlin.Result.Companion companion = kotlin.Result.Companion;
                    }
                    return;
                }
            case 23:
                {
                    ShortJointTrip trip = (ShortJointTrip) this.target;
                    TripsListAdapter.Row tripViewHolder = (TripsListAdapter.Row) this.extra;
                    TextView textView = tripViewHolder.statusView;
                    try {
                        kotlin.Result.Companion companion = kotlin.Result.Companion;
                        Bitmap bitmap = androidx.core.graphics.drawable.DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
                        SpannableString buildStatusText = trip.buildStatusText(tripViewHolder.rootView.getContext(), bitmap);
                        textView.setText(buildStatusText);
                        String statusText = buildStatusText.toString();
                        // The "#plate#" token in the spoken description is replaced
                        // case-sensitively by the vehicle's first plate, or removed when the trip
                        // has none.
                        textView.setContentDescription(StringsKt.replace(statusText, "#plate#", plateOf(trip), false));
                    } catch (Throwable e) {
                        kotlin.Result.Companion companion = kotlin.Result.Companion;
                    }
                    return;
                }
            default:
                {
                    // In this branch the roles flip: target is the row and extra the status,
                    // unlike kind 23 where target is the trip.
                    OrderStatus obj = (OrderStatus) this.extra;
                    TextView textView2 = ((TripsListAdapter.Row) this.target).statusView;
                    try {
                        kotlin.Result.Companion companion = kotlin.Result.Companion;
                        Bitmap bitmap = androidx.core.graphics.drawable.DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
                        Context context = textView2.getContext();
                        textView2.setText(obj.getStatusSpannable(context, bitmap));
                        Context context2 = textView2.getContext();
                        // The description is built without a bitmap, so screen readers get the
                        // text without the icon.
                        textView2.setContentDescription(obj.getStatusSpannable(context2, null));
                    } catch (Throwable e) {
                        kotlin.Result.Companion companion = kotlin.Result.Companion;
                    }
                    return;
                }
        }
    }

    /**
     * Same as onSuccess, but every text is built without a bitmap.
     */
    @Override
    public void onError(Drawable drawable) {
        switch (this.kind) {
            case 22:
                {
                    TripActivity tripActivity = (TripActivity) this.extra;
                    StatusBannerSpec spec = (StatusBannerSpec) this.target;
                    try {
                        kotlin.Result.Companion companion = kotlin.Result.Companion;
                        // With no icon both builds are identical, so the banner text and its plain
                        // string match exactly.
                        SpannableString spannableString = (SpannableString) spec.textBuilder.invoke(tripActivity, null);
                        String title = spec.title;
                        String string = ((SpannableString) spec.textBuilder.invoke(tripActivity, null)).toString();
                        int defaultMode = TripActivity.DEFAULT_MODE;
                        tripActivity.showStatusBanner(title, spannableString, string);
                        tripActivity.applyBannerStyle(spec.style);
                    } catch (Throwable e) {
                        kotlin.Result.Companion companion = kotlin.Result.Companion;
                    }
                    return;
                }
            case 23:
                {
                    ShortJointTrip trip = (ShortJointTrip) this.target;
                    TripsListAdapter.Row tripViewHolder = (TripsListAdapter.Row) this.extra;
                    TextView textView = tripViewHolder.statusView;
                    try {
                        kotlin.Result.Companion companion = kotlin.Result.Companion;
                        // The status text is rebuilt without an icon, but the plate substitution
                        // still runs as in onSuccess.
                        SpannableString buildStatusText = trip.buildStatusText(tripViewHolder.rootView.getContext(), null);
                        textView.setText(buildStatusText);
                        String statusText = buildStatusText.toString();
                        textView.setContentDescription(StringsKt.replace(statusText, "#plate#", plateOf(trip), false));
                    } catch (Throwable e) {
                        kotlin.Result.Companion companion = kotlin.Result.Companion;
                    }
                    return;
                }
            default:
                {
                    OrderStatus obj = (OrderStatus) this.extra;
                    TextView textView2 = ((TripsListAdapter.Row) this.target).statusView;
                    try {
                        kotlin.Result.Companion companion = kotlin.Result.Companion;
                        Context context = textView2.getContext();
                        textView2.setText(obj.getStatusSpannable(context, null));
                        Context context2 = textView2.getContext();
                        textView2.setContentDescription(obj.getStatusSpannable(context2, null));
                    } catch (Throwable e) {
                        kotlin.Result.Companion companion = kotlin.Result.Companion;
                    }
                    return;
                }
        }
    }

    /** First plate number of the trip's vehicle, or an empty string. */
    private static String plateOf(ShortJointTrip trip) {
        JointTripDriver driver = trip.getDriver();
        JointTripDriver.VehicleBlock block;
        Vehicle vehicle;
        List plates;
        Plate plate;
        String plateNumber;
        // The chain stops at the first null link: driver, vehicle block, vehicle, plate list,
        // first plate or its number; an empty plate list gives "" through firstOrNull.
        if (driver == null || (block = driver.getVehicleBlock()) == null || (vehicle = block.getVehicle()) == null
                || (plates = vehicle.getPlates()) == null
                || (plate = (Plate) CollectionsKt.firstOrNull(plates)) == null
                || (plateNumber = plate.getNumber()) == null) {
            plateNumber = "";
        }
        return plateNumber;
    }

    /**
     * label and description are not read; kind 20 submits a comment together with the selection,
     * and every other kind submits the chosen services.
     */
    public void onSelected(List list, String label, String description, SelectedInfo selectedInfo) {
        switch (this.kind) {
            case 20:
                {
                    TripActivity activity = (TripActivity) this.target;
                    int defaultMode = TripActivity.DEFAULT_MODE;
                    OrderViewModel2 viewModel = activity.getViewModel();
                    EditText input = (EditText) ((TextFieldRef) this.extra).editText;
                    Editable text;
                    String comment;
                    // The comment falls back to "" when the field reference, its text or the
                    // string is null, so submitComment never receives null.
                    if (input == null || (text = input.getText()) == null || (comment = text.toString()) == null) {
                        comment = "";
                    }
                    viewModel.submitComment(comment, list, selectedInfo);
                    return;
                }
            default:
                {
                    TripActivity activity = (TripActivity) this.target;
                    // Clearing pendingSelection before submitting means a later onDismiss on the
                    // same activity passes null to the presenter.
                    activity.pendingSelection = null;
                    OrderViewModel2 viewModel = activity.getViewModel();
                    ServicesCallback callback = (ServicesCallback) this.extra;
                    // The handler gets the activity and the callback from extra to act on the
                    // submission result.
                    viewModel.submitServices(list, new ServicesResultHandler(activity, callback, 0));
                    return;
                }
        }
    }

    @Override
    public void onAction(int position) {
        TripActivity target = (TripActivity) this.target;
        TripTab extra = (TripTab) this.extra;
        int defaultMode = TripActivity.DEFAULT_MODE;
        target.openTab(extra);
    }

    public String getString(String name) {
        String packageName = (String) this.extra;
        Resources resources = (Resources) this.target;
        // extra names the package searched for a string resource called name; getIdentifier
        // returns 0 when none exists, which becomes a null result instead of a
        // Resources.NotFoundException.
        int identifier = resources.getIdentifier(name, "string", packageName);
        if (identifier == 0) {
            return null;
        }
        return resources.getString(identifier);
    }

    public SharedHelper(AppUpdateSource messageFactory, DialogShower dialogShower) {
        this.kind = 8;
        this.target = messageFactory;
        this.extra = dialogShower;
    }


    public Object showSaveFavoriteResult(String text, Continuation continuation) {
        // Empty text shows nothing and returns Unit.INSTANCE right away.
        if (text.length() > 0) {
            AppUpdateSource factory = (AppUpdateSource) this.target;
            Map args = MapsKt.emptyMap();
            // The base message comes from the factory with no arguments on the Dialogue channel;
            // only its id, uuid, flags, author, timestamps and channel are carried into the copy.
            MessageEnvelope base = factory.create(args, ChannelType.Dialogue);
            List empty = CollectionsKt.emptyList();
            // 0x7ffb has bits 0x2, 0x10 and 0x100 set, so each test is true: subtitle and footer
            // become "" and items the empty list.
            String subtitle = (0x7ffb & 2) != 0 ? "" : null;
            List items = (0x7ffb & 0x10) != 0 ? empty : null;
            String footer = (0x7ffb & 0x100) != 0 ? "" : null;
            // Mask 2019 keeps every field of base but code, text and the content.
            MessageEnvelope message = base.copy(base.getId(), base.getUuid(), "SAVE_FAVORITE_RESULT", text,
                    new PushMessageParams(null, subtitle, PushShowType.DEFAULT, null, items, 0, 0, "", footer, empty, empty,
                            null, null, 0, 0), base.isConfirmed(), base.getClientId(), base.getAuthorName(),
                    base.getCreatedAt(), base.getViewed(), base.getChannel());
            // Returns whatever showResumable returns for the message and continuation, so the
            // caller's continuation is handed on to the dialog shower.
            return DialogShower.showResumable((DialogShower) this.extra, message, continuation);
        }
        return Unit.INSTANCE;
    }

    /**
     * Checks that the root view holds the shimmer items container and wraps both as kind 7, with
     * the root cast to the shimmer layout as target and the container as extra.
     */
    public static SharedHelper bind(View view) {
        LinearLayout layout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.shimmer_items_container);
        if (layout != null) {
            return new SharedHelper(7, (ShimmerPriravikLayout) view, layout);
        }
        // When the child is missing, the error names the resource, and null is returned if raise
        // comes back.
        Failures.raise("Missing required view with ID: "
                .concat(view.getResources().getResourceName(R.id.shimmer_items_container)));
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // a view's click listener (InboxActivity's sign-in button).
    public static void setOnClick(android.view.View view, android.view.View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}

/*
 * Implements many unrelated single-argument callbacks in one Function1, choosing the behaviour by
 * kind and reading up to three captured values from first, second and third. The argument to
 * invoke is cast to whatever the chosen branch expects, so a kind paired with the wrong captures
 * or argument fails with ClassCastException. The branches cover SQLite update statements, a
 * DataStore preferences edit, OkHttp client setup, click forwarding, dialog and bottom-sheet
 * setup, a map camera move and coroutine launches. The two typed constructors fix kinds 4 and 2
 * and store their values in the order those branches read them.
 */
package unnamed;

import kotlinx.coroutines.CancellableContinuation;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import com.priravik.analytics.data.room.AnalyticsEventDao;

import com.priravik.analytics.data.entity.AnalyticsEvent;
import com.priravik.feature.widget.RoutePointView;
import com.priravik.priravik.feature.trip.TripActivity;
import com.priravik.priravik.feature.voip.VoIpCallActivity;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Cache;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.internal._UtilJvmKt;

// Function1 shared by several call sites; kind selects the behaviour, first/second/third hold the captured values.
public final class DispatchLambda implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /** Kind 5's HTTP cache size (the decompiled Cache call lost its size; okhttp's Cache takes one). */
    static final long HTTP_CACHE_SIZE = 10L * 1024 * 1024;

    /**
     * kind must match the types that its branch casts first, second and third to.
     */
    public DispatchLambda(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Stores id, query and the string-set key as first, second and third for kind 4.
     */
    public DispatchLambda(RuleHistory history, String id, String query, Preferences.Key preferencesKey) {
        this.kind = 4;
        this.first = id;
        this.second = query;
        this.third = preferencesKey;
    }

    /**
     * Stores the SQL text, status and id list for kind 2.
     */
    public DispatchLambda(String sql, AnalyticsEventDao owner, AnalyticsEvent.Status status, List ids) {
        this.kind = 2;
        this.first = sql;
        this.second = status;
        this.third = ids;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            // These are shared scratch values. s is the hint default in kind 13 and the evicted
            // key's name in kind 4, integer is the nullable status value in kind 2, and i is the
            // next bind position for the id lists in kinds 1 and 2.
            String s = "";
            Integer integer = null;
            int i = 2;
            switch (this.kind) {
                case 0:
                    {
                        // The argument is a Throwable. An error-report task for it is launched on
                        // the host with the shared dispatcher, and invoke returns without waiting
                        // for the report.
                        CoroutineHost host = (CoroutineHost) this.first;
                        Context context = (Context) this.second;
                        ErrorTarget target = (ErrorTarget) this.third;
                        Throwable th = (Throwable) obj;
                        CoroutineLauncher.launch(host, DispatcherHolder.dispatcher, null, new ErrorReportTask(host, th, context, target, null, 4), 2);
                        return Unit.INSTANCE;
                    }
                case 1:
                    {
                        String sql = (String) this.first;
                        String group = (String) this.second;
                        List removedIds = (List) this.third;
                        SQLiteConnection connection = (SQLiteConnection) obj;
                        // Parameter 1 is the group text and the ids follow from position 2, so ids
                        // [7, 9] are bound at positions 2 and 3. sql therefore needs one
                        // placeholder per value. The finally block closes the statement even when
                        // binding or step throws.
                        SQLiteStatement statement = connection.prepare(sql);
                        try {
                            statement.bindText(1, group);
                            for (Number number : (List<Number>) removedIds) {
                                statement.bindLong(i, number.longValue());
                                i++;
                            }
                            statement.step();
                        } finally {
                            statement.close();
                        }
                        return Unit.INSTANCE;
                    }
                case 2:
                    {
                        String sql = (String) this.first;
                        AnalyticsEvent.Status status = (AnalyticsEvent.Status) this.second;
                        List removedIds = (List) this.third;
                        SQLiteConnection connection = (SQLiteConnection) obj;
                        SQLiteStatement statement = connection.prepare(sql);
                        try {
                            // A null status, or a status whose value is null, binds SQL NULL to
                            // parameter 1; otherwise the value is bound as a long. The ids are
                            // then bound from position 2 onward, as in kind 1.
                            if (status != null) {
                                integer = status.getValue();
                            }
                            if (integer == null) {
                                statement.bindNull(1);
                            } else {
                                statement.bindLong(1, integer.intValue());
                            }
                            for (Number number : (List<Number>) removedIds) {
                                statement.bindLong(i, number.longValue());
                                i++;
                            }
                            statement.step();
                        } finally {
                            statement.close();
                        }
                        return Unit.INSTANCE;
                    }
                case 3:
                    // Passes the ResultEvent to the handler together with the captured fragment
                    // and request, and returns whatever the handler returns.
                    return FragmentResultHandler.handle((FragmentResultHandler) this.first, (Fragment) this.second, (ResultRequest) this.third, (ResultEvent) obj);
                case 4:
                    {
                        String id = (String) this.first;
                        String query = (String) this.second;
                        Preferences.Key setKey = (Preferences.Key) this.third;
                        MutablePreferences prefs = (MutablePreferences) obj;
                        Long zero = 0L;
                        Preferences.Key countKey = RuleHistory.countKey;
                        Preferences.Key lastKey = RuleHistory.lastKey;
                        // Repeating the last recorded id neither counts it nor changes lastKey.
                        // The id is added to the set at setKey only when RuleHistory finds an
                        // entry for it under a name other than query; that entry is removed first.
                        if (((String) PrefValues.getOrDefault(prefs, lastKey, "")).equals(id)) {
                            Preferences.Key storedKey = RuleHistory.findKey(prefs, id);
                            if (storedKey != null && !storedKey.getName().equals(query)) {
                                RuleHistory.removeEntry(prefs, id);
                                HashSet ids = new HashSet<>((Collection) PrefValues.getOrDefault(prefs, setKey, new HashSet<>()));
                                ids.add(id);
                                prefs.set(setKey, ids);
                            }
                        } else {
                            // count is how many ids have been recorded so far. The eviction below
                            // runs only when count is exactly 29.
                            long count = (Long) PrefValues.getOrDefault(prefs, countKey, zero);
                            // once the counter would reach 30, the smallest stored value is evicted from its set
                            if (count + 1L == 30L) {
                                long storedCount = (Long) PrefValues.getOrDefault(prefs, countKey, zero);
                                Set smallestSet = new HashSet<>();
                                String smallest = null;
                                // Scans every set-valued preference for the lexicographically
                                // smallest string, remembering its set and key name. On ties the
                                // first one seen stays, because only a strictly smaller value
                                // replaces it.
                                for (Map.Entry entry : (Set<Map.Entry>) (Set) prefs.asMap().entrySet()) {
                                    if (entry.getValue() instanceof Set) {
                                        Set values = (Set) entry.getValue();
                                        for (String value : (Set<String>) values) {
                                            if (smallest != null && smallest.compareTo(value) <= 0) {
                                                continue;
                                            }
                                            s = ((Preferences.Key) entry.getKey()).getName();
                                            smallest = value;
                                            smallestSet = values;
                                        }
                                    }
                                }
                                // The set is copied before the value is removed, and the copy is
                                // written back under a string-set key rebuilt from the remembered
                                // name.
                                HashSet remaining = new HashSet<>(smallestSet);
                                remaining.remove(smallest);
                                prefs.set(PreferencesKeys.stringSetKey(s), remaining);
                                // The counter drops by one here and rises by one below. Starting
                                // from 29 it goes to 28 and ends at 29 again, so it does not pass
                                // 29.
                                count = storedCount - 1L;
                                prefs.set(countKey, count);
                            }
                            // A new id joins the set at setKey, the counter advances and lastKey
                            // is set, so the same id arriving next takes the branch above.
                            HashSet ids = new HashSet<>((Collection) PrefValues.getOrDefault(prefs, setKey, new HashSet<>()));
                            ids.add(id);
                            prefs.set(setKey, ids);
                            prefs.set(countKey, count + 1L);
                            prefs.set(lastKey, id);
                        }
                        return null;
                    }
                case 5:
                    {
                        // Both LocationSource captures are read with get at the moment the builder
                        // is configured.
                        LocationSource listenerRef = (LocationSource) this.first;
                        Context context = (Context) this.second;
                        LocationSource configRef = (LocationSource) this.third;
                        OkHttpClient.Builder builder = (OkHttpClient.Builder) obj;
                        EventListener listener = (EventListener) listenerRef.get();
                        // okhttp's own EventListener.asFactory (R8: builder.e = ListenerFactoryLambda 28).
                        builder.eventListener(listener);
                        // The cache sits in the app's cache directory and is created on every
                        // call. It is attached only when the NO_HTTP_CACHE toggle is not exactly
                        // TRUE, so a false or missing toggle keeps caching on.
                        Cache cache = new Cache(Objects.requireNonNull(context.getCacheDir()), HTTP_CACHE_SIZE);
                        // Connection attempts time out after 10 seconds.
                        builder.connectTimeout(10000L, java.util.concurrent.TimeUnit.MILLISECONDS);
                        configRef.get();
                        if (!Intrinsics.areEqual(AdditionalOptionsNamesKt.get(FeatureToggles.Companion, Feature.NO_HTTP_CACHE), Boolean.TRUE)) {
                            builder.cache(cache);
                        }
                        // Redirects, including plain-to-TLS ones, are not followed, so callers
                        // receive 3xx responses themselves. Connections that fail are retried.
                        builder.followRedirects(false);
                        builder.followSslRedirects(false);
                        builder.retryOnConnectionFailure(true);
                        return Unit.INSTANCE;
                    }
                case 6:
                    {
                        ItemViewBinding binding = (ItemViewBinding) this.first;
                        IconItemAdapter adapter = (IconItemAdapter) this.second;
                        ItemModel item = (ItemModel) this.third;
                        // 0 is View.VISIBLE, so kind 6 forwards the item's payload only while the
                        // icon is shown. Nothing happens when no click listener is set.
                        if (((ImageView) binding.iconView).getVisibility() == 0) {
                            Function1 onItemClick = adapter.onItemClick;
                            if (onItemClick != null) {
                                onItemClick.invoke(item.payload);
                            }
                        }
                        return Unit.INSTANCE;
                    }
                case 7:
                    {
                        RowBinding binding = (RowBinding) this.first;
                        RowAdapter adapter = (RowAdapter) this.second;
                        RowModel row = (RowModel) this.third;
                        // Kinds 7 and 12 forward the payload only while the image is not visible,
                        // the opposite of kind 6.
                        if (((ImageView) binding.imageView).getVisibility() != 0) {
                            Function1 onRowClick = adapter.onRowClick;
                            if (onRowClick != null) {
                                onRowClick.invoke(row.payload);
                            }
                        }
                        return Unit.INSTANCE;
                    }
                case 8:
                    {
                        DialogLauncher dialog = (DialogLauncher) this.first;
                        androidx.fragment.app.FragmentManager fm = (androidx.fragment.app.FragmentManager) this.second;
                        DialogSpec spec = (DialogSpec) this.third;
                        dialog.show(fm, spec);
                        return Unit.INSTANCE;
                    }
                case 9:
                    {
                        MapController2 controller = (MapController2) this.first;
                        TargetPoint target = (TargetPoint) this.second;
                        CancellableContinuation continuation = (CancellableContinuation) this.third;
                        // The camera moves only when the controller is ready, but the continuation
                        // is resumed with true in either case.
                        if (controller.isReady()) {
                            kotlinx.coroutines.flow.MutableStateFlow state = controller.state;
                            Object current;
                            MapState2 mapState;
                            // The loop rereads the state and rebuilds the camera copy until
                            // compareAndSet succeeds, so updates made concurrently between the
                            // read and the write are not overwritten. The new camera is centred on
                            // the target's latitude and longitude.
                            do {
                                current = state.getValue();
                                mapState = (MapState2) current;
                            } while (!state.compareAndSet(current, MapState2.copy(mapState, MapCamera2.copy(mapState.camera, 0.0, 0.0, GeoPoints.create(target.latitude, target.longitude, 1.0F), 11))));
                        }
                        try {
                            continuation.resumeWith(Boolean.TRUE);
                        } catch (Throwable th) {
                            // a failed resume is ignored
                        }
                        return Unit.INSTANCE;
                    }
                case 10:
                    {
                        OrderViewModel3 viewModel = (OrderViewModel3) this.first;
                        Context context = (Context) this.second;
                        kotlinx.coroutines.flow.Flow factory = (kotlinx.coroutines.flow.Flow) this.third;
                        // Kinds 10 and 11 launch the same ViewModelTask on the view model with the
                        // same captures. They differ only in the kind number passed to the task.
                        CoroutineLauncher.launch(viewModel, null, null, new ViewModelTask(viewModel, context, factory, null, 16), 3);
                        return Unit.INSTANCE;
                    }
                case 11:
                    {
                        OrderViewModel3 viewModel = (OrderViewModel3) this.first;
                        Context context = (Context) this.second;
                        kotlinx.coroutines.flow.Flow factory = (kotlinx.coroutines.flow.Flow) this.third;
                        CoroutineLauncher.launch(viewModel, null, null, new ViewModelTask(viewModel, context, factory, null, 22), 3);
                        return Unit.INSTANCE;
                    }
                case 12:
                    {
                        ItemViewBinding binding = (ItemViewBinding) this.first;
                        CardAdapter adapter = (CardAdapter) this.second;
                        CardRowModel card = (CardRowModel) this.third;
                        if (((ImageView) binding.iconView).getVisibility() != 0) {
                            Function1 onCardClick = adapter.onCardClick;
                            if (onCardClick != null) {
                                onCardClick.invoke(card.payload);
                            }
                        }
                        return Unit.INSTANCE;
                    }
                case 13:
                    {
                        String email = (String) this.first;
                        ProfileInfo profile = (ProfileInfo) this.second;
                        ProfileEditor editor = (ProfileEditor) this.third;
                        EditTextBottomSheetDialogBuilder paper = (EditTextBottomSheetDialogBuilder) obj;
                        // Sets up the email edit sheet: prefilled with the current email, limited
                        // to a single line, and checked for a valid email.
                        paper.setInitialValue(email);
                        // Only a profile that cannot be edited gets the support-only hint.
                        if (!profile.editable) {
                            s = editor.strings().getString(com.pyaterochka.client.R.string.ProfileEditingViaSupportOnly);
                        }
                        paper.setHint(s);
                        paper.setButton(editor.strings().getString(com.pyaterochka.client.R.string.Save));
                        paper.setMessage(profile.primaryValue);
                        paper.setDescription(profile.secondaryValue);
                        paper.setInputType(32);
                        paper.setInputChecks(kotlin.collections.CollectionsKt.listOf(EditCheck.VALID_EMAIL));
                        paper.setMaxLines(1);
                        // Saving hands the value to a kind 12 DispatchingFunction with the editor
                        // and profile. Dismissing goes through DismissAction, which casts the
                        // editor to ProfileFragment and fails with ClassCastException if it is
                        // anything else.
                        paper.setOnSave((Function1) new DispatchingFunction(12, editor, profile));
                        paper.setOnDismiss(new DismissAction((ProfileFragment) editor, null, 1));
                        return Unit.INSTANCE;
                    }
                case 14:
                    {
                        RoutePointView pointView = (RoutePointView) this.first;
                        Function2 listener = (Function2) this.second;
                        String phone = (String) this.third;
                        View clicked = (View) obj;
                        // A disabled point view ignores the click; otherwise the listener receives
                        // the clicked view and the captured phone.
                        if (pointView.isEnabled()) {
                            listener.invoke(clicked, phone);
                        }
                        return Unit.INSTANCE;
                    }
                case 15:
                    {
                        CharSequence aliasKey = (CharSequence) this.first;
                        StringManager strings = (StringManager) this.second;
                        Function0 removeAliasCallback = (Function0) this.third;
                        AlertDialogBuilder2 alert = (AlertDialogBuilder2) obj;
                        // String.valueOf turns a null alias into the text "null" instead of
                        // throwing.
                        alert.setMessage(String.valueOf(aliasKey));
                        DialogButtons buttons = alert.buttons;
                        DialogButtons.setNegative(buttons, strings.getString(com.pyaterochka.client.R.string.Cancel), null, 6);
                        // Cancel only closes the dialog, while the positive button runs
                        // removeAliasCallback through ConfirmLambda.
                        DialogButtons.setPositive(buttons, strings.getString(com.pyaterochka.client.R.string.Ok), new ConfirmLambda(6, removeAliasCallback), 2);
                        return Unit.INSTANCE;
                    }
                case 16:
                    {
                        String alias = (String) this.first;
                        StringManager strings = (StringManager) this.second;
                        AliasChoiceHandler onChoose = (AliasChoiceHandler) this.third;
                        AlertDialogBuilder2 alert = (AlertDialogBuilder2) obj;
                        alert.setMessage(alias);
                        DialogButtons buttons = alert.buttons;
                        DialogButtons.setNegative(buttons, strings.getString(com.pyaterochka.client.R.string.Cancel), null, 6);
                        // The positive button hands the choice to onChoose through
                        // AliasChoiceLambda.
                        DialogButtons.setPositive(buttons, strings.getString(com.pyaterochka.client.R.string.Choose), new AliasChoiceLambda(onChoose, 2), 2);
                        return Unit.INSTANCE;
                    }
                case 18:
                    {
                        String title = (String) this.first;
                        BaseActivity activity = (TripActivity) this.second;
                        String hint = (String) this.third;
                        EditTextPaper editTextPaper = (EditTextPaper) obj;
                        // A null title falls back to the Done string. The added action is backed
                        // by a TripTextTask built from the activity and hint.
                        editTextPaper.title = title == null ? activity.strings().getString(com.pyaterochka.client.R.string.Done) : title;
                        editTextPaper.mode = 0;
                        editTextPaper.addAction(activity.strings().getString(com.pyaterochka.client.R.string.describe), new TripTextTask(activity, hint, null, 3));
                        return Unit.INSTANCE;
                    }
                // The VoIP call screen's microphone rationale (VoIpCallActivity.showMicPermissionRationale, kind 19).
                default:
                    {
                        // The title and positive label come from the captures. Dismissing, Cancel
                        // and the positive button each go to VoIpMicPermissionAction, told apart
                        // by its kinds 0, 1 and 2.
                        String text = (String) this.first;
                        VoIpCallActivity activity = (VoIpCallActivity) this.second;
                        String customAction = (String) this.third;
                        AlertDialogBuilder2 alert = (AlertDialogBuilder2) obj;
                        alert.setTitle(text);
                        alert.options.onDismiss = new VoIpMicPermissionAction(activity, 0);
                        DialogButtons buttons = alert.buttons;
                        AlertDialogActions.setNegativeButton(buttons, activity.strings().getString(com.pyaterochka.client.R.string.Cancel), new VoIpMicPermissionAction(activity, 1), 2);
                        AlertDialogActions.setPositiveButton(buttons, customAction, new VoIpMicPermissionAction(activity, 2), 2);
                        return Unit.INSTANCE;
                    }
            }
        } catch (Throwable thrown) {
            // Whatever a branch throws, checked or not, is rethrown as is rather than wrapped,
            // because Function1.invoke declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

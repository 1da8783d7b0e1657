package com.priravik.priravik.feature.template;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import backend.BackendHook;
import backend.BackendServer;

import com.priravik.priravik.AppStart;
import com.priravik.priravik.RiderSession;
import com.priravik.priravik.feature.main.MainActivityV2;
import com.priravik.priravik.feature.trip.TripRider;
import com.pyaterochka.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;


import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import unnamed.Address;
import unnamed.AppComponent;
import unnamed.ComponentHolder;
import unnamed.User;
import unnamed.AllowHttpFlag;
import unnamed.DebugSettings;
import unnamed.GeoLocation;
import unnamed.ParcelableRouteAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in rider's favourite addresses on the main screen's favourites tab: the tab shows the list (not the
 * sign-in prompt); Add, Ride opens the trip editor in its new-favourite mode; Add, Address opens the editor, where
 * a typed name and the address the search screen returns are saved (TemplateAdd) and then show in the tab's list
 * (GetTemplates); the row's icon opens the entry again, a new name replaces the old in the list, a tap on the row
 * puts its address into the order panel's route, and Delete (TemplateDel, confirmed) takes the row out.
 */
@RunWith(RobolectricTestRunner.class)
public class EditFavoriteAddressActivityTest {
    private Application app;
    private BackendServer backend;
    /** The signed-in rider's auth key (favouritesTab). */
    private String key;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        backend = BackendHook.pointApp(app);
    }

    @After
    public void clearFlag() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void addsEditsAndDeletesAFavouriteFromTheTab() throws Exception {
        ActivityController<MainActivityV2> main = favouritesTab("+79001234502");
        // Signed in: the list, not the sign-in prompt.
        assertFalse(main.get().findViewById(R.id.unauthorized).isShown());
        assertTrue(main.get().findViewById(R.id.favorite_refresh).isShown());

        // Add, then the panel's Ride row: the trip editor opens in its new-favourite mode.
        ((com.priravik.feature.widget.TextAccentButton) main.get().findViewById(R.id.bAdd)).clickSection(0);
        settle();
        DialogFragment panel = (DialogFragment) favorites(main).getChildFragmentManager().findFragmentByTag("AddFavoritePanel");
        TripRider.Companion.click(TripRider.Companion.findText(panel.getDialog().getWindow().getDecorView(), app.getString(R.string.Ride)));
        settle();
        Intent ride = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(com.priravik.priravik.feature.edittrip.EditTripActivity.class.getName(), ride.getComponent().getClassName());
        assertEquals("addFavorite", ride.getStringExtra("extraMode"));
        // Opened as the app opens it: the editor's toolbar says AddRide.
        ActivityController<com.priravik.priravik.feature.edittrip.EditTripActivity> trip =
                Robolectric.buildActivity(com.priravik.priravik.feature.edittrip.EditTripActivity.class, ride).setup();
        settle();
        assertEquals(app.getString(R.string.AddRide), String.valueOf(trip.get().getSupportActionBar().getTitle()));
        trip.pause().stop().destroy();

        // Add, then the panel's Address row: the editor opens on a new entry, named and given the address the search returns.
        addAddress(main, "Home", "Arbat street", "10", new GeoLocation(55.7515, 37.5928));
        // The backend's answer to the save is told in a notification (SharedHelper.showSaveFavoriteResult).
        assertTrue(shadowOf(app.getSystemService(android.app.NotificationManager.class)).getAllNotifications().stream()
                .anyMatch(n -> "Saved".equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))));
        View row = back(main, "Home");
        assertNotNull("the saved favourite shows in the tab's list", row);
        assertNotNull(TripRider.Companion.findText(row, "Arbat street, 10"));

        // Edited: the row's icon opens it by its id, and the new name replaces the old one in the list.
        row.findViewById(R.id.icon).performClick();
        settle();
        EditFavoriteAddressActivity editor = editor(main);
        // Loaded, its form slid back in (ContentAnimationListener 0): the rows stand in place, opaque.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View firstRow = ((ViewGroup) editor.findViewById(R.id.clScrollContainer)).getChildAt(0);
        assertEquals(1f, firstRow.getAlpha(), 0f);
        assertEquals(0f, firstRow.getTranslationX(), 0f);
        assertEquals("Home", ((EditText) editor.findViewById(R.id.etName)).getText().toString());
        ((EditText) editor.findViewById(R.id.etName)).setText("Work");
        ((com.priravik.feature.widget.TextAccentButton) editor.findViewById(R.id.bSave)).clickSection(0);
        settle();
        assertTrue(editor.isFinishing());
        row = back(main, "Work");
        assertNotNull("the edited favourite shows under its new name", row);
        assertNull(TripRider.Companion.findText(list(main), "Home"));

        // Used: a tap on the row puts its address into the order panel's route, and the order tab opens.
        row.performClick();
        settle();
        com.priravik.priravik.feature.order.OrderPanelFragment order = (com.priravik.priravik.feature.order.OrderPanelFragment)
                main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager().getPrimaryNavigationFragment();
        assertNotNull("the order tab shows", order);
        boolean routed = false;
        for (unnamed.RoutePoint2 point : order.getOrderViewModel().getOrderFlow().currentDraft().getRoutePoints()) {
            routed |= point != null && Double.valueOf(55.7515).equals(point.getLatitude());
        }
        assertTrue("the favourite's address is in the order's route", routed);
        assertTrue("favoritesSyncJob marked the draft as filled from the favourite", order.getOrderViewModel().getOrderFlow().isRestored());
        TripRider.Companion.click(main.get().findViewById(R.id.navigation_favorites));
        row = row(main, "Work");

        // Deleted: Delete in the editor's menu, Yes in its confirmation; the row goes.
        row.findViewById(R.id.icon).performClick();
        settle();
        editor = editor(main);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        settle();
        DialogFragment confirm = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("ACTIVITY_DIALOG_TAG");
        button(confirm.getDialog().getWindow().getDecorView(), editor.getString(R.string.Yes)).performClick();
        settle();
        assertTrue(editor.isFinishing());
        assertEquals("[]", get("GetTemplates?authKey=" + key).trim());
        main.restart().start().resume();
        TripRider.Companion.settleUntil(20, () -> TripRider.Companion.findText(list(main), "Work") == null);
        assertNull(TripRider.Companion.findText(list(main), "Work"));
    }

    /**
     * a signed-in rider with no favourites gets the empty list, whose text asks no sign-in; two new favourites
     * saved one after the other are both kept (each under its own id at TemplateAdd) and both show in the list.
     */
    @Test
    public void twoNewFavouritesAreBothKept() throws Exception {
        ActivityController<MainActivityV2> main = favouritesTab("+79001234504");
        TripRider.Companion.settleUntil(20, () -> main.get().findViewById(R.id.empty_layout) != null && main.get().findViewById(R.id.empty_layout).isShown());
        assertTrue(main.get().findViewById(R.id.empty_layout).isShown());
        String empty = ((android.widget.TextView) main.get().findViewById(R.id.empty_layout).findViewById(R.id.emptyText)).getText().toString();
        assertFalse(empty, empty.toLowerCase(java.util.Locale.ROOT).contains("sign in"));

        addAddress(main, "Home", "Arbat street", "10", new GeoLocation(55.7515, 37.5928));
        assertNotNull(back(main, "Home"));
        addAddress(main, "Work", "Tverskaya street", "15", new GeoLocation(55.7627, 37.606));
        assertNotNull(back(main, "Work"));
        assertNotNull("the first favourite is kept beside the second", TripRider.Companion.findText(list(main), "Home"));
    }

    /** A signed-in rider's main screen (the app's Hello with the stored session, as the splash says it), on the favourites tab. */
    private ActivityController<MainActivityV2> favouritesTab(String phone) throws Exception {
        key = RiderSession.signIn(app, backend, phone);
        AppComponent component = (AppComponent) ((ComponentHolder) app).getComponent();
        User session = component.cityDataSourceProvider.get().loadSession();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, done) -> component.orderUpdateHandlerProvider.get().sendUser(session, "start", done));
        ActivityController<MainActivityV2> main = Robolectric.buildActivity(MainActivityV2.class).setup();
        settle();
        TripRider.Companion.click(main.get().findViewById(R.id.navigation_favorites));
        settle();
        return main;
    }

    /** Add, Address: the editor opens on a new entry named [name], its point the address ([street], [house] at [at]) the search returns; saved. */
    private void addAddress(ActivityController<MainActivityV2> main, String name, String street, String house, GeoLocation at) throws Exception {
        ((com.priravik.feature.widget.TextAccentButton) main.get().findViewById(R.id.bAdd)).clickSection(0);
        settle();
        DialogFragment panel = (DialogFragment) favorites(main).getChildFragmentManager().findFragmentByTag("AddFavoritePanel");
        TripRider.Companion.click(TripRider.Companion.findText(panel.getDialog().getWindow().getDecorView(), app.getString(R.string.Address)));
        settle();
        EditFavoriteAddressActivity editor = editor(main);
        ((EditText) editor.findViewById(R.id.etName)).setText(name);
        ((ViewGroup) editor.findViewById(R.id.rpvPoint)).getChildAt(0).performClick();
        settle();
        Intent search = shadowOf(editor).getNextStartedActivityForResult().intent;
        String title = street + ", " + house;
        Address picked = new Address(null, title, null, null, null, null, null, null, house, null, null, null, street, null, null, title, at);
        shadowOf(editor).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("address", new ParcelableRouteAddress(picked)));
        settle();
        assertNotNull("the picked address shows on the point", TripRider.Companion.findText(editor.findViewById(R.id.rpvPoint), title));
        ((com.priravik.feature.widget.TextAccentButton) editor.findViewById(R.id.bSave)).clickSection(0);
        settle();
        assertTrue(editor.isFinishing());
    }

    /** Clear history's Yes (FavoritesDialogAction 2) runs RefreshSuspendLambda 1: TemplateDel for the history, then the answer's message shows. */
    @Test
    public void clearHistoryShowsTheAnswersMessage() throws Exception {
        ActivityController<MainActivityV2> main = favouritesTab("+79001234503");
        new unnamed.FavoritesDialogAction((com.priravik.priravik.feature.main.favorites.FavoritesFragment) favorites(main), 2).invoke();
        // Waited for without moving the clock, so the snackbar is not timed out before it is read.
        for (int i = 0; i < 10 && TripRider.Companion.findText(main.get().getWindow().getDecorView(), "Deleted") == null; i++) settle();
        assertNotNull(TripRider.Companion.findText(main.get().getWindow().getDecorView(), "Deleted"));
    }

    /** Signed out, the tab shows the sign-in prompt in place of the list, and its button opens the sign-in. */
    @Test
    public void signedOutRiderGetsTheSignInPrompt() throws Exception {
        ActivityController<MainActivityV2> main = Robolectric.buildActivity(MainActivityV2.class).setup();
        settle();
        TripRider.Companion.click(main.get().findViewById(R.id.navigation_favorites));
        settle();
        assertTrue(main.get().findViewById(R.id.unauthorized).isShown());
        assertFalse(main.get().findViewById(R.id.favorite_refresh).isShown());
        shadowOf(app).clearNextStartedActivities();
        TripRider.Companion.click(main.get().findViewById(R.id.bAuth));
        settle();
        assertEquals(com.priravik.priravik.feature.login.LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The favourites tab's fragment, wherever the main screen's navigation holds it. */
    private static androidx.fragment.app.Fragment favorites(ActivityController<MainActivityV2> main) {
        return find(main.get().getSupportFragmentManager());
    }

    private static androidx.fragment.app.Fragment find(androidx.fragment.app.FragmentManager manager) {
        for (androidx.fragment.app.Fragment f : manager.getFragments()) {
            if (f instanceof com.priravik.priravik.feature.main.favorites.FavoritesFragment) return f;
            androidx.fragment.app.Fragment inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    private static View list(ActivityController<MainActivityV2> main) {
        return main.get().findViewById(R.id.favorites);
    }

    /** The editor the tab started, opened as the app opens it; the main screen goes to the background. */
    private EditFavoriteAddressActivity editor(ActivityController<MainActivityV2> main) throws InterruptedException {
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(EditFavoriteAddressActivity.class.getName(), intent.getComponent().getClassName());
        main.pause().stop();
        EditFavoriteAddressActivity editor = Robolectric.buildActivity(EditFavoriteAddressActivity.class, intent).setup().get();
        settle();
        return editor;
    }

    /** Back on the main screen (the tab starts again): the list's row showing [name], once it shows. */
    private static View back(ActivityController<MainActivityV2> main, String name) {
        main.restart().start().resume();
        return row(main, name);
    }

    /** The list's row showing [name], once the tab shows it. */
    private static View row(ActivityController<MainActivityV2> main, String name) {
        View[] row = new View[1];
        TripRider.Companion.settleUntil(20, () -> {
            View text = list(main) == null ? null : TripRider.Companion.findText(list(main), name);
            row[0] = text == null ? null : (View) text.getParent().getParent();
            return row[0] != null;
        });
        return row[0];
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String get(String method) throws Exception {
        return call("GET", backend.url() + "Services/Public.svc/" + method);
    }

    private static String call(String method, String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}

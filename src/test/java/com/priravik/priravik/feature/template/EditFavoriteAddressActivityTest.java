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
import com.pyaterochka.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in rider's favourite address: added on the editor (a name typed, the address the search screen
 * returns, Save: TemplateAdd), then opened again by its id as the favourites list does and deleted (TemplateDel).
 */
@RunWith(RobolectricTestRunner.class)
public class EditFavoriteAddressActivityTest {
    private Application app;
    private BackendServer backend;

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
    public void addsEditsAndDeletesAFavourite() throws Exception {
        String key = RiderSession.signIn(app, backend, "+79001234502");
        // The app's Hello with the stored session, as the splash says it: the app counts as signed in from its answer.
        AppComponent component = (AppComponent) ((ComponentHolder) app).getComponent();
        User session = component.cityDataSourceProvider.get().loadSession();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, done) -> component.orderUpdateHandlerProvider.get().sendUser(session, "start", done));

        EditFavoriteAddressActivity editor =
                Robolectric.buildActivity(EditFavoriteAddressActivity.class, new Intent(app, EditFavoriteAddressActivity.class)).setup().get();
        settle();
        ((EditText) editor.findViewById(R.id.etName)).setText("Home");
        ((ViewGroup) editor.findViewById(R.id.rpvPoint)).getChildAt(0).performClick();
        settle();
        Intent search = shadowOf(editor).getNextStartedActivityForResult().intent;
        Address picked = new Address(null, "Arbat street, 10", null, null, null, null, null, null, "10", null, null, null,
                "Arbat street", null, null, "Arbat street, 10", new GeoLocation(55.7515, 37.5928));
        shadowOf(editor).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("address", new ParcelableRouteAddress(picked)));
        settle();
        ((com.priravik.feature.widget.TextAccentButton) editor.findViewById(R.id.bSave)).clickSection(0);
        settle();

        assertTrue(editor.isFinishing());
        String saved = get("GetTemplates?authKey=" + key);
        assertTrue(saved, saved.contains("\"Name\":\"Home\"") && saved.contains("Arbat street"));
        // The favourites list opens a saved one by its id.
        long id = Long.parseLong(saved.replaceAll("(?s).*\"ID\":(\\d+).*", "$1"));

        EditFavoriteAddressActivity again = Robolectric.buildActivity(EditFavoriteAddressActivity.class,
                new Intent(app, EditFavoriteAddressActivity.class).putExtra("extraFavoriteId", id)).setup().get();
        settle();
        assertEquals("Home", ((EditText) again.findViewById(R.id.etName)).getText().toString());
        // Edited: the new name replaces the saved one (TemplateAdd with its id).
        ((EditText) again.findViewById(R.id.etName)).setText("Work");
        ((com.priravik.feature.widget.TextAccentButton) again.findViewById(R.id.bSave)).clickSection(0);
        settle();
        assertTrue(again.isFinishing());
        String edited = get("GetTemplates?authKey=" + key);
        assertTrue(edited, edited.contains("\"Name\":\"Work\"") && !edited.contains("\"Name\":\"Home\"") && edited.contains("\"ID\":" + id));

        again = Robolectric.buildActivity(EditFavoriteAddressActivity.class,
                new Intent(app, EditFavoriteAddressActivity.class).putExtra("extraFavoriteId", id)).setup().get();
        settle();
        again.onOptionsItemSelected(new RoboMenuItem(R.id.delete));
        settle();
        // The confirmation the screen asks for: Yes.
        DialogFragment confirm = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("ACTIVITY_DIALOG_TAG");
        button(confirm.getDialog().getWindow().getDecorView(), again.getString(R.string.Yes)).performClick();
        settle();

        assertTrue(again.isFinishing());
        assertEquals("[]", get("GetTemplates?authKey=" + key).trim());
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

package com.priravik.priravik.feature.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendHook;
import backend.BackendServer;

import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.priravik.priravik.feature.biometrics.BiometricPinFragment;
import com.priravik.priravik.feature.cities.CitiesActivity;
import com.priravik.priravik.feature.main.MainActivityV2;
import com.priravik.priravik.feature.voip.VoIpCallService;
import com.priravik.feature.widget.TextAccentButton;
import com.priravik.priravik.AppStart;
import com.pyaterochka.client.R;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Account;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import unnamed.AllowHttpFlag;
import unnamed.AppComponent;
import unnamed.CitySelectFragment;
import unnamed.ConnectionConfig;
import unnamed.ComponentHolder;
import unnamed.CountrySelectFragment;
import unnamed.DebugSettings;
import unnamed.LoginCodeFragment;
import unnamed.LoginPhoneFragment;
import unnamed.User;
import unnamed.VoIpInteractor;
import unnamed.WebSocketConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in by phone and SMS code on LoginActivity, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginByPhoneTest {
    private static final String PHONE = "79161234567";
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
        System.clearProperty("robolectric.bindRealServices");
    }

    /**
     * Phone typed, Next pressed: a code is sent; the code typed: the session is stored; the PIN the app offers
     * (USE_BIOMETRICS optional) is set on the keypad, typed twice; sign-in ends on the main screen.
     */
    @Test
    public void phoneAndCodeSignIn() throws Exception {
        FragmentActivity login = signInToPinOffer();
        View keypad = find(login, BiometricPinFragment.class).requireView();
        for (String digit : "12341234".split("")) keypad.findViewWithTag(digit).performClick();
        settle();
        assertNotEquals("the PIN is stored", "", credentials().getPin());
        assertTrue("sign-in ends", login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(MainActivityV2.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** The PIN the sign-in offers skipped: "skip_pin" stored, no PIN, sign-in ends on the main screen. */
    @Test
    public void offeredPinSkipped() throws Exception {
        FragmentActivity login = signInToPinOffer();
        find(login, BiometricPinFragment.class).requireView().findViewById(R.id.btnSkip).performClick();
        settle();
        assertTrue(credentials().getSkipPin());
        assertEquals("", credentials().getPin());
        assertTrue("sign-in ends", login.isFinishing());
        assertEquals(MainActivityV2.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** The phone and the code typed on the sign-in screen (USE_BIOMETRICS optional): the session is stored, a PIN is offered. */
    private FragmentActivity signInToPinOffer() throws Exception {
        Task<Void> config = FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("USE_BIOMETRICS", "optional"));
        while (!config.isComplete()) settle();
        FragmentActivity login = toCodeStep(PHONE);
        String code = backend.codeFor(PHONE);
        assertNotNull("the code was requested", code);
        LoginCodeFragment codeStep = find(login, LoginCodeFragment.class);
        ((EditText) codeStep.requireView().findViewById(R.id.pvCode)).setText(code);
        settle();

        User session = credentials();
        assertEquals("+" + PHONE, session.getPhone());
        assertNotEquals("", session.getAuthKey());
        return login;
    }

    /**
     * Signed in on the sign-in screen with the device online: the main socket opens in the same run and brings the rider's
     * SIP account, which the VoIP service registers (state 3), so the driver's call rings (the call service starts).
     */
    @Test
    public void signInOnScreenOpensTheMainSocket() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        FragmentActivity login = toCodeStep("79005557902");
        ((EditText) find(login, LoginCodeFragment.class).requireView().findViewById(R.id.pvCode)).setText(backend.codeFor("79005557902"));
        VoIpInteractor voip = ((AppComponent) ((ComponentHolder) app).getComponent()).telemetryCollectorProvider.get();
        for (int i = 0; i < 30 && (voip.getServiceConnection().getService() == null || voip.getServiceConnection().getService().getState() != 3); i++) settle();
        assertEquals(3, voip.getServiceConnection().getService().getState());
        Account.invite("127.0.0.1:5060", "sip:driver@127.0.0.1");
        settle();
        assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(it -> VoIpCallService.class.getName().equals(it.getComponent().getClassName())));
    }

    /** A socket whose server can't be reached: each failed attempt adds one, so the next waits the config's delay. */
    @Test
    public void aSocketThatCannotConnectCountsItsAttempts() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        int port;
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        WebSocketConnection socket = (WebSocketConnection) ((AppComponent) ((ComponentHolder) app).getComponent()).voiceEngineFactoryProvider.get().create("MAIN");
        ConnectionConfig config = new ConnectionConfig("ws://127.0.0.1:" + port + "/", Collections.emptyMap(), -1, 60_000L);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> socket.connect(config, null, (Continuation) cont));
        for (int i = 0; i < 50 && socket.getReconnectAttempts() == 0; i++) Thread.sleep(100);
        assertEquals(1, socket.getReconnectAttempts());
    }

    /** The phone typed, Next pressed: the code step shows. */
    private FragmentActivity toCodeStep(String number) throws Exception {
        FragmentActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        LoginPhoneFragment phoneStep = find(login, LoginPhoneFragment.class);
        ((EditText) phoneStep.requireView().findViewById(R.id.etPhone)).setText("+" + number);
        settle();
        TextAccentButton next = phoneStep.requireView().findViewById(R.id.bNext);
        assertEquals(View.VISIBLE, next.getVisibility());
        ((ViewGroup) next.getSections().get(0)).getChildAt(0).performClick();
        settle();
        find(login, LoginCodeFragment.class);
        return login;
    }

    /** Back on the code step (OtpFragmentCallback 3, then 21): the phone step again, with the number typed before. */
    @Test
    public void backFromCodeStepKeepsPhone() throws Exception {
        FragmentActivity login = toCodeStep(PHONE);
        login.getOnBackPressedDispatcher().onBackPressed();
        settle();
        EditText phone = find(login, LoginPhoneFragment.class).requireView().findViewById(R.id.etPhone);
        assertEquals(PHONE, phone.getText().toString().replaceAll("\\D", ""));
        assertFalse(login.isFinishing());
    }

    /** A number too short for its country: Next stays hidden, the keyboard's next shows the app's check, no code is asked. */
    @Test
    public void shortNumberIsRefused() throws Exception {
        FragmentActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        LoginPhoneFragment phoneStep = find(login, LoginPhoneFragment.class);
        EditText phone = phoneStep.requireView().findViewById(R.id.etPhone);
        phone.setText("+7916123");
        settle();
        assertNotEquals(View.VISIBLE, phoneStep.requireView().findViewById(R.id.bNext).getVisibility());
        phone.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        settle();
        TextInputLayout field = phoneStep.requireView().findViewById(R.id.tilPhone);
        assertEquals(login.getString(R.string.CheckPhoneNumber), String.valueOf(field.getError()));
        assertNull(backend.codeFor("7916123"));
        assertFalse(login.isFinishing());
        // The whole number typed: the check's error goes, Next shows.
        phone.setText("+" + PHONE);
        settle();
        assertNull(field.getError());
        assertEquals(View.VISIBLE, phoneStep.requireView().findViewById(R.id.bNext).getVisibility());
        // The field emptied, a short number typed again: the check follows the country the field holds, as before.
        phone.setText("");
        settle();
        phone.setText("+7926555");
        settle();
        assertEquals("+7 (926) 555", phone.getText().toString());
        assertNotEquals(View.VISIBLE, phoneStep.requireView().findViewById(R.id.bNext).getVisibility());
        phone.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        settle();
        assertEquals(login.getString(R.string.CheckPhoneNumber), String.valueOf(field.getError()));
        assertNull(backend.codeFor("7926555"));
    }

    /**
     * Minsk picked in the sign-in's country list (the second country, Belarus, taken in the list's chooser): the phone
     * step comes back in Belarus, and the sign-in's Hello carries the city, so the session the backend answers is in Minsk.
     */
    @Test
    public void cityPickedAtSignIn() throws Exception {
        FragmentActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        find(login, LoginPhoneFragment.class).requireView().findViewById(R.id.etCountry).performClick();
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        CitiesActivity cities = Robolectric.buildActivity(CitiesActivity.class, pick).setup().get();
        settle();
        find(cities, CitySelectFragment.class).requireView().findViewById(R.id.country_spinner).performClick();
        settle();
        RecyclerView rows = find(cities, CountrySelectFragment.class).requireView().findViewById(R.id.list);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        rows = find(cities, CitySelectFragment.class).requireView().findViewById(R.id.list);
        View minsk = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Minsk", ((TextView) minsk.findViewById(R.id.title)).getText().toString());
        minsk.performClick();
        settle();
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        settle();

        LoginPhoneFragment phoneStep = find(login, LoginPhoneFragment.class);
        assertEquals("Belarus", ((EditText) phoneStep.requireView().findViewById(R.id.etCountry)).getText().toString());
        ((EditText) phoneStep.requireView().findViewById(R.id.etPhone)).setText("+375291234567");
        settle();
        TextAccentButton next = phoneStep.requireView().findViewById(R.id.bNext);
        ((ViewGroup) next.getSections().get(0)).getChildAt(0).performClick();
        settle();
        ((EditText) find(login, LoginCodeFragment.class).requireView().findViewById(R.id.pvCode)).setText(backend.codeFor("375291234567"));
        settle();
        assertEquals("+375291234567", credentials().getPhone());
        assertEquals("Minsk", credentials().getLocation().getName());
    }

    /**
     * The phone step opens on the region's country with its phone format (GetCities' PhoneFormatDto): its name, "+7"
     * typed for the rider, a number laid into the country's mask; the country field opens the city list, and the
     * picked city's country comes back to the step, the number typed before kept.
     */
    @Test
    public void countryAndPhoneFormat() throws Exception {
        FragmentActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        LoginPhoneFragment phoneStep = find(login, LoginPhoneFragment.class);
        EditText country = phoneStep.requireView().findViewById(R.id.etCountry);
        EditText phone = phoneStep.requireView().findViewById(R.id.etPhone);
        assertEquals("Russia", country.getText().toString());
        assertNotNull("the country's flag", ((TextInputLayout) phoneStep.requireView().findViewById(R.id.tilCountry)).getStartIconDrawable());
        assertEquals("+7", phone.getText().toString());
        phone.setText("+7916");
        settle();
        assertEquals("+7 (916", phone.getText().toString());

        country.performClick();
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        CitiesActivity cities = Robolectric.buildActivity(CitiesActivity.class, pick).setup().get();
        settle();
        RecyclerView rows = null;
        for (Fragment fragment : cities.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CitySelectFragment) rows = fragment.requireView().findViewById(R.id.list);
        }
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        settle();
        phoneStep = find(login, LoginPhoneFragment.class);
        assertEquals("Russia", ((EditText) phoneStep.requireView().findViewById(R.id.etCountry)).getText().toString());
        assertEquals("+7 (916", ((EditText) phoneStep.requireView().findViewById(R.id.etPhone)).getText().toString());
    }

    private User credentials() throws Exception {
        AppComponent component = (AppComponent) ((ComponentHolder) app).getComponent();
        return (User) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> component.credentialsStore.get().loadCredentials((Continuation) cont));
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown: " + activity.getSupportFragmentManager().getFragments());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}

package com.priravik.priravik;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.priravik.feature.widget.TextAccentButton;
import com.priravik.priravik.feature.login.LoginActivity;
import com.pyaterochka.client.R;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import backend.BackendHook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): opens the app under Robolectric, its host. The Application comes from
 * the manifest; the activity is the launcher's, or -Dstart.activity, with -Dstart.extras=k=v,..., or the one
 * that takes the link -Dstart.data; -Dstart.config=KEY=value,... gives remote config's values; -Dstart.signin=<phone>
 * signs in on the sign-in screen. Starts the backend stand-in (stubs/backend) and points the app at it first. Follows the
 * activities that open one another, prints the one shown and its texts, and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installProviders(app);
        backend.BackendServer server = BackendHook.pointApp(app);
        System.out.println("Backend: " + server.url());
        // The device is online, as a device with a network (Robolectric's has none): a signed-in rider's main socket opens
        // and brings the rider's SIP account, which the app registers with its VoIP service, bound in process as on a device.
        System.setProperty("robolectric.bindRealServices", "true");
        android.net.ConnectivityManager connectivity = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // -Dstart.config=KEY=value,... : remote config's values, as its server would give them (its stand-in: the app's
        // local Firebase project keeps the defaults it is given), set as the tests set them.
        String config = System.getProperty("start.config", "");
        if (!config.isEmpty() && !config.startsWith("$")) {
            Map<String, Object> values = new HashMap<>();
            for (String pair : config.split(",")) {
                String[] kv = pair.split("=", 2);
                values.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            Task<Void> set = FirebaseRemoteConfig.getInstance().setDefaultsAsync(values);
            while (!set.isComplete()) settle();
            System.out.println("Remote config: " + values);
        }
        // -Dstart.phone=<phone> opens the screen for a rider signed in with that phone.
        String phone = System.getProperty("start.phone", "");
        if (!phone.isEmpty() && !phone.startsWith("$")) {
            System.out.println("Rider: " + RiderSession.signIn(app, server, phone));
        }
        String name = System.getProperty("start.activity", "");
        // -Dstart.data=<link>: the link the app is opened with (without -Dstart.activity, the screen that takes it: AppLinkActivity).
        String data = System.getProperty("start.data", "");
        Intent intent;
        if (!data.isEmpty() && !data.startsWith("$")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data)).setPackage(app.getPackageName());
        } else if (name.isEmpty() || name.startsWith("$")) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent();
        }
        if (!name.isEmpty() && !name.startsWith("$")) {
            intent.setComponent(new ComponentName(app, name));
        }
        String extras = System.getProperty("start.extras", "");
        if (!extras.isEmpty() && !extras.startsWith("$")) {
            for (String pair : extras.split(",")) {
                String[] kv = pair.split("=", 2);
                String value = kv.length > 1 ? kv[1] : "";
                // key:int=5, key:long=5, key:bool=true put the typed extras callers put; plain key=value a string.
                if (kv[0].endsWith(":int")) intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(value));
                else if (kv[0].endsWith(":long")) intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Long.parseLong(value));
                else if (kv[0].endsWith(":bool")) intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Boolean.parseBoolean(value));
                else intent.putExtra(kv[0], value);
            }
        }
        System.out.println("Application: " + app.getClass().getName());
        Activity shown = walk(intent);
        // -Dstart.signin=<phone>: the rider signs in on the sign-in screen (the phone typed, Next, the code the backend sent).
        String signin = System.getProperty("start.signin", "");
        if (!signin.isEmpty() && !signin.startsWith("$") && shown instanceof LoginActivity) {
            shown = signInOnScreen(shown, server, signin);
        }
        // The SIP account the main socket brought (sip/set) and the VoIP service it was registered with (state 3: registered).
        unnamed.VoIpInteractor voip = ((unnamed.AppComponent) ((unnamed.ComponentHolder) app).getComponent()).telemetryCollectorProvider.get();
        unnamed.IVoIpService sip = voip.getServiceConnection().getService();
        System.out.println("VoIP account: " + voip.getUsername() + (sip != null ? ", VoIP service state " + sip.getState() : ""));
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    /**
     * Opens [intent]'s screen and follows the screens it opens (the permissions wizard skipped, a result handed back to
     * the screen that asked for it, a link's intent to the screen of the app that takes it); returns the one shown last.
     */
    public static Activity walk(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity shown = open(intent);
        Map<Activity, Activity> openers = new HashMap<>();
        Map<Activity, Intent> intents = new HashMap<>();
        for (int hop = 0; hop < 10; hop++) {
            settle();
            skipSteps(shown);
            // The host lookup and the stored sign-in take their time on a busy machine: wait up to 10 s more.
            for (int wait = 0; wait < 5 && !shown.isFinishing() && shadowOf(app).peekNextStartedActivity() == null; wait++) {
                settle();
            }
            Activity opener = openers.get(shown);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && shown.isFinishing() && opener != null) {
                // A screen opened for a result finished: its result goes back to the one that asked for it; any other
                // finished screen shows the one below.
                try {
                    shadowOf(opener).receiveResult(intents.get(shown), shadowOf(shown).getResultCode(),
                            shadowOf(shown).getResultIntent());
                } catch (NullPointerException notForResult) {
                    System.out.println("Closed: " + shown.getClass().getName());
                }
                shown = opener;
                continue;
            }
            if (next == null || (next.getComponent() == null && app.getPackageManager().resolveActivity(next, 0) == null)) {
                break;
            }
            Activity opened = open(next);
            openers.put(opened, shown);
            intents.put(opened, next);
            shown = opened;
        }
        settle();
        System.out.println("Shown: " + shown.getClass().getName());
        return shown;
    }

    /** Types [phone] on the sign-in screen's phone step, presses Next, types the code sent; follows the screen it ends on. */
    public static Activity signInOnScreen(Activity login, backend.BackendServer server, String phone) throws Exception {
        System.out.println("Typing: " + phone);
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        settle();
        ((ViewGroup) ((TextAccentButton) login.findViewById(R.id.bNext)).getSections().get(0)).getChildAt(0).performClick();
        settle();
        System.out.println("Typing: the code");
        ((EditText) login.findViewById(R.id.pvCode)).setText(server.codeFor(phone));
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return login.isFinishing() && next != null ? walk(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) : login;
    }

    /**
     * What the device does before the Application starts and Robolectric doesn't: the manifest's content
     * providers (Firebase, androidx.startup's WorkManager and app-restart callbacks) are created, highest
     * initOrder first.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void installProviders(Application app) throws Exception {
        // androidx.startup and WorkManager keep their instances in statics, which outlive an earlier test's
        // Application in this JVM: each start begins without them, as a new process does. So does each
        // application, and lifecycle's AndroidViewModelFactory (screens' default view models) its Application
        for (String name : new String[] {"sInstance", "WorkManagerImpl.sDefaultInstance", "WorkManagerImpl.sDelegatedInstance", "Factory._instance"}) {
            Field field = (name.startsWith("WorkManagerImpl.") ? WorkManagerImpl.class : name.startsWith("Factory.")
                    ? androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class : AppInitializer.class)
                    .getDeclaredField(name.substring(name.indexOf('.') + 1));
            field.setAccessible(true);
            field.set(null, null);
        }
        // The app links' first-launch mark (AppLinkActivity.launchHandled), too
        com.priravik.priravik.utils.applinks.AppLinkActivity.launchHandled = false;
        // AppCompat's list of live screens, too: a theme change would recreate an earlier test's screens
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider((Class) Class.forName(provider.name)).create(provider);
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // A link the app opens in itself (setPackage, no component) goes to the screen whose filter takes it.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : info.activityInfo.name;
        if (info != null && info.activityInfo.targetActivity != null) {
            name = info.activityInfo.targetActivity;
        }
        System.out.println("Opening: " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /**
     * The rider of a first run allows no permission: on each step of the permissions wizard the start
     * command taps Skip (bSkip), as long as it is shown.
     */
    private static void skipSteps(Activity shown) throws InterruptedException {
        int id = shown.getResources().getIdentifier("bSkip", "id", shown.getPackageName());
        for (int step = 0; step < 10 && !shown.isFinishing(); step++) {
            View skip = shown.findViewById(id);
            if (skip == null || !skip.isShown()) {
                return;
            }
            System.out.println("Tapping: Skip");
            skip.performClick();
            settle();
        }
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  text: " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

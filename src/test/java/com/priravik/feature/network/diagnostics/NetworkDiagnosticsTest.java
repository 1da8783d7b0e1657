package com.priravik.feature.network.diagnostics;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import backend.BackendHook;

import com.priravik.priravik.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.AllowHttpFlag;
import unnamed.DebugSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The network diagnostics run their checks against this machine (the backend replacement) and archive them. */
@RunWith(RobolectricTestRunner.class)
public class NetworkDiagnosticsTest {
    private Application app;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        BackendHook.pointApp(app);
        // The setting the archive of a non-debug build is encrypted with (ArchivePassword)
        System.setProperty("archive_password", "diagnostics-test");
    }

    @After
    public void clearSettings() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
        System.clearProperty("archive_password");
    }

    @Test
    public void checksRunAgainstThisMachine() throws Exception {
        NetworkDiagnosticsActivity screen = Robolectric.buildActivity(NetworkDiagnosticsActivity.class,
                new Intent(app, NetworkDiagnosticsActivity.class)).setup().get();
        Object uri = null;
        for (int i = 0; i < 600 && uri == null && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            uri = screen.getViewModel$client().getResultUri().getValue();
        }
        assertFalse(screen.isFinishing());
        assertTrue(uri instanceof Uri);
        File dir = screen.getViewModel$client().getDiagnosticsDir();
        assertTrue(new File(dir, "network_diagnostics.zip").length() > 0);
        // The public IP is the caller's address as this machine's echo answers it, once per site the code names
        String publicIp = new String(Files.readAllBytes(new File(dir, "0-public_ip.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(publicIp, publicIp.startsWith("127.0.0.1 (resolved by https://ipv4.icanhazip.com)"));
        // The HTTP ping reached this machine's host (the app's saved host) and the native client's step was skipped
        String host = BackendHook.pointApp(app).url().replaceFirst("^http://", "").replaceFirst(":.*", "").replace('.', '_');
        // Its request and its HTTP events are in the ping's logs
        String requests = new String(Files.readAllBytes(new File(dir, "3-1-0-ok_http_ping-" + host + ".log").toPath()), StandardCharsets.UTF_8);
        assertTrue(requests, requests.contains("Services/Public.svc/GetHost"));
        String events = new String(Files.readAllBytes(new File(dir, "3-2-0-ok_http_ping_events-" + host + ".log").toPath()), StandardCharsets.UTF_8);
        assertTrue(events, events.contains("callStart") && events.contains("responseHeadersEnd"));
        // The host detect asks the host itself (Services/Driver.svc), not a path under its Public.svc
        String detect = new String(Files.readAllBytes(new File(dir, "4-1-request_td.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(detect, detect.contains(BackendHook.pointApp(app).url() + "Services/Driver.svc/api/v1/host/detect"));
        assertFalse(new File(dir, "4-native_http_client_mz.log").exists());
        assertFalse(new File(dir, "3-ok_http_client_mz.log").exists());

        // Its button hands the archive on to be sent
        screen.binding.accentButton.clickSection(0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

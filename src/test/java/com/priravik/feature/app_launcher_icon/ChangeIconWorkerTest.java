package com.priravik.feature.app_launcher_icon;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import backend.BackendHook;

import com.priravik.priravik.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AllowHttpFlag;
import unnamed.DebugSettings;

import static org.junit.Assert.assertEquals;

/** The icon work (WorkManager, from androidx.startup): for a signed-in rider with the promo icon on, the launcher gets the promo icon. */
@RunWith(RobolectricTestRunner.class)
public class ChangeIconWorkerTest {
    private Application app;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        BackendHook.pointApp(app);
    }

    @After
    public void clearFlag() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void promoIconWorkSwitchesLauncherIcon() throws Exception {
        // The input the first commit's scheduler gives it (leftout AddressSearchCoroutine case 2).
        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(ChangeIconInitializer.ChangeIconBackgroundWorker.class)
                .setInputData(new Data.Builder().putBoolean("extraHasLogin", true).putBoolean("extraChangeIconEnabled", true).build())
                .build();
        WorkManager.getInstance(app).enqueue(work);
        for (int i = 0; i < 100 && !WorkManager.getInstance(app).getWorkInfoById(work.getId()).get().getState().isFinished(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(app).getWorkInfoById(work.getId()).get().getState());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, "com.priravik.priravik.AppIconPromo1")));
    }
}

package com.priravik.feature.debt.ui;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendHook;
import backend.BackendServer;

import com.priravik.priravik.AppStart;
import com.priravik.priravik.RiderSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AllowHttpFlag;
import unnamed.DebugSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The debt details screen lists the signed-in rider's unpaid orders as the backend replacement has them. */
@RunWith(RobolectricTestRunner.class)
public class DebtDetailsActivityTest {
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
    public void listsTheRidersDebts() throws Exception {
        RiderSession.signIn(app, backend, "+79001234502");
        DebtDetailsActivity activity = Robolectric.buildActivity(DebtDetailsActivity.class).setup().get();
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // A failed load closes the screen; a loaded list (none owed yet) sets the adapter.
        assertFalse(activity.isFinishing());
        RecyclerView list = activity.findViewById(com.pyaterochka.client.R.id.order_list);
        assertNotNull(list.getAdapter());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}

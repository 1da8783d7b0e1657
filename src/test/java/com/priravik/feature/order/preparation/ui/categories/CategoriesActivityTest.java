/*
 * Robolectric test of the categories screen. Two tariff categories are stored through the trip
 * storage's syncItems before CategoriesActivity is opened. The test checks there is one tile per
 * category and that the second tile is Cargo. It then taps that tile and checks that the order
 * draft's first tariff is Cargo's default and that the screen finishes. The component is read from
 * the Application, which is cast to ComponentHolder, so the test uses the same storage and order
 * coordinator as the screen.
 */
package com.priravik.feature.order.preparation.ui.categories;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendHook;

import com.priravik.priravik.AppStart;
import com.pyaterochka.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import unnamed.AllowHttpFlag;
import unnamed.AppComponent;
import unnamed.ComponentHolder;
import unnamed.DebugSettings;
import unnamed.GsonHelper;
import unnamed.TariffCategory;
import unnamed.TaxiTariff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The service categories screen: the stored tariff groups show as tiles, and a tapped tile puts its group's
 * default tariff on the order draft and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {
    /**
     * The app's dependency component; both the stored categories and the order draft checked at
     * the end are reached through its providers.
     */
    private AppComponent component;

    @Before
    public void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        BackendHook.pointApp(app);
        component = (AppComponent) ((ComponentHolder) app).getComponent();
    }

    @After
    public void clearFlag() {
        DebugSettings.set(AllowHttpFlag.INSTANCE, null);
    }

    @Test
    public void aTappedCategoryPutsItsDefaultTariffOnTheOrder() throws Exception {
        // Two groups stored as the app's tariff sync stores them (CardSyncUseCase.syncItems).
        TariffCategory taxi = GsonHelper.gson.fromJson("{\"CategoryId\":1,\"Name\":\"Taxi\",\"Code\":\"car\",\"Tariffs\":["
                + "{\"ClassID\":1,\"Name\":\"Economy\"},{\"ClassID\":2,\"Name\":\"Comfort\",\"IsDefault\":1}]}", TariffCategory.class);
        // Cargo holds one tariff, Van with ClassID 7, marked IsDefault 1; Taxi's default is
        // Comfort (ClassID 2), not its first tariff, Economy.
        TariffCategory cargo = GsonHelper.gson.fromJson("{\"CategoryId\":2,\"Name\":\"Cargo\",\"Code\":\"cargo\",\"Tariffs\":["
                + "{\"ClassID\":7,\"Name\":\"Van\",\"IsDefault\":1}]}", TariffCategory.class);
        // runBlocking bridges the suspending syncItems: the lambda receives a scope and a
        // continuation, passes the continuation as syncItems' last argument, and the test thread
        // waits until the store is written, before the screen reads it.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, done) -> component.tripStorageProvider.get().syncItems(java.util.Arrays.asList(taxi, cargo), done));

        CategoriesActivity activity = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.rvCategories);
        // Two tiles, one per stored category.
        assertEquals(2, list.getAdapter().getItemCount());
        // settle has run first, so the list has had a chance to bind its rows before a holder is
        // requested by position.
        RecyclerView.ViewHolder tile = list.findViewHolderForAdapterPosition(1);
        assertEquals("Cargo", ((TextView) tile.itemView.findViewById(R.id.title)).getText().toString());

        tile.itemView.performClick();
        settle();

        // Tapping Cargo must put 7, the ClassID of Van, its IsDefault tariff, first on the draft;
        // 2 would mean Taxi's default was taken instead.
        assertEquals(7, component.orderCoordinatorProvider.get().currentDraft().getTariffs().get(0).getClassId());
        assertTrue(activity.isFinishing());
    }

    /**
     * About 2 s of idling in 100 ms rounds, with a last idle after the final sleep.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }
}

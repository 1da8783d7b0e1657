package com.priravik.feature.support;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.priravik.feature.support.fragment.support.SupportFragment;
import com.priravik.priravik.feature.chat.ChatRider;
import com.pyaterochka.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ChatListDestination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Support opened while live chat is off (ENABLE_LIVECHAT unset, the default): the screen takes the unavailable
 * destination and stays on the support home, whose live chat card is hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {
    private ChatRider rider;

    @Before
    public void signIn() throws Exception {
        rider = new ChatRider(RuntimeEnvironment.getApplication()).signIn();
    }

    @After
    public void close() {
        rider.close();
    }

    @Test
    public void unavailableSupportStaysOnHome() throws Exception {
        // A failure in the screen's navigation collector reaches the main thread's handler, not the test.
        Throwable[] crash = new Throwable[1];
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler previous = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        SupportActivity activity;
        try {
            // As SupportNavigation.openSupport starts it from a trip's chat link.
            Intent intent = new Intent(rider.app, SupportActivity.class).putExtra("START_DESTINATION_ARG", ChatListDestination.INSTANCE);
            activity = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
            ChatRider.settle();
        } finally {
            main.setUncaughtExceptionHandler(previous);
        }

        assertNull("navigation failed: " + crash[0], crash[0]);

        assertFalse(activity.isFinishing());
        assertEquals(R.id.fragment_support, activity.getNavController().getCurrentDestination().getId());
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.nav_support_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals(View.GONE, ((SupportFragment) home).getViewBinding().cardChatWithSupport.getVisibility());
    }
}

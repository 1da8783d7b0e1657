package com.priravik.feature.support;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.priravik.feature.support.fragment.support.SupportFragment;
import com.priravik.priravik.feature.chat.ChatRider;
import com.priravik.priravik.feature.splash.SplashScreen;
import com.priravik.priravik.utils.applinks.AppLinkActivity;
import com.pyaterochka.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ChatListDestination;
import com.priravik.feature.chat.live_chat.ui.LivechatFragment;
import com.priravik.feature.chat.live_chat.ui.ViewImageActivity;
import com.google.android.material.textfield.TextInputEditText;
import org.robolectric.Shadows;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Support opened while live chat is off (the rider's ENABLE_LIVECHAT false): the screen takes the unavailable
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
        rider.component.userConfigSourceProvider.get().put("ENABLE_LIVECHAT", false);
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

    /**
     * Live chat on (the rider's system parameter ENABLE_LIVECHAT, as the backend sends it): the live chat link opens
     * support on the live chat, which shows the
     * operator's text and image; a long press on the image opens it (ViewImageActivity with its file id), and a text
     * sent from the input reaches support, whose answer then shows.
     */
    @Test
    public void liveChatShowsImagesAndSendsText() throws Exception {
        rider.call("POST", "api/v1/livechats/operator/messages?authKey=" + rider.authKey + "&text=Your+receipt&file=files/receipt.png");
        // The app is running (launched from its icon), then the rider follows the live chat link.
        Robolectric.buildActivity(SplashScreen.class, rider.app.getPackageManager().getLaunchIntentForPackage(rider.app.getPackageName())).setup();
        Shadows.shadowOf(rider.app).clearNextStartedActivities();
        Robolectric.buildActivity(AppLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://deeplinks.example/open?action=livechat"))).setup();
        Intent intent = null;
        for (int i = 0; i < 10 && intent == null; i++) {
            ChatRider.settle();
            for (Intent next = Shadows.shadowOf(rider.app).getNextStartedActivity(); next != null && intent == null; next = Shadows.shadowOf(rider.app).getNextStartedActivity()) {
                if (SupportActivity.class.getName().equals(next.getComponent().getClassName())) intent = next;
            }
        }
        assertNotNull("the live chat link opens support", intent);
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
        ChatRider.settle();

        assertEquals(R.id.fragment_livechat, activity.getNavController().getCurrentDestination().getId());
        LivechatFragment chat = (LivechatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_support_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(ChatRider.shows(chat.getBinding3().messageList, "Your receipt"));
        assertEquals(View.GONE, chat.getBinding3().progressBar.getVisibility());

        chat.getBinding3().messageList.findViewById(R.id.preview).performLongClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("files/receipt.png", opened.getStringExtra("file_id"));

        // A reply to the operator's message (its actions' reply button) is quoted by the text sent next.
        chat.getBinding3().messageList.getChildAt(0).performLongClick();
        ChatRider.settle();
        androidx.fragment.app.DialogFragment actions = (androidx.fragment.app.DialogFragment) chat.getParentFragmentManager().getFragments().get(chat.getParentFragmentManager().getFragments().size() - 1);
        actions.requireView().findViewById(R.id.btn_reply).performClick();
        ChatRider.settle();
        ((TextInputEditText) chat.getBinding3().chatInput.findViewById(R.id.enter_message)).setText("Where is my driver?");
        chat.getBinding3().chatInput.findViewById(R.id.button_send).performClick();
        ChatRider.settle();
        // The newest messages stand at the list's end.
        chat.getBinding3().messageList.scrollToPosition(chat.getMessageAdapter().getItemCount() - 1);
        ChatRider.settle();
        assertTrue(ChatRider.shows(chat.getBinding3().messageList, "Where is my driver?"));
        // The sent text leaves the input (ActionFunction 4 on the send result).
        assertEquals("", ((TextInputEditText) chat.getBinding3().chatInput.findViewById(R.id.enter_message)).getText().toString());
        assertTrue(ChatRider.shows(chat.getBinding3().messageList, "is received"));
        assertTrue(rider.call("GET", "api/v1/livechats/messages?authKey=" + rider.authKey).toString().contains("\"replyTo\":{\"id\":"));
    }

    /**
     * The live chat link names the live chat destination before any other support class is loaded (AsyncTaskLambda's
     * "livechat"); support opened afterwards from the profile's "Write to chat" still opens on the live chat.
     */
    @Test
    public void liveChatLoadedFirstKeepsTheSupportDefault() throws Exception {
        // A class loader of the test's own class path, where nothing of support is loaded yet.
        List<URL> urls = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) urls.add(new File(entry).toURI().toURL());
        try (URLClassLoader fresh = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
            Object liveChat = Class.forName("unnamed.LiveChatDestination", true, fresh).getField("INSTANCE").get(null);
            Class<?> source = Class.forName("unnamed.SupportSource", true, fresh);
            Field instance = source.getField("INSTANCE");
            instance.setAccessible(true);
            java.lang.reflect.Method getDefault = source.getMethod("getDEFAULT");
            getDefault.setAccessible(true);
            assertSame(liveChat, getDefault.invoke(instance.get(null)));
        }
    }
}

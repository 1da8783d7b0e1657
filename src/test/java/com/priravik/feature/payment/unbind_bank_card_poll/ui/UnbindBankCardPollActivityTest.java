/*
 * Robolectric tests of the unbind-card poll, launched with the "poll" extra and no backend hook. A
 * Timber DebugTree is planted before each test and removed after, so analytics lines land in
 * ShadowLog. Because the list has no parent to lay it out, each test measures and lays out the
 * answer list by hand, then clicks a row through the clickable helper. One test picks the third
 * answer and expects a "reason=cash" analytics line and a RESULT_OK finish. The other picks the
 * first answer, checks that its rationale is shown, then presses support and expects a new-ticket
 * TicketActivity to start and the poll to close.
 */
package com.priravik.feature.payment.unbind_bank_card_poll.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.priravik.priravik.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The unbind-card poll: a chosen reason goes to the app's analytics trackers and the poll ends answered. */
@RunWith(RobolectricTestRunner.class)
public class UnbindBankCardPollActivityTest {
    private Application app;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppStart.installProviders(app);
        // The app logs through Timber: a tree makes the analytics trackers' lines readable in ShadowLog.
        timber.log.Timber.plant(new timber.log.Timber.DebugTree());
    }

    /** The row's view that holds the click listener (the answer's container). */
    private static android.view.View clickable(android.view.View view) {
        // Depth-first and pre-order: the view itself is checked before its children, and the first
        // view with a listener wins; a row with no listener anywhere yields null.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are searched in index order, so an earlier child with a listener hides
                // any later one.
                android.view.View found = clickable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @org.junit.After
    public void uprootLog() {
        // Each test plants a new tree; without uprooting, trees would pile up and every log line
        // would be written once per planted tree.
        timber.log.Timber.uprootAll();
    }

    @Test
    public void chosenReasonIsSent() throws Exception {
        Intent intent = new Intent(app, UnbindBankCardPollActivity.class).putExtra("poll", true);
        UnbindBankCardPollActivity activity = Robolectric.buildActivity(UnbindBankCardPollActivity.class, intent).setup().get();
        // One idle lets the activity render its first state before the list is read.
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(com.pyaterochka.client.R.id.answer_list);
        // measure(0, 0) passes UNSPECIFIED specs; laying the list out to 480 by 1600 makes it
        // create view holders, without which findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // The poll offers four answers.
        assertEquals(4, list.getAdapter().getItemCount());
        // Position 2 is the answer whose analytics line must carry reason=cash.
        clickable(list.findViewHolderForAdapterPosition(2).itemView).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Every log line is scanned, and the test passes if any one line holds both the event name
        // and the reason.
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Log items can have a null msg, which is checked before contains is called.
            sent |= item.msg != null && item.msg.contains("bUnbindBankCardPoll") && item.msg.contains("reason=cash");
        }
        assertTrue(sent);
    }

    /** A reason that has a rationale opens it under the rationale's title, with the reason's text. */
    @Test
    public void reasonWithARationaleShowsIt() throws Exception {
        Intent intent = new Intent(app, UnbindBankCardPollActivity.class).putExtra("poll", true);
        UnbindBankCardPollActivity activity = Robolectric.buildActivity(UnbindBankCardPollActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(com.pyaterochka.client.R.id.answer_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // The first answer is the one that has a rationale.
        clickable(list.findViewHolderForAdapterPosition(0).itemView).performClick();
        ShadowLooper.idleMainLooper();

        android.widget.TextView title = activity.findViewById(com.pyaterochka.client.R.id.title);
        assertEquals(activity.getString(com.pyaterochka.client.R.string.rationale_title), title.getText().toString());
        android.widget.TextView rationale = activity.findViewById(com.pyaterochka.client.R.id.rationale);
        // The expected text comes from the same ReasonsData entry, item 0, rather than from a
        // literal string.
        assertEquals(unnamed.ReasonsData.items.get(0).getRationale(), rationale.getText().toString());

        // Its support button (MultiCaseContinuation 19): live chat is off, so a new ticket opens, and the poll closes.
        activity.findViewById(com.pyaterochka.client.R.id.btn_support).performClick();
        ShadowLooper.idleMainLooper();
        Intent ticket = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.priravik.priravik.feature.ticket.TicketActivity.class.getName(), ticket.getComponent().getClassName());
        // The ticket intent must ask for a new ticket, with its type set to the app's NewTicket
        // string.
        assertTrue(ticket.getBooleanExtra("new_ticket", false));
        assertEquals(activity.getString(com.pyaterochka.client.R.string.NewTicket), ticket.getStringExtra("TICKET_TYPE_VALUE_EXTRA"));
        assertTrue(activity.isFinishing());
    }
}

/*
 * Drives CancelReasonsReducer directly, with no Android runtime: each message is applied to a
 * fresh StateUpdate seeded with a State, and the test reads back the state, effects and commands
 * the reducer wrote into it. The button keys "cancel" and "keep" are the same keys the ButtonClick
 * messages carry.
 */
package com.priravik.feature.cancel.type.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priravik.tea.StateUpdate;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import unnamed.ButtonClick;
import unnamed.CancelButton;
import unnamed.ReasonClick;

/** The cancel button needs a chosen reason; other buttons close the screen and keep the trip. */
public class CancelReasonsReducerTest {
    /**
     * JUnit builds a new instance of the class for each test, so each test gets its own reducer
     * and button list.
     */
    private final CancelReasonsReducer reducer = new CancelReasonsReducer();
    private final List<CancelButton> buttons = List.of(
            new CancelButton("Cancel the order", "cancel", true), new CancelButton("Keep waiting", "keep", false));

    /**
     * One reducer call: the update starts from the given state, the reducer changes it in place,
     * and that same object is returned for checking.
     */
    private StateUpdate reduce(State state, Object message) {
        StateUpdate update = new StateUpdate(state);
        reducer.reduce(update, message);
        return update;
    }

    @Test
    public void cancelAsksForReasonUntilOneIsChosen() {
        // The fourth argument is the chosen reason, null here and 3 in the second test.
        State loaded = new State(7L, false, Collections.emptyList(), null, "Why?", buttons);
        StateUpdate noReason = reduce(loaded, new ButtonClick("cancel"));
        // With no reason chosen, the cancel click yields only the SelectReason news, so no command
        // reaches the backend.
        assertEquals(List.of(News.SelectReason.INSTANCE), noReason.effects);
        assertTrue(noReason.commands.isEmpty());

        // The cast is needed because the update's state field is not typed as State.
        State chosen = (State) reduce(loaded, new ReasonClick(3)).state;
        StateUpdate cancel = reduce(chosen, new ButtonClick("cancel"));
        // The command carries order 7, reason 3 and the clicked key, and the state is marked
        // loading while it runs.
        assertEquals(List.of(new Command.ResolveReason(7L, 3, "cancel")), cancel.commands);
        assertTrue(((State) cancel.state).isLoading());
    }

    @Test
    public void otherButtonClosesWithoutCancelling() {
        State chosen = new State(7L, false, Collections.emptyList(), 3, "Why?", buttons);
        // Even with a reason chosen, the keep button only closes with Close(false) and sends no
        // command.
        StateUpdate keep = reduce(chosen, new ButtonClick("keep"));
        assertEquals(List.of(new News.Close(false)), keep.effects);
        assertTrue(keep.commands.isEmpty());
    }
}

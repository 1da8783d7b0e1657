package unnamed;

import static org.junit.Assert.assertEquals;

import com.priravik.tea.StateUpdate;

import java.util.List;

import org.junit.Test;

/** Back from the copyright page returns to the about page; back from the about page closes. */
public class AboutReducerTest {
    private final AboutReducer reducer = new AboutReducer();

    /**
     * Wraps each state in a fresh StateUpdate, so effects from one reduce never mix into the next
     * one's list.
     */
    private StateUpdate reduce(AboutScreenState state, Object message) {
        StateUpdate update = new StateUpdate(state);
        reducer.reduce(update, message);
        return update;
    }

    @Test
    public void backLeavesCopyrightThenCloses() {
        AboutScreenState about = new AboutScreenState(AboutMode.ABOUT, new PageContent("text"), "", List.of(), "", "");
        AboutScreenState copyright = (AboutScreenState) reduce(about, CopyrightClick.INSTANCE).state;
        assertEquals(AboutMode.COPYRIGHT, copyright.mode);

        StateUpdate back = reduce(copyright, BackClick.INSTANCE);
        assertEquals(AboutMode.ABOUT, ((AboutScreenState) back.state).mode);
        assertEquals(List.of(new AboutNews.ShowPage(AboutMode.ABOUT)), back.effects);

        assertEquals(List.of(AboutNews.Close.INSTANCE), reduce(about, BackClick.INSTANCE).effects);
    }
}

/*
 * Feeds LanguagesLoaded, LanguageClickEvent and LanguageApplied to SelectLanguageReducer, each on
 * a fresh StateUpdate, and checks the commands, the selected index and the final effect.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priravik.tea.StateUpdate;

import java.lang.ref.WeakReference;
import java.util.List;

import org.junit.Test;

/** A tapped language other than the current one is applied, then returned; the same one is ignored. */
public class SelectLanguageReducerTest {
    private final SelectLanguageReducer reducer = new SelectLanguageReducer();
    private final AppLanguageUi english = new AppLanguageUi("English", "English", "en", "en", "US", false);
    private final AppLanguageUi spanish = new AppLanguageUi("Spanish", "Español", "es", "es", "ES", true);

    private StateUpdate reduce(SelectLanguageState state, Object message) {
        StateUpdate update = new StateUpdate(state);
        reducer.reduce(update, message);
        return update;
    }

    @Test
    public void tapAppliesThenReturnsLanguage() {
        // Loading the two languages gives the state that all later steps start from, with english
        // first in the list and spanish second.
        SelectLanguageState loaded = (SelectLanguageState) reduce(new SelectLanguageState(
                new StateValue(StateValue.NONE, null), new StateValue(StateValue.NONE, null), new StateValue(StateValue.NONE, null)),
                new LanguagesLoaded(List.of(english, spanish), 0)).state;

        // A click whose current and tapped languages are the same produces no command.
        assertTrue(reduce(loaded, new LanguageClickEvent(new WeakReference<>(null), english, english)).commands.isEmpty());

        // The WeakReference holds nothing, and this path of the reducer still runs.
        StateUpdate tap = reduce(loaded, new LanguageClickEvent(new WeakReference<>(null), english, spanish));
        assertEquals(List.of(new LanguageCommand.ApplyLanguage(spanish)), tap.commands);
        // The selected value becomes 1, spanish's index in the loaded list.
        assertEquals(1, ((SelectLanguageState) tap.state).selected.value);

        StateUpdate applied = reduce((SelectLanguageState) tap.state, new LanguageApplied(spanish));
        assertEquals(List.of(new LanguageSelected(spanish)), applied.effects);
    }
}

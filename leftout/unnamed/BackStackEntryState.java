/*
 * Snapshots a BackStackEntry's arguments, destination, lifecycle state, id and saved bundle, and
 * owns a lifecycle registry and a saved-state controller for it. updateState drives both. Its
 * first call attaches the controller and restores the saved bundle once, and every call moves the
 * registry to the lower of hostState and maxState. Because maxState starts at INITIALIZED, the
 * entry stays there until a caller raises maxState.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;

import kotlin.Pair;

public final class BackStackEntryState {
    public final Bundle arguments;
    public final BackStackEntry destination;
    public final Destination hostLifecycle;
    public androidx.lifecycle.Lifecycle.State hostState;
    public final String id;
    public final Bundle savedState;
    public boolean savedStateFinished;
    public final SavedStateController savedStateController;
    public final EntryViewModelStore viewModelStore;
    public final EntryViewModel viewModel;
    public final LazyValue2 viewModelLazy;
    public final EntryLifecycle lifecycleRegistry;

    public BackStackEntryState(BackStackEntry entry) {
        this.destination = entry;
        this.hostLifecycle = entry.destination;
        this.arguments = entry.arguments;
        this.hostState = entry.lifecycleState;
        this.viewModelStore = entry.viewModelStoreProvider;
        this.id = entry.id;
        this.savedState = entry.savedState;
        this.savedStateController = new SavedStateController(new SavedStateControllerImpl(entry, new LazyTaskRunner(entry, 4)));
        LazyValue2 viewModelValue = LazyFactory.lazy(new DependencyFactory2(20));
        this.lifecycleRegistry = new EntryLifecycle(entry);
        this.maxState = androidx.lifecycle.Lifecycle.State.INITIALIZED;
        // getValue is called here, so the view-model factory runs during construction rather than
        // on first use.
        this.viewModel = (EntryViewModel) viewModelValue.getValue();
        this.viewModelLazy = LazyFactory.lazy(new DependencyFactory2(21));
    }

    /**
     * Returns null when there are no arguments. Otherwise it returns a new Bundle holding every
     * top-level entry of arguments, so callers can change the copy without touching
     * this.arguments.
     */
    public final Bundle copyArguments() {
        if (this.arguments == null) {
            return null;
        } else {
            Bundle bundle = Bundles.bundleOf(Arrays.copyOf(new Pair[0], 0));
            bundle.putAll(this.arguments);
            return bundle;
        }
    }

    public androidx.lifecycle.Lifecycle.State maxState;

    public final void updateState() {
        // The flag limits attaching and restoring to the first call; later calls only recompute
        // the lifecycle state.
        if (!this.savedStateFinished) {
            this.savedStateController.impl.attach();
            this.savedStateFinished = true;
            if (this.viewModelStore != null) {
                SavedStateSupport.install(this.destination);
            }
            this.savedStateController.restore(this.savedState);
        }

        // Lifecycle.State ordinals ascend from DESTROYED to RESUMED, so the smaller state wins.
        // For example, hostState RESUMED with maxState CREATED moves the registry to CREATED, and
        // equal states take maxState.
        int ordinal = this.hostState.ordinal();
        int ordinal2 = this.maxState.ordinal();
        if (ordinal < ordinal2) {
            this.lifecycleRegistry.moveTo(this.hostState);
        } else {
            this.lifecycleRegistry.moveTo(this.maxState);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(KClassLookup.of(BackStackEntry.class).name());
        builder.append("(" + this.id + ")");
        builder.append(" destination=");
        builder.append(this.hostLifecycle);
        return builder.toString();
    }
}

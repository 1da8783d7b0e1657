/*
 * Computes one of two results for a NavigationController, picked by kind: kind 0 sets whether the
 * controller's back callback is enabled from its entry stack, and any other kind returns a
 * NavigationSnapshot of the host and the graph's saved state.
 */
package unnamed;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SelectionCheckAction implements Function0 {
    public final int kind;
    public final NavigationController owner;

    public SelectionCheckAction(NavigationController navigationController, int i) {
        this.kind = i;
        this.owner = navigationController;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        NavigationController controller = this.owner;
        if (i == 0) {
            ActivityEvent event = controller.backCallback;
            boolean z = false;
            // With back handling off, the callback is disabled whatever the stack holds.
            if (!controller.backEnabled) {
                event.setEnabled(false);
                return Unit.a;
            }
            EntryDeque entries = controller.graphState.entries;
            int count;
            if (entries != null && entries.isEmpty()) {
                count = 0;
            } else {
                Iterator iterator = entries.iterator();
                count = 0;
                while (iterator.hasNext()) {
                    // Graph entries are skipped, so only destination entries are counted; the
                    // check throws if the count wraps negative.
                    if (!(((StackEntry) iterator.next()).destination instanceof GraphDestination) && ++count < 0) {
                        kotlin.collections.CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
            // At least two are needed: a stack of graph, A, B counts 2 and enables the callback,
            // while graph, A counts 1 and leaves it disabled.
            if (count > 1) {
                z = true;
            }
            event.setEnabled(z);
            return Unit.a;
        }
        return new NavigationSnapshot(controller.host, controller.graphState.savedState);
    }
}

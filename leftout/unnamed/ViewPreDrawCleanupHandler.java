/*
 * A completion callback that detaches a listener once some work ends, with kind choosing which
 * one. Kind 0 removes a pre-draw callback from a ViewTreeObserver, and any other kind removes a
 * lifecycle observer. The Throwable argument is ignored, so cleanup runs the same way whatever the
 * outcome. Both branches return Unit.
 */
package unnamed;

import android.view.ViewTreeObserver;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

public final class ViewPreDrawCleanupHandler implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ViewPreDrawCleanupHandler(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Throwable error = (Throwable) obj;
                ViewWrapper viewWrapper = (ViewWrapper) this.first;
                ViewTreeObserver viewTreeObserver = (ViewTreeObserver) this.second;
                PreDrawCallback preDrawCallback = (PreDrawCallback) this.third;
                // An observer captured earlier may no longer be alive. In that case removal goes
                // through the view's current observer, so the callback is still detached.
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnPreDrawListener(preDrawCallback);
                } else {
                    viewWrapper.view.getViewTreeObserver().removeOnPreDrawListener(preDrawCallback);
                }
                return Unit.INSTANCE;
            default:
                Throwable error2 = (Throwable) obj;
                // The three fields hold different types per kind: here first is the dispatcher,
                // second the lifecycle and third the observer.
                StateObserver stateObserver = (StateObserver) this.third;
                ObservableLifecycle lifecycle = (ObservableLifecycle) this.second;
                IoDispatcher2 ioDispatcher2 = (IoDispatcher2) this.first;
                // When the dispatcher says dispatching is needed, removal is posted as a task;
                // otherwise it runs directly on the calling thread.
                if (ioDispatcher2.isDispatchNeeded(EmptyCoroutineContext.INSTANCE)) {
                    ioDispatcher2.dispatch(EmptyCoroutineContext.INSTANCE, new ObserverRemovalTask(lifecycle, stateObserver, 1));
                } else {
                    lifecycle.removeObserver(stateObserver);
                }
                return Unit.INSTANCE;
        }
    }
}

/*
 * Reacts to an app background-state change by walking every registered FirebaseApp while holding
 * the shared lock. For each app whose backgroundState flag is set, it goes through that app's
 * listeners. Only when the new state is not background does it call onBackground on the handler
 * that each listener's app supplies.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class BackgroundStateNotifier implements AppStateListener {
    public static final AtomicReference pendingListener = new AtomicReference<>();

    @Override // unnamed.AppStateListener
    public final void onBackgroundStateChanged(boolean background) {
        synchronized (FirebaseApp.LOCK) {
            // The loop runs over this copy of the values, not over the live map.
            ArrayList apps = new ArrayList<>(FirebaseApp.INSTANCES.values());
            int size = apps.size();
            int i = 0;
            while (i < size) {
                Object obj = apps.get(i);
                i++;
                FirebaseApp firebaseApp = (FirebaseApp) obj;
                if (firebaseApp.backgroundState.get()) {
                    Log.d("FirebaseApp", "Notifying background state change listeners.");
                    // Iterating a CopyOnWriteArrayList walks a fixed snapshot, even if listeners
                    // are added or removed meanwhile.
                    for (BackgroundListener listener : (CopyOnWriteArrayList<BackgroundListener>) firebaseApp.listeners) {
                        FirebaseApp listenerApp = listener.firebaseApp;
                        if (!background) {
                            ((BackgroundStateHandler) listenerApp.messagingProvider.get()).onBackground();
                        }
                    }
                }
            }
        }
    }
}

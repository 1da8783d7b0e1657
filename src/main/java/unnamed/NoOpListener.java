/*
 * Listens for background-state changes from BackgroundDetector and ignores every one.
 */
package unnamed;

import com.google.android.gms.common.api.internal.BackgroundDetector;

public final class NoOpListener implements BackgroundDetector.BackgroundStateChangeListener {
    @Override
    public final void onBackgroundStateChanged(boolean value) {
    }
}

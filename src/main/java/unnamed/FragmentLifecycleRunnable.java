/*
 * Fixes one Fragment lifecycle callback at construction and calls it whenever run() is invoked.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Runs one of the fragment's lifecycle callbacks, chosen by {@code event}.
 */
public final class FragmentLifecycleRunnable implements Runnable {

    public final int event;

    public final Fragment fragment;

    public FragmentLifecycleRunnable(Fragment fragment, int i) {
        this.event = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Codes 0 to 5 call onPause, onDestroy, onDetach, onResume, onDestroyView and onStop.
        // Every other value, negative ones included, calls onStart.
        switch (this.event) {
            case 0:
                this.fragment.onPause();
                return;
            case 1:
                this.fragment.onDestroy();
                return;
            case 2:
                this.fragment.onDetach();
                return;
            case 3:
                this.fragment.onResume();
                return;
            case 4:
                this.fragment.onDestroyView();
                return;
            case 5:
                this.fragment.onStop();
                return;
            default:
                this.fragment.onStart();
                return;
        }
    }
}
